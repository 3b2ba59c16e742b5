package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a location in the Firebase Realtime Database (see {@link FirebaseDatabase}).
 */
public class DatabaseReference extends Query {

    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        // No check of the path here; Firebase's child() throws on characters such as '.', '#' or
        // '$'.
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(database, childPath);
    }

    /** A child at a new key: unique, and later keys sort after earlier ones. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPushTime = Math.max(System.currentTimeMillis() * 1000, lastPushTime + 1);
            // A '-' followed by a base-36 clock counter; Firebase's push IDs are 20 characters,
            // with random ones after the time.
            return child("-" + Long.toString(lastPushTime, 36));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores a string, number, boolean, map, JSON value or a model's fields; null removes. */
    public void setValue(Object value) {
        // Writes at once and returns nothing, where Firebase's setValue returns a Task.
        database.write(path, toTree(value));
    }

    private static Object toTree(Object value) {
        if (value == null || value == JSONObject.NULL || value instanceof String || value instanceof Boolean) {
            return value == JSONObject.NULL ? null : value;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    putChild(map, String.valueOf(entry.getKey()), entry.getValue());
                }
            } else if (value instanceof JSONObject) {
                for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    putChild(map, key, ((JSONObject) value).get(key));
                }
            } else if (value instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    putChild(map, String.valueOf(i), ((JSONArray) value).get(i));
                }
            } else {
                for (Class<?> type = value.getClass(); type != Object.class; type = type.getSuperclass()) {
                    for (Field field : type.getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                            field.setAccessible(true);
                            putChild(map, field.getName(), field.get(value));
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalArgumentException("Can't store " + value, e);
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            map.put(key, child);
        }
    }
}

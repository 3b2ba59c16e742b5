package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Firebase Realtime Database snapshot (see {@link FirebaseDatabase}): the value read
 * at a location, its children in the query's order.
 */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    /** The value as the given type; a model gets the stored children in its fields of the same names. */
    public <T> T getValue(Class<T> type) {
        try {
            return type.cast(convert(value, type));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't make a " + type.getName() + " of " + key, e);
        }
    }

    private static Object convert(Object value, Class<?> type) throws ReflectiveOperationException {
        if (value == null || type.isInstance(value)) {
            return value;
        } else if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        } else if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (!(value instanceof Map)) {
            // Throws ClassCastException, where Firebase throws its DatabaseException for a value
            // it can't convert.
            throw new ClassCastException(value.getClass().getName() + " is no " + type.getName());
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object model = constructor.newInstance();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            // Sets fields by name even when they are private, and silently skips keys with no
            // matching field; Firebase's mapper uses public fields or setters and logs unknown
            // keys.
            Field field = findField(type, (String) child.getKey());
            if (field != null) {
                field.setAccessible(true);
                field.set(model, convert(child.getValue(), field.getType()));
            }
        }
        return model;
    }

    private static Field findField(Class<?> type, String name) {
        for (; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            }
        }
        return null;
    }
}

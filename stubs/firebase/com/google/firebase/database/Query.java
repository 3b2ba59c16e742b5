/*
 * Firebase applies startAt, endAt and limitToFirst under its default order too, but here they take
 * effect only after orderByChild; without it the whole value is returned.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Firebase Realtime Database query (see {@link FirebaseDatabase}): children ordered
 * by a child's value, filtered by startAt, endAt and equalTo, cut by limitToFirst.
 */
public class Query {

    /** Firebase's key order: integer keys first, by value, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        boolean numberA = a.matches("\\d{1,18}"), numberB = b.matches("\\d{1,18}");
        if (numberA && numberB) {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        }
        return numberA != numberB ? (numberA ? -1 : 1) : a.compareTo(b);
    };

    /** Marks a bound that is not set; a null bound matches children without the value. */
    private static final Object UNSET = new Object();

    final FirebaseDatabase database;
    final List<String> path;
    private String orderBy;
    private Object start = UNSET, end = UNSET;
    private int limit = Integer.MAX_VALUE;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(database, path);
        query.orderBy = orderBy;
        query.start = start;
        query.end = end;
        query.limit = limit;
        return query;
    }

    /**
     * Firebase throws when orderBy, startAt, endAt or a limit is set twice; these copies silently
     * overwrite the earlier value.
     */
    public Query orderByChild(String child) {
        Query query = copy();
        query.orderBy = child;
        return query;
    }

    public Query startAt(String value) {
        Query query = copy();
        query.start = value;
        return query;
    }

    public Query endAt(String value) {
        Query query = copy();
        query.end = value;
        return query;
    }

    public Query equalTo(String value) {
        return startAt(value).endAt(value);
    }

    /**
     * A limit of zero or less throws IllegalArgumentException in Firebase; here zero gives an
     * empty snapshot, and a negative limit fails later, in subList.
     */
    public Query limitToFirst(int limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    /** Reads once and hands the result to the listener on the main thread, as Firebase does. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot()));
    }

    @SuppressWarnings("unchecked")
    private DataSnapshot snapshot() {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        Object value = database.read(path);
        if (orderBy == null || !(value instanceof Map)) {
            return new DataSnapshot(key, value);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet()) {
            Object sortValue = childValue(child.getValue());
            if ((start == UNSET || compare(sortValue, start) >= 0) && (end == UNSET || compare(sortValue, end) <= 0)) {
                children.add(child);
            }
        }
        children.sort((a, b) -> {
            int order = compare(childValue(a.getValue()), childValue(b.getValue()));
            return order != 0 ? order : KEY_ORDER.compare(a.getKey(), b.getKey());
        });
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children.subList(0, Math.min(limit, children.size()))) {
            result.put(child.getKey(), child.getValue());
        }
        return new DataSnapshot(key, result.isEmpty() ? null : result);
    }

    private Object childValue(Object node) {
        return node instanceof Map ? ((Map<?, ?>) node).get(orderBy) : null;
    }

    /** Firebase's value order: missing, false, true, numbers, strings, then objects. */
    private static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        } else if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        } else if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }
}

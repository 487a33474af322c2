// Stand-in for Cloud Firestore (com.google.firebase.firestore.FirebaseFirestore): not served by any
// registry, and no Firestore server can be reached. A working document store held in this
// process: documents are maps kept by path; set replaces or merges, get reads a copy. Values are
// stored as Firestore stores them (Date as Timestamp, whole numbers as Long, floats as Double).
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, checkPath(collectionPath, 1));
    }

    /** A collection path has an odd number of segments (parity 1), a document path an even one. */
    static String checkPath(String path, int parity) {
        String[] segments = path.split("/", -1);
        for (String segment : segments) {
            if (segment.isEmpty()) throw new IllegalArgumentException("Invalid path (" + path + "): empty segment");
        }
        if (segments.length % 2 != parity) {
            throw new IllegalArgumentException("Invalid " + (parity == 1 ? "collection" : "document")
                    + " reference. " + path + " has " + segments.length + " segments");
        }
        return path;
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> doc = documents.get(path);
        return doc == null ? null : copyMap(doc);
    }

    synchronized void write(String path, Map<?, ?> data, boolean merge) {
        Map<String, Object> incoming = copyMap(data);
        Map<String, Object> doc = documents.get(path);
        if (merge && doc != null) {
            mergeInto(doc, incoming);
        } else {
            documents.put(path, incoming);
        }
    }

    @SuppressWarnings("unchecked")
    private static void mergeInto(Map<String, Object> target, Map<String, Object> source) {
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Object old = target.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                mergeInto((Map<String, Object>) old, (Map<String, Object>) e.getValue());
            } else {
                target.put(e.getKey(), e.getValue());
            }
        }
    }

    private static Map<String, Object> copyMap(Map<?, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Map keys must be strings");
            copy.put((String) e.getKey(), copyValue(e.getValue()));
        }
        return copy;
    }

    private static Object copyValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Date) return new Timestamp((Date) value);
        if (value instanceof Map) return copyMap((Map<?, ?>) value);
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            // Lists inside lists are copied as they are here, though Firestore rejects nested
            // arrays.
            for (Object item : (List<?>) value) list.add(copyValue(item));
            return list;
        }
        // Firestore also takes GeoPoint, Blob, DocumentReference and FieldValue sentinels; this
        // stub throws for all of them.
        throw new IllegalArgumentException("Invalid data. Unsupported type: " + value.getClass().getName());
    }
}

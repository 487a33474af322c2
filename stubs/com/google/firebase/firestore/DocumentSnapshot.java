// Stand-in for Cloud Firestore (com.google.firebase.firestore.DocumentSnapshot): not served by any
// registry. A copy of one document as it was read.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Timestamp getTimestamp(String field) {
        Object value = data == null ? null : data.get(field);
        if (value != null && !(value instanceof Timestamp)) {
            throw new RuntimeException("Field '" + field + "' is not a " + Timestamp.class.getName());
        }
        return (Timestamp) value;
    }
}

/*
 * Small working replacement for Cloud Firestore (not served by any registry here). Collections are
 * read from a JSON data file: {"collection": [{"field": value, ...}, ...], ...}. Its path is the
 * setting "firestore.data" (a system property), by default stubs/firestore-data.json.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    private final String collectionPath;
    private final String orderField;
    private final Direction direction;

    Query(String collectionPath, String orderField, Direction direction) {
        this.collectionPath = collectionPath;
        this.orderField = orderField;
        this.direction = direction;
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(collectionPath, field, direction);
    }

    /**
     * Reads the collection and calls the listener on the main thread, after this call has
     * returned, with the documents in order, or with an error when the data can't be read; not
     * once the registration is removed.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        QuerySnapshot snapshot = null;
        FirebaseFirestoreException error = null;
        try {
            List<QueryDocumentSnapshot> documents = new ArrayList<>();
            for (JsonElement document : FirebaseFirestore.read(collectionPath)) {
                documents.add(new QueryDocumentSnapshot(document.getAsJsonObject()));
            }
            if (orderField != null) {
                Comparator<QueryDocumentSnapshot> order = (a, b) -> compare(a.field(orderField), b.field(orderField));
                documents.sort(direction == Direction.ASCENDING ? order : order.reversed());
            }
            snapshot = new QuerySnapshot(documents);
        } catch (IOException | RuntimeException e) {
            error = new FirebaseFirestoreException("can't read " + collectionPath + ": " + e);
        }
        QuerySnapshot value = snapshot;
        FirebaseFirestoreException exception = error;
        Handler mainThread = new Handler(Looper.getMainLooper());
        Runnable delivery = () -> listener.onEvent(value, exception);
        mainThread.post(delivery);
        return () -> mainThread.removeCallbacks(delivery);
    }

    /** Missing values first, then numbers by value, then the rest as text. */
    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        boolean aNumber = a instanceof JsonPrimitive && ((JsonPrimitive) a).isNumber();
        boolean bNumber = b instanceof JsonPrimitive && ((JsonPrimitive) b).isNumber();
        if (aNumber && bNumber) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        if (aNumber != bNumber) {
            return aNumber ? -1 : 1;
        }
        return a.getAsString().compareTo(b.getAsString());
    }
}

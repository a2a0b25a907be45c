/*
 * Small working replacement for Cloud Firestore (not served by any registry here). Collections are
 * read from a JSON data file: {"collection": [{"field": value, ...}, ...], ...}. Its path is the
 * setting "firestore.data" (a system property), by default stubs/firestore-data.json.
 */
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}

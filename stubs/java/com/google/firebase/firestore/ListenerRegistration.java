/*
 * Small working replacement for Cloud Firestore (not served by any registry here). Collections are
 * read from a JSON data file: {"collection": [{"field": value, ...}, ...], ...}. Its path is the
 * setting "firestore.data" (a system property), by default stubs/firestore-data.json.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** The listener hears nothing more. */
    void remove();
}

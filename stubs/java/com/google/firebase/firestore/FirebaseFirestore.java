/*
 * Small working replacement for Cloud Firestore (not served by any registry here). Collections are
 * read from a JSON data file: {"collection": [{"field": value, ...}, ...], ...}. Its path is the
 * setting "firestore.data" (a system property), by default stubs/firestore-data.json.
 */
package com.google.firebase.firestore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /** The documents of one collection as the data file holds them now; none when it has none. */
    static JsonArray read(String collectionPath) throws IOException {
        String file = System.getProperty("firestore.data", "stubs/firestore-data.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
            return data.has(collectionPath) ? data.getAsJsonArray(collectionPath) : new JsonArray();
        }
    }
}

/*
 * Small working replacement for Cloud Firestore (not served by any registry here). Collections are
 * read from a JSON data file: {"collection": [{"field": value, ...}, ...], ...}. Its path is the
 * setting "firestore.data" (a system property), by default stubs/firestore-data.json.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class QueryDocumentSnapshot {
    private final JsonObject fields;

    QueryDocumentSnapshot(JsonObject fields) {
        this.fields = fields;
    }

    /** The field's value, or null when the document has none. */
    JsonElement field(String name) {
        JsonElement value = fields.get(name);
        return value == null || value.isJsonNull() ? null : value;
    }

    public String getString(String field) {
        JsonElement value = field(field);
        return value == null ? null : value.getAsString();
    }

    public Boolean getBoolean(String field) {
        JsonElement value = field(field);
        return value == null ? null : value.getAsBoolean();
    }

    /** Maps the document's fields onto the class's fields of the same names. */
    public <T> T toObject(Class<T> valueType) {
        return new Gson().fromJson(fields, valueType);
    }
}

/*
 * Wraps another JsonTypeAdapter so that JSON null and Java null map to each other in both
 * directions. Every non-null value goes to the delegate.
 */
package com.ixvonix.lib;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class NullableTypeAdapter extends JsonTypeAdapter<Object> {
    public final JsonTypeAdapter delegate;

    public NullableTypeAdapter(JsonTypeAdapter adapter) {
        this.delegate = adapter;
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        // Peek does not consume the token; on a null token, nextNull advances past it so the next
        // read starts at the following value.
        if (jsonReader.peek() != JsonToken.NULL) {
            return this.delegate.read(jsonReader);
        }
        jsonReader.nextNull();
        return null;
    }

    @Override
    public void write(JsonWriter jsonWriter, Object obj) throws IOException {
        // The delegate never receives null, so it need not handle it.
        if (obj == null) {
            jsonWriter.nullValue();
        } else {
            this.delegate.write(jsonWriter, obj);
        }
    }
}

/*
 * A JSON object node backed by an ordered map with string keys. Equality and hashing both go
 * through the map's content, so two objects with the same entries are equal and have the same
 * hash.
 */
package com.ixvonix.lib;

public final class JsonObjectMap extends JsonNode {
    public final OrderedTreeMap<String, JsonNode> content = new OrderedTreeMap<>(false);

    @Override
    public final boolean equals(Object other) {
        return other == this || other instanceof JsonObjectMap && ((JsonObjectMap) other).content.equals(this.content);
    }

    @Override
    public final int hashCode() {
        return this.content.hashCode();
    }

    public final JsonNode getValue(String key) {
        return this.content.get(key);
    }
}

/*
 * Builds a JSON array from the elements written through the tree encoder base. Positions travel as
 * string tags: getElementTag turns index 2 into "2", putElement parses it back and inserts the
 * element there, and buildResult wraps the collected list in a JsonArray.
 */
package com.ixvonix.lib;

import java.util.ArrayList;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class JsonArrayEncoder extends JsonTreeEncoderBase {

    @NotNull
    public final ArrayList<JsonElement> elements = new ArrayList<>();

    public JsonArrayEncoder(@NotNull JsonFormat json, @NotNull Function1<? super JsonElement, kotlin.Unit> nodeConsumer) {
        super(json, nodeConsumer);
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(nodeConsumer, "nodeConsumer");
    }

    @Override
    @NotNull
    public final String getElementTag(@NotNull SerialDescriptor descriptor, int index) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        // Using the index as the tag is what lets putElement recover the position.
        return String.valueOf(index);
    }

    @Override
    @NotNull
    public final JsonElement buildResult() {
        return new JsonArray(this.elements);
    }

    @Override
    public final void putElement(@NotNull String key, @NotNull JsonElement element) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(element, "element");
        // A tag that is not a decimal integer throws NumberFormatException.
        int index = Integer.parseInt(key);
        // ArrayList.add(int, E) inserts rather than replaces and throws if the index is greater
        // than the current size. Elements therefore have to arrive in an order that keeps each
        // index at most the list's size, such as 0, 1, 2.
        this.elements.add(index, element);
    }
}

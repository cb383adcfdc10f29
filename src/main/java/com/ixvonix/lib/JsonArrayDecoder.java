/*
 * Decodes a JSON array for kotlinx serialization's tree decoder. decodeElementIndex steps through
 * the indexes in order. elementName turns each index into a decimal string tag, and currentElement
 * parses that tag back to fetch the matching item from the array.
 */
package com.ixvonix.lib;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class JsonArrayDecoder extends JsonTreeDecoder {
   @NotNull
   public final JsonArray array;
   public final int size;
   public int index;

   public JsonArrayDecoder(@NotNull JsonConfig json, @NotNull JsonArray value) {
      super(json, value);
      Intrinsics.checkNotNullParameter(json, "json");
      Intrinsics.checkNotNullParameter(value, "value");
      this.array = value;
      this.size = value.size();
      // Starts at -1 so the first decodeElementIndex call returns 0.
      this.index = -1;
   }

   @Override
   @NotNull
   public String elementName(@NotNull SerialDescriptor desc, int index) {
      Intrinsics.checkNotNullParameter(desc, "desc");
      return String.valueOf(index);
   }

   @Override
   @NotNull
   public JsonElement currentElement(@NotNull String tag) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      // A non-numeric tag makes parseInt throw NumberFormatException; an out-of-range index throws
      // from the list.
      return this.array.content.get(Integer.parseInt(tag));
   }

   @Override
   public int decodeElementIndex(@NotNull SerialDescriptor descriptor) {
      Intrinsics.checkNotNullParameter(descriptor, "descriptor");
      // For a three-item array, calls return 0, 1 and 2, then -1 from then on. An empty array
      // returns -1 at once, which kotlinx treats as the end of decoding.
      if (this.index < this.size - 1) {
         this.index = this.index + 1;
         return this.index;
      }
      return -1;
   }

   @Override
   public JsonElement currentObject() {
      return this.array;
   }
}

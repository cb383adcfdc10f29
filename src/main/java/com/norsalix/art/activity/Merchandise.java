/*
 * Carries a product and the hints it grants across a Parcel, so it can travel in intents or
 * bundles. writeToParcel writes productId and then hintCount, and CREATOR reads them back in that
 * same order.
 */
package com.norsalix.art.activity;

import android.os.Parcel;
import android.os.Parcelable;

/** What a product gives: its id and the hints it adds (0 for a subscription). */
public final class Merchandise implements Parcelable {

    public final String productId;
    public final int hintCount;

    public Merchandise(String productId, int hintCount) {
        this.productId = productId;
        this.hintCount = hintCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeInt(hintCount);
    }

    public static final Creator<Merchandise> CREATOR = new Creator<Merchandise>() {
        @Override
        public Merchandise createFromParcel(Parcel in) {
            // Reading out of order would swap the string and int slots, so this must mirror
            // writeToParcel.
            return new Merchandise(in.readString(), in.readInt());
        }

        @Override
        public Merchandise[] newArray(int size) {
            return new Merchandise[size];
        }
    };
}

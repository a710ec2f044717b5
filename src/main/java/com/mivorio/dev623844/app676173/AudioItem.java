/*
 * Lets an AudioItem cross a Parcel. writeToParcel writes nothing and createFromParcel reads
 * nothing, so each item rebuilt from a parcel is a new, empty instance.
 */
package com.mivorio.dev623844.app676173;

import android.os.Parcel;
import android.os.Parcelable;

// The audio item that a player broadcast names when it pauses.
public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}

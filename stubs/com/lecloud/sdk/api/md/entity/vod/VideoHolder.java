package com.lecloud.sdk.api.md.entity.vod;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

/**
 * Stand-in for the LeCloud player SDK's VOD media data: the title and the definitions (key to
 * name) of a video, with the key of the default one.
 */
public class VideoHolder implements Parcelable {

    private final String title;
    private final String defaultVtype;
    private final LinkedHashMap<String, String> vtypes;

    public VideoHolder(String title, String defaultVtype, LinkedHashMap<String, String> vtypes) {
        this.title = title;
        this.defaultVtype = defaultVtype;
        this.vtypes = vtypes;
    }

    public String getTitle() {
        return title;
    }

    public String getDefaultVtype() {
        return defaultVtype;
    }

    public LinkedHashMap<String, String> getVtypes() {
        return vtypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(defaultVtype);
        dest.writeSerializable(vtypes);
    }

    public static final Creator<VideoHolder> CREATOR = new Creator<VideoHolder>() {
        @Override
        @SuppressWarnings("unchecked")
        public VideoHolder createFromParcel(Parcel source) {
            return new VideoHolder(source.readString(), source.readString(),
                    (LinkedHashMap<String, String>) source.readSerializable());
        }

        @Override
        public VideoHolder[] newArray(int size) {
            return new VideoHolder[size];
        }
    };
}

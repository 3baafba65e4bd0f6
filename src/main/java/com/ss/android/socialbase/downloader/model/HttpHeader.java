package com.ss.android.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One request header of a download: a name and its value.
 */
public class HttpHeader implements Parcelable {

    public static final Parcelable.Creator<HttpHeader> CREATOR = new Parcelable.Creator<HttpHeader>() {
        @Override
        public HttpHeader createFromParcel(Parcel in) {
            return new HttpHeader(in.readString(), in.readString());
        }

        @Override
        public HttpHeader[] newArray(int size) {
            return new HttpHeader[size];
        }
    };

    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}

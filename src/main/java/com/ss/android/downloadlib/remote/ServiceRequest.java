/*
 * Parcelable request passed through IRequestService and IRequestSender. writeToParcel and the
 * Parcel constructor must keep the same field order: type, count, key, targetPackage,
 * sourcePackage, priority. Equality and hashing consider only type, count and key.
 */
package com.ss.android.downloadlib.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.decrypt_string;

public class ServiceRequest implements Parcelable {

    public int type;

    public int count;

    public int priority;

    public String key;

    public String targetPackage;

    public String sourcePackage;

    public static final Creator<ServiceRequest> CREATOR = new Creator<ServiceRequest>() {

        @Override
        public ServiceRequest createFromParcel(Parcel source) {
            return new ServiceRequest(source);
        }

        @Override
        public ServiceRequest[] newArray(int size) {
            return new ServiceRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ServiceRequest() {
        // Both constructors start the three strings at one fixed default. The parcel constructor
        // then overwrites them with whatever was written, including null.
        String defaultValue = decrypt_string.decrypt(new int[]{6098});
        key = defaultValue;
        targetPackage = defaultValue;
        sourcePackage = defaultValue;
    }

    protected ServiceRequest(Parcel in) {
        String defaultValue = decrypt_string.decrypt(new int[]{42660});
        key = defaultValue;
        targetPackage = defaultValue;
        sourcePackage = defaultValue;
        type = in.readInt();
        count = in.readInt();
        key = in.readString();
        targetPackage = in.readString();
        sourcePackage = in.readString();
        priority = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(count);
        dest.writeString(key);
        dest.writeString(targetPackage);
        dest.writeString(sourcePackage);
        dest.writeInt(priority);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceRequest that = (ServiceRequest) o;

        if (type != that.type) return false;
        if (count != that.count) return false;
        // Two requests that differ only in priority or packages compare equal.
        return key != null ? key.equals(that.key) : that.key == null;
    }

    @Override
    public int hashCode() {
        // Example: type 2, count 3 and a null key give 31 × (31 × 2 + 3) + 0 = 2015.
        int result = type;
        result = 31 * result + count;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Returns the same fixed text for every request; no field values are included.
        return decrypt_string.decrypt(new int[]{9012});
    }
}

package com.ss.android.socialbase.downloader.exception;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.socialbase.downloader.query.DownloadUtils;

/**
 * An error of the download engine: a numeric code telling where it came from and a message. It
 * crosses process boundaries, so it is Parcelable.
 */
public class BaseException extends Exception implements Parcelable {

    public static final Parcelable.Creator<BaseException> CREATOR = new Parcelable.Creator<BaseException>() {
        @Override
        public BaseException createFromParcel(Parcel in) {
            return new BaseException(in);
        }

        @Override
        public BaseException[] newArray(int size) {
            return new BaseException[size];
        }
    };

    private int errorCode;
    private String errorMsg;
    private String extraInfo;

    public BaseException() {
    }

    public BaseException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * The message is built from the cause, so a cause without one still gives its class name.
     */
    public BaseException(int errorCode, Throwable cause) {
        this(errorCode, DownloadUtils.getThrowableMsg(cause));
        initCause(cause);
    }

    protected BaseException(Parcel in) {
        readFromParcel(in);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String getMessage() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
    }

    public void readFromParcel(Parcel in) {
        errorCode = in.readInt();
        errorMsg = in.readString();
        extraInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
        dest.writeString(extraInfo);
    }
}

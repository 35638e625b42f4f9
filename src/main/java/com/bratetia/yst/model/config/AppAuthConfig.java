/*
 * Holds which face-verification method the app uses as a single string and passes it as a
 * Parcelable. VerifyFaceType groups the accepted string values.
 */
package com.bratetia.yst.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppAuthConfig implements Parcelable {

    /**
     * Source retention only, so the annotation is gone after compilation. It serves just as a
     * namespace for the two string constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerifyFaceType {
        String MP = "mp";
        String TIF_SDK = "tif_sdk";
    }

    /**
     * The setter accepts any string. Nothing in this class limits it to the VerifyFaceType values,
     * and it stays null unless a value is set or read.
     */
    private String verifyFaceType;

    public AppAuthConfig(Parcel in) {
        verifyFaceType = in.readString();
    }

    public static final Creator<AppAuthConfig> CREATOR = new Creator<AppAuthConfig>() {
        @Override
        public AppAuthConfig createFromParcel(Parcel in) {
            return new AppAuthConfig(in);
        }

        @Override
        public AppAuthConfig[] newArray(int size) {
            return new AppAuthConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(verifyFaceType);
    }

    public String getVerifyFaceType() {
        return verifyFaceType;
    }

    public void setVerifyFaceType(String verifyFaceType) {
        this.verifyFaceType = verifyFaceType;
    }

}

/*
 * Carries an inject url and a pattern string across a Parcel, writing and reading the two strings
 * in the same order, injectUrl first. Instances are created here only from a Parcel and can then
 * be changed through the setters.
 */
package com.bratetia.yst.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class InjectConfigEntity implements Parcelable {

    private String injectUrl;

    private String pattern;

    /**
     * Must read in the same order that writeToParcel writes; swapping the two reads would swap the
     * values.
     */
    public InjectConfigEntity(Parcel in) {
        injectUrl = in.readString();
        pattern = in.readString();
    }

    public String getInjectUrl() {
        return injectUrl;
    }

    public String getPattern() {
        return pattern;
    }

    public void setInjectUrl(String injectUrl) {
        this.injectUrl = injectUrl;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(injectUrl);
        dest.writeString(pattern);
    }

    public static final Creator<InjectConfigEntity> CREATOR = new Creator<InjectConfigEntity>() {
        @Override
        public InjectConfigEntity createFromParcel(Parcel in) {
            return new InjectConfigEntity(in);
        }

        @Override
        public InjectConfigEntity[] newArray(int size) {
            return new InjectConfigEntity[size];
        }
    };
}

/*
 * Parcels as an empty object: writeToParcel writes nothing and CREATOR reads nothing, so any
 * instance comes back from a parcel as a new, fieldless AppSideMenuConfig. describeContents
 * returns 0, declaring no file descriptors.
 */
package com.bratetia.yst.model.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The side menu part of the app config. The app reads none of its fields.
 */
public class AppSideMenuConfig implements Parcelable {
    public static final Creator<AppSideMenuConfig> CREATOR = new Creator<AppSideMenuConfig>() {
        @Override
        public AppSideMenuConfig createFromParcel(Parcel in) {
            return new AppSideMenuConfig();
        }

        @Override
        public AppSideMenuConfig[] newArray(int size) {
            return new AppSideMenuConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

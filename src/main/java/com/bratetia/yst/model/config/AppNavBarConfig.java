/*
 * Parcelable wrapper for navigation-bar settings. So far it holds only the progress-bar colour
 * string, which writeToParcel writes and the Parcel constructor reads back.
 */
package com.bratetia.yst.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class AppNavBarConfig implements Parcelable {

    /**
     * 进度条颜色
     */
    private String progressColor;

    /**
     * The only field, read back the same way writeToParcel wrote it.
     */
    public AppNavBarConfig(Parcel in) {
        progressColor = in.readString();
    }

    public static final Creator<AppNavBarConfig> CREATOR = new Creator<AppNavBarConfig>() {
        @Override
        public AppNavBarConfig createFromParcel(Parcel in) {
            return new AppNavBarConfig(in);
        }

        @Override
        public AppNavBarConfig[] newArray(int size) {
            return new AppNavBarConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // One string is written here, matched by the single readString in the Parcel constructor.
        parcel.writeString(progressColor);
    }

    public String getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(String progressColor) {
        this.progressColor = progressColor;
    }
}

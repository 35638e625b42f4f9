/*
 * Holds a whitelist and a blacklist of strings and reports whether each list is in use, meaning
 * present and non-empty. Both lists travel through a Parcel, whitelist first.
 */
package com.bratetia.yst.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public class InterceptConfigEntity implements Parcelable {

    private List<String> whitelist;

    private List<String> blacklist;


    public InterceptConfigEntity(Parcel in) {
        // createStringArrayList returns null when the writer passed a null list, so either field
        // can be null after unparceling.
        whitelist = in.createStringArrayList();
        blacklist = in.createStringArrayList();
    }

    public static final Creator<InterceptConfigEntity> CREATOR = new Creator<InterceptConfigEntity>() {
        @Override
        public InterceptConfigEntity createFromParcel(Parcel in) {
            return new InterceptConfigEntity(in);
        }

        @Override
        public InterceptConfigEntity[] newArray(int size) {
            return new InterceptConfigEntity[size];
        }
    };

    /**
     * Leaves both lists null, so both enable checks return false until the setters supply entries.
     */
    public InterceptConfigEntity() {

    }

    public List<String> getBlacklist() {
        return blacklist;
    }

    public List<String> getWhitelist() {
        return whitelist;
    }

    /**
     * False for a null list and for an empty one; only a list with at least one entry counts as
     * enabled.
     */
    public boolean isBlackListEnable() {
        return blacklist != null && !blacklist.isEmpty();
    }

    public boolean isWhiteListEnable() {
        return whitelist != null && !whitelist.isEmpty();
    }

    public void setBlacklist(List<String> blacklist) {
        this.blacklist = blacklist;
    }

    public void setWhitelist(List<String> whitelist) {
        this.whitelist = whitelist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The order must match the Parcel constructor: whitelist first, then blacklist.
        dest.writeStringList(whitelist);
        dest.writeStringList(blacklist);
    }
}

/*
 * Version record that can pass between Android components as a Parcelable. writeToParcel writes
 * the six fields in a fixed order, the Parcel constructor reads them back in that same order, and
 * CREATOR rebuilds instances from a parcel. equals and hashCode cover the same six fields, so
 * equal records also hash alike.
 */
package com.bratetia.yst.common.network.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class FirVersionResp implements Parcelable {

    @SerializedName("updated_at")
    private long updatedAt;

    private String version;

    private String versionShort;

    private String changelog;

    private String installUrl;

    @SerializedName("update_url")
    private String updateUrl;

    /**
     * The read order must match writeToParcel exactly: the long first, then version, versionShort,
     * changelog, installUrl and updateUrl. Swapping two string reads would put each value into the
     * other field without any error.
     */
    public FirVersionResp(Parcel in) {
        updatedAt = in.readLong();
        version = in.readString();
        versionShort = in.readString();
        changelog = in.readString();
        installUrl = in.readString();
        updateUrl = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR field; newArray returns an array of the given size
     * filled with nulls.
     */
    public static final Creator<FirVersionResp> CREATOR = new Creator<FirVersionResp>() {
        @Override
        public FirVersionResp createFromParcel(Parcel in) {
            return new FirVersionResp(in);
        }

        @Override
        public FirVersionResp[] newArray(int size) {
            return new FirVersionResp[size];
        }
    };

    public String getChangelog() {
        return changelog;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionShort() {
        return versionShort;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionShort(String versionShort) {
        this.versionShort = versionShort;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(updatedAt);
        dest.writeString(version);
        dest.writeString(versionShort);
        dest.writeString(changelog);
        dest.writeString(installUrl);
        dest.writeString(updateUrl);
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof FirVersionResp)) {
            return false;
        }
        FirVersionResp p = (FirVersionResp)obj;

        // Objects.equals on updatedAt boxes both longs and compares their values; a null string
        // field equals only another null.
        return Objects.equals(updatedAt, p.updatedAt) && Objects.equals(version, p.version)
                && Objects.equals(versionShort, p.versionShort) && Objects.equals(changelog, p.changelog)
                && Objects.equals(installUrl, p.installUrl) && Objects.equals(updateUrl, p.updateUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(updatedAt, version, versionShort, changelog, installUrl, updateUrl);
    }
}

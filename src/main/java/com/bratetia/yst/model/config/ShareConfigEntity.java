/*
 * Carries share settings through a Parcel: a more-button flag, a title, a description, an image, a
 * list of extra menu strings and a list of per-path SiteConfigEntity entries. The outer object
 * writes its two lists after the strings. Each SiteConfigEntity is written and rebuilt through its
 * own CREATOR, with showMoreButton before path.
 */
package com.bratetia.yst.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ShareConfigEntity implements Parcelable {

    public int showMoreButton;

    public String shareTitle;

    public String shareDesc;

    public String shareImage;

    /**
     * Starts as an empty list in a no-arg instance, but the Parcel constructor replaces it, and it
     * ends up null if a null list was written.
     */
    public List<String> moreMenus=new ArrayList<>();

    public List<SiteConfigEntity> siteConfigs = new ArrayList<>();


    public ShareConfigEntity(){

    }

    public ShareConfigEntity(Parcel parcel) {
        showMoreButton = parcel.readInt();
        shareTitle = parcel.readString();
        shareDesc = parcel.readString();
        shareImage = parcel.readString();
        moreMenus = parcel.createStringArrayList();
        // Uses SiteConfigEntity.CREATOR to rebuild each element that writeTypedList wrote.
        siteConfigs = parcel.createTypedArrayList(SiteConfigEntity.CREATOR);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(showMoreButton);
        dest.writeString(shareTitle);
        dest.writeString(shareDesc);
        dest.writeString(shareImage);
        dest.writeStringList(moreMenus);
        dest.writeTypedList(siteConfigs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareConfigEntity> CREATOR = new Creator<ShareConfigEntity>() {
        @Override
        public ShareConfigEntity createFromParcel(Parcel in) {
            return new ShareConfigEntity(in);
        }

        @Override
        public ShareConfigEntity[] newArray(int size) {
            return new ShareConfigEntity[size];
        }
    };

    /**
     * Has only a Parcel constructor, so entries come from unparceling; the writer and the reader
     * both use the order showMoreButton, then path.
     */
    public static class SiteConfigEntity implements Parcelable {

        public String path;

        public int showMoreButton;


        public SiteConfigEntity(Parcel parcel) {
            showMoreButton = parcel.readInt();
            path = parcel.readString();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(showMoreButton);
            dest.writeString(path);
        }

        public static final Creator<SiteConfigEntity> CREATOR = new Creator<SiteConfigEntity>() {
            @Override
            public SiteConfigEntity createFromParcel(Parcel in) {
                return new SiteConfigEntity(in);
            }

            @Override
            public SiteConfigEntity[] newArray(int size) {
                return new SiteConfigEntity[size];
            }
        };
    }
}

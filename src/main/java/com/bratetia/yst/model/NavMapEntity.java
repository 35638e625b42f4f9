/*
 * Carries a navigation destination (coordinates, address, place name, map zoom level and
 * coordinate-system type) between Android components as a Parcelable. The Parcel constructor reads
 * the same six fields, in the same order, that writeToParcel writes.
 */
package com.bratetia.yst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 调用原生api 导航到具体地址时使用的实体
 *
 */
public class NavMapEntity implements Parcelable {
    /**
     * 目的地纬度
     */
    public double latitude;
    /**
     * 目的地经度
     */
    public double longitude;
    /**
     * 地址
     */
    public String address;
    /**
     * 地图级别
     */
    public int scale = 8;
    /**
     * 经纯度系统类型，可填写gcj02或wgs84，默认为wgs84
     */
    public String type = "wgs84";
    /**
     * 地名
     */
    public String name = "位置信息";


    public NavMapEntity() {
    }

    /**
     * Fields are read in a fixed order: latitude, longitude, scale, type, name, address. This is
     * not the declaration order, so any added field must go into both this constructor and
     * writeToParcel at the same position, or every later value is read from the wrong slot.
     */
    public NavMapEntity(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        scale = in.readInt();
        type = in.readString();
        name = in.readString();
        address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must stay the same as the read order in the Parcel constructor.
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeInt(scale);
        parcel.writeString(type);
        parcel.writeString(name);
        parcel.writeString(address);
    }

    public static final Creator<NavMapEntity> CREATOR = new Creator<NavMapEntity>() {
        @Override
        public NavMapEntity createFromParcel(Parcel in) {
            return new NavMapEntity(in);
        }

        @Override
        public NavMapEntity[] newArray(int size) {
            return new NavMapEntity[size];
        }
    };
}

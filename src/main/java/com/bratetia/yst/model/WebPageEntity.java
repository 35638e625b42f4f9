/*
 * Describes a web page to open from H5: its URL, a target, top-bar and back-button visibility,
 * status-bar colour and style, and whether it loads as the home page. The entity is passed between
 * components as a Parcelable. Strings are written as strings and the three booleans as single
 * bytes, in an order the Parcel constructor mirrors exactly.
 */
package com.bratetia.yst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * H5中跳转页面使用的实体
 *
 */
public class WebPageEntity implements Parcelable {
    /**
     * 是否在首页加载
     */
    private boolean homePageUrl;
    /**
     * 是否隐藏顶部标题栏
     */
    private boolean hideTopBar;
    /**
     * h5 url
     */
    private String url;
    /**
     * target参数
     */
    private String target;
    /**
     * 状态栏颜色
     */
    private String statusColor;
    /**
     * 状态栏状态
     */
    private String statusBarStyle;

    /**
     * 是否显示返回
     */
    private boolean showBack = true;


    /**
     * Only the URL is set here. showBack keeps its default of true, the other booleans are false
     * and the other strings are null until the setters are called.
     */
    public WebPageEntity(String url) {
        this.url = url;
    }

    public WebPageEntity(String url, String target) {
        this.url = url;
        this.target = target;
    }


    /**
     * Read order is url, target, hideTopBar, statusColor, statusBarStyle, showBack, homePageUrl,
     * which is not the declaration order. Each boolean comes back from one byte, where any
     * non-zero value means true. For example, a byte of 1 for showBack gives true and a byte of 0
     * gives false.
     */
    public WebPageEntity(Parcel in) {
        url = in.readString();
        target = in.readString();
        hideTopBar = in.readByte() != 0;
        statusColor = in.readString();
        statusBarStyle = in.readString();
        showBack = in.readByte() != 0;
        homePageUrl = in.readByte() != 0;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order must match the Parcel constructor field for field. Swapping two writeString
        // calls would silently swap the values; moving a writeByte would shift every later read.
        parcel.writeString(url);
        parcel.writeString(target);
        parcel.writeByte((byte) (hideTopBar ? 1 : 0));
        parcel.writeString(statusColor);
        parcel.writeString(statusBarStyle);
        // A boolean is stored as one byte, 1 for true and 0 for false, which the Parcel
        // constructor reads back with "!= 0".
        parcel.writeByte((byte) (showBack?1:0));
        parcel.writeByte((byte) (homePageUrl?1:0));
    }

    public static final Creator<WebPageEntity> CREATOR = new Creator<WebPageEntity>() {
        @Override
        public WebPageEntity createFromParcel(Parcel in) {
            return new WebPageEntity(in);
        }

        @Override
        public WebPageEntity[] newArray(int size) {
            return new WebPageEntity[size];
        }
    };

    public String getStatusBarStyle() {
        return statusBarStyle;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getTarget() {
        return target;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHideTopBar() {
        return hideTopBar;
    }

    public boolean isHomePageUrl() {
        return homePageUrl;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public void setHideTopBar(boolean hideTopBar) {
        this.hideTopBar = hideTopBar;
    }

    public void setHomePageUrl(boolean homePageUrl) {
        this.homePageUrl = homePageUrl;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public void setStatusBarStyle(String statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

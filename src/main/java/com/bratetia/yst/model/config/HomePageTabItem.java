/*
 * Holds the settings for one home-page tab and lets the tab travel through an Android Parcel. The
 * settings are a page id, a url, top-bar and status-bar options, icon sources and sizes, a lottie,
 * title styling and a top-line offset. The Parcel constructor and writeToParcel must walk the
 * fields in the same order, with a presence byte before each nullable Float. Three getters fill in
 * defaults for null sizes and spacing, while equals and hashCode use the stored values. Items are
 * built here only from a Parcel and can then be changed through the setters.
 */
package com.bratetia.yst.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

public class HomePageTabItem implements Parcelable {
    /**
     * Fallback for both icon dimensions: it seeds iconWidth and iconHeight, and their getters
     * return it when the field is null.
     */
    private final static float DEFAULT_ICON_SIZE = 25;

    /**
     * Returned by getTitleSpacing when titleSpacing is null; that field has no initializer, so it
     * starts as null.
     */
    private final static float DEFAULT_TITLE_SPACE = 1;

    private String pageId;

    private String url;

    private int hideTopBar;

    private String statusColor;

    private String statusBarStyle;

    private String action;


    private String icon;

    private String selectedIcon;

    private String renderingMode;

    /**
     * The initializer runs before the Parcel constructor's body, which then overwrites it, so
     * after unparceling this is null whenever the writer sent a 0 presence byte.
     */
    private Float iconWidth = DEFAULT_ICON_SIZE;

    private Float iconHeight = DEFAULT_ICON_SIZE;

    private String lottie;

    private String title;

    private String titleColor;

    private Float titleSpacing;

    private Float topLineOffset;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, moving or removing
     * a read on only one side shifts every later value.
     */
    public HomePageTabItem(Parcel in) {
        pageId = in.readString();
        url = in.readString();
        hideTopBar = in.readInt();
        statusColor = in.readString();
        statusBarStyle = in.readString();
        action = in.readString();
        icon = in.readString();
        selectedIcon = in.readString();
        renderingMode = in.readString();
        // A 0 byte means the writer had null and sent no float, so none is read; any other byte is
        // followed by a float. For example, a width of 30 arrives as byte 1 and then 30.0f.
        if (in.readByte() == 0) {
            iconWidth = null;
        } else {
            iconWidth = in.readFloat();
        }
        if (in.readByte() == 0) {
            iconHeight = null;
        } else {
            iconHeight = in.readFloat();
        }
        lottie = in.readString();
        title = in.readString();
        titleColor = in.readString();
        if (in.readByte() == 0) {
            titleSpacing = null;
        } else {
            titleSpacing = in.readFloat();
        }
        if (in.readByte() == 0) {
            topLineOffset = null;
        } else {
            topLineOffset = in.readFloat();
        }
    }



    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(pageId);
        dest.writeString(url);
        dest.writeInt(hideTopBar);
        dest.writeString(statusColor);
        dest.writeString(statusBarStyle);
        dest.writeString(action);
        dest.writeString(icon);
        dest.writeString(selectedIcon);
        dest.writeString(renderingMode);
        if (iconWidth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(iconWidth);
        }
        if (iconHeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(iconHeight);
        }
        dest.writeString(lottie);
        dest.writeString(title);
        dest.writeString(titleColor);
        if (titleSpacing == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(titleSpacing);
        }
        if (topLineOffset == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(topLineOffset);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild items, and it delegates to the Parcel constructor.
     */
    public static final Creator<HomePageTabItem> CREATOR = new Creator<HomePageTabItem>() {
        @Override
        public HomePageTabItem createFromParcel(Parcel in) {
            return new HomePageTabItem(in);
        }

        @Override
        public HomePageTabItem[] newArray(int size) {
            return new HomePageTabItem[size];
        }
    };

    /**
     * Compares the stored fields rather than the getter results, so an item with a null iconWidth
     * does not equal one holding 25, even though getIconWidth reports 25 for both.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomePageTabItem)) return false;
        HomePageTabItem that = (HomePageTabItem) o;
        return hideTopBar == that.hideTopBar &&
                Objects.equals(pageId, that.pageId) &&
                Objects.equals(url, that.url) &&
                Objects.equals(statusColor, that.statusColor) &&
                Objects.equals(statusBarStyle, that.statusBarStyle) &&
                Objects.equals(action, that.action) &&
                Objects.equals(icon, that.icon) &&
                Objects.equals(selectedIcon, that.selectedIcon) &&
                Objects.equals(renderingMode, that.renderingMode) &&
                Objects.equals(iconWidth, that.iconWidth) &&
                Objects.equals(iconHeight, that.iconHeight) &&
                Objects.equals(lottie, that.lottie) &&
                Objects.equals(title, that.title) &&
                Objects.equals(titleColor, that.titleColor) &&
                Objects.equals(titleSpacing, that.titleSpacing) &&
                Objects.equals(topLineOffset, that.topLineOffset);
    }

    public String getAction() {
        return action;
    }

    public int getHideTopBar() {
        return hideTopBar;
    }

    public String getIcon() {
        return icon;
    }

    public Float getIconHeight() {
        // Falls back to DEFAULT_ICON_SIZE when the field is null; the conditional unboxes to float
        // and boxes the result again, so the returned value is never null.
        return iconHeight == null ? DEFAULT_ICON_SIZE : iconHeight ;
    }

    public Float getIconWidth() {
        return iconWidth == null ? DEFAULT_ICON_SIZE : iconWidth ;
    }

    public String getLottie() {
        return lottie;
    }

    public String getPageId() {
        return pageId;
    }

    public String getRenderingMode() {
        return renderingMode;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getStatusBarStyle() {
        return statusBarStyle;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public Float getTitleSpacing() {
        // A null titleSpacing yields DEFAULT_TITLE_SPACE, which is 1.
        return titleSpacing == null ? DEFAULT_TITLE_SPACE : titleSpacing;
    }

    /**
     * Unlike the size and spacing getters, this returns the stored value with no default, so
     * callers must handle null.
     */
    public Float getTopLineOffset() {
        return topLineOffset;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Covers the same sixteen fields as equals, so equal items produce the same hash.
        return Objects.hash(pageId, url, hideTopBar, statusColor, statusBarStyle, action, icon, selectedIcon, renderingMode, iconWidth, iconHeight, lottie, title, titleColor, titleSpacing, topLineOffset);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setHideTopBar(int hideTopBar) {
        this.hideTopBar = hideTopBar;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Accepts null; getIconHeight then reports the default, and the parcel carries a 0 presence
     * byte for this field.
     */
    public void setIconHeight(Float iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setIconWidth(Float iconWidth) {
        this.iconWidth = iconWidth;
    }

    public void setLottie(String lottie) {
        this.lottie = lottie;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setRenderingMode(String renderingMode) {
        this.renderingMode = renderingMode;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setStatusBarStyle(String statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSpacing(Float titleSpacing) {
        this.titleSpacing = titleSpacing;
    }

    public void setTopLineOffset(Float topLineOffset) {
        this.topLineOffset = topLineOffset;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

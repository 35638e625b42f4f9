/*
 * Describes the look of the home tab bar as eight values: background, title and icon colours for
 * the normal and selected states, shadow colour and image, and a translucent integer. Instances
 * travel as Parcelables and compare by value, so two bars with the same eight values are equal and
 * hash the same. The Parcel constructor and writeToParcel use one shared field order that is not
 * the declaration order.
 */
package com.bratetia.yst.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class HomePageTabBar implements Parcelable {

    private String backgroundColor;
    private String shadowColor;
    private String shadowImage;
    private String titleColor;
    private String titleSelectedColor;
    private String iconColor;
    private String iconSelectedColor;
    /**
     * Stored as an int and compared numerically in equals. This class gives it no meaning of its
     * own.
     */
    private int translucent;

    /**
     * Read order: backgroundColor, titleColor, titleSelectedColor, iconColor, iconSelectedColor,
     * shadowColor, shadowImage, translucent. The shadow fields come after the icon colours here
     * even though they are declared earlier, so writeToParcel must follow this sequence.
     */
    public HomePageTabBar(Parcel in) {
        backgroundColor = in.readString();
        titleColor = in.readString();
        titleSelectedColor = in.readString();
        iconColor = in.readString();
        iconSelectedColor = in.readString();
        shadowColor = in.readString();
        shadowImage = in.readString();
        translucent = in.readInt();
    }

    public static final Creator<HomePageTabBar> CREATOR = new Creator<HomePageTabBar>() {
        @Override
        public HomePageTabBar createFromParcel(Parcel in) {
            return new HomePageTabBar(in);
        }

        @Override
        public HomePageTabBar[] newArray(int size) {
            return new HomePageTabBar[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Value equality over all eight fields. The instanceof check returns false for null and for
     * unrelated types before the cast.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomePageTabBar)) {
            return false;
        }
        HomePageTabBar tabBar = (HomePageTabBar) obj;

        // The int is compared first, then each string with Objects.equals, which treats two nulls
        // as equal and never calls equals on a null. For example, two bars that differ only in
        // shadowImage, one null and one "a.png", are not equal.
        return this.translucent == tabBar.translucent &&
                Objects.equals(this.backgroundColor, tabBar.backgroundColor) &&
                Objects.equals(this.titleColor, tabBar.titleColor) &&
                Objects.equals(this.titleSelectedColor, tabBar.titleSelectedColor) &&
                Objects.equals(this.iconColor, tabBar.iconColor) &&
                Objects.equals(this.iconSelectedColor, tabBar.iconSelectedColor) &&
                Objects.equals(this.shadowColor, tabBar.shadowColor) &&
                Objects.equals(this.shadowImage, tabBar.shadowImage);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getIconColor() {
        return iconColor;
    }

    public String getIconSelectedColor() {
        return iconSelectedColor;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public String getShadowImage() {
        return shadowImage;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTitleSelectedColor() {
        return titleSelectedColor;
    }

    public int getTranslucent() {
        return translucent;
    }

    /**
     * Hashes the same eight fields that equals compares, so equal bars always get equal hash
     * codes. The int translucent is boxed for Objects.hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(backgroundColor, titleColor, titleSelectedColor, iconColor, iconSelectedColor, shadowColor, shadowImage, translucent);
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public void setIconSelectedColor(String iconSelectedColor) {
        this.iconSelectedColor = iconSelectedColor;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowImage(String shadowImage) {
        this.shadowImage = shadowImage;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSelectedColor(String titleSelectedColor) {
        this.titleSelectedColor = titleSelectedColor;
    }

    public void setTranslucent(int translucent) {
        this.translucent = translucent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must match the Parcel constructor's order, with the two shadow fields after the icon
        // colours and translucent last as an int.
        parcel.writeString(backgroundColor);
        parcel.writeString(titleColor);
        parcel.writeString(titleSelectedColor);
        parcel.writeString(iconColor);
        parcel.writeString(iconSelectedColor);
        parcel.writeString(shadowColor);
        parcel.writeString(shadowImage);
        parcel.writeInt(translucent);
    }
}

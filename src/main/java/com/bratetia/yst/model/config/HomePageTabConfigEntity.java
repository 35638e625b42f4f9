/*
 * Combines the home tab bar configuration: the list of basic tabs, the bar style and an optional
 * centre plus button. It passes these as a Parcelable and compares by value. equals and hashCode
 * cover the same three fields, and isCenterPlusButtonEnable decides from the button's fields
 * whether the centre button counts as configured.
 */
package com.bratetia.yst.model.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

public class HomePageTabConfigEntity implements Parcelable {

    // tabbar中还包括中间加号按钮
    private HomePageTabItem  centerPlusButton;
    /**
     * Compared by value through HomePageTabBar.equals, so two configs with equal styles match even
     * when the style objects are different instances.
     */
    private HomePageTabBar tabBarStyle;
    /**
     * Written with writeTypedList and read with createTypedArrayList. A null list therefore comes
     * back as null.
     */
    private List<HomePageTabItem> basicTabs;

    /**
     * Reads basicTabs, then tabBarStyle, then centerPlusButton, the same order writeToParcel uses.
     */
    public HomePageTabConfigEntity(Parcel in) {
        this.basicTabs = in.createTypedArrayList(HomePageTabItem.CREATOR);
        this.tabBarStyle = in.readParcelable(HomePageTabBar.class.getClassLoader());
        this.centerPlusButton = in.readParcelable(HomePageTabItem.class.getClassLoader());
    }

    public static final Creator<HomePageTabConfigEntity> CREATOR = new Creator<HomePageTabConfigEntity>() {
        @Override
        public HomePageTabConfigEntity createFromParcel(Parcel in) {
            return new HomePageTabConfigEntity(in);
        }

        @Override
        public HomePageTabConfigEntity[] newArray(int size) {
            return new HomePageTabConfigEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomePageTabConfigEntity)) {
            return false;
        }
        HomePageTabConfigEntity tabConfigEntity = (HomePageTabConfigEntity) obj;

        // Objects.equals on the lists defers to List.equals, which compares the tabs one by one in
        // order. Two configs with the same tabs in a different order are not equal.
        return Objects.equals(this.basicTabs, tabConfigEntity.basicTabs) &&
                Objects.equals(this.tabBarStyle, tabConfigEntity.tabBarStyle) &&
                Objects.equals(this.centerPlusButton, tabConfigEntity.centerPlusButton);
    }

    public List<HomePageTabItem> getBasicTabs() {
        return basicTabs;
    }

    public HomePageTabItem getCenterPlusButton() {
        return centerPlusButton;
    }

    public HomePageTabBar getTabBarStyle() {
        return tabBarStyle;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal configs always hash the same.
        return Objects.hash(basicTabs, tabBarStyle, centerPlusButton);
    }

    // 有icon、selected_icon、lottie、title 任一字段即认为合法
    public boolean isCenterPlusButtonEnable() {
        // A missing button is never enabled. Otherwise TextUtils.isEmpty treats null and "" alike,
        // so one non-empty field is enough. For example, icon null, selectedIcon "", lottie null
        // and title "发布" returns true.
        if (centerPlusButton == null) {
            return false;
        } else {
            return !TextUtils.isEmpty(centerPlusButton.getIcon()) || !TextUtils.isEmpty(centerPlusButton.getSelectedIcon()) ||
                    !TextUtils.isEmpty(centerPlusButton.getLottie()) || !TextUtils.isEmpty(centerPlusButton.getTitle());
        }
    }

    public void setBasicTabs(List<HomePageTabItem> basicTabs) {
        this.basicTabs = basicTabs;
    }

    public void setCenterPlusButton(HomePageTabItem centerPlusButton) {
        this.centerPlusButton = centerPlusButton;
    }

    public void setTabBarStyle(HomePageTabBar tabBarStyle) {
        this.tabBarStyle = tabBarStyle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The list goes first and the button last, matching the Parcel constructor.
        parcel.writeTypedList(basicTabs);
        parcel.writeParcelable(tabBarStyle, i);
        parcel.writeParcelable(centerPlusButton, i);
    }

}

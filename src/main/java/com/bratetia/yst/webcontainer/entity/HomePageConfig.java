/*
 * Gson model for a home page configuration. The basic_tabs JSON array maps into a list of tab
 * entries, and each entry holds a name, app id, app URL, tab icon URL and status bar settings. The
 * @SerializedName annotations tie the camelCase fields to snake_case JSON keys, so a change of key
 * must be made in the annotation rather than the field name. Every field stays a raw string, and
 * nothing here parses or checks the values.
 */
package com.bratetia.yst.webcontainer.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * HomePageConfig
 */
@Keep
public class HomePageConfig {

    /**
     * Null when the JSON has no basic_tabs key, since no default list is assigned.
     */
    @SerializedName("basic_tabs")
    private List<BasicTabsEntity> basicTabs;

    public List<BasicTabsEntity> getBasicTabs() {
        return basicTabs;
    }

    public void setBasicTabs(List<BasicTabsEntity> basicTabs) {
        this.basicTabs = basicTabs;
    }

    @Override
    public String toString() {
        return "HomePageConfig{" +
                "basicTabs=" + basicTabs +
                '}';
    }

    /**
     * Static nested, so Gson can build it through its default constructor without an outer
     * HomePageConfig instance.
     */
    public static class BasicTabsEntity {

        /**
         * Has no annotation, so its JSON key is the field name itself.
         */
        private String name;
        @SerializedName("app_id")
        private String appId;
        @SerializedName("app_url")
        private String appUrl;
        @SerializedName("tab_icon_url")
        private String tabIconUrl;
        /**
         * Kept as the raw JSON string, with no conversion to a boolean here.
         */
        @SerializedName("hide_top_bar")
        private String hideTopBar;
        /**
         * Colour strings are stored unparsed, and an absent key leaves them null.
         */
        @SerializedName("status_bar_background_color")
        private String statusBarBackgroundColor;
        @SerializedName("status_bar_front_color")
        private String statusBarFrontColor;

        public String getAppId() {
            return appId;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public String getHideTopBar() {
            return hideTopBar;
        }

        public String getName() {
            return name;
        }

        public String getStatusBarBackgroundColor() {
            return statusBarBackgroundColor;
        }

        public String getStatusBarFrontColor() {
            return statusBarFrontColor;
        }

        public String getTabIconUrl() {
            return tabIconUrl;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public void setHideTopBar(String hideTopBar) {
            this.hideTopBar = hideTopBar;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatusBarBackgroundColor(String statusBarBackgroundColor) {
            this.statusBarBackgroundColor = statusBarBackgroundColor;
        }

        public void setStatusBarFrontColor(String statusBarFrontColor) {
            this.statusBarFrontColor = statusBarFrontColor;
        }

        public void setTabIconUrl(String tabIconUrl) {
            this.tabIconUrl = tabIconUrl;
        }

        /**
         * Prints every field with its value in quotes, so a missing value shows as 'null'.
         */
        @Override
        public String toString() {
            return "BasicTabsEntity{" +
                    "name='" + name + '\'' +
                    ", appId='" + appId + '\'' +
                    ", appUrl='" + appUrl + '\'' +
                    ", tabIconUrl='" + tabIconUrl + '\'' +
                    ", hideTopBar='" + hideTopBar + '\'' +
                    ", statusBarBackgroundColor='" + statusBarBackgroundColor + '\'' +
                    ", statusBarFrontColor='" + statusBarFrontColor + '\'' +
                    '}';
        }
    }
}

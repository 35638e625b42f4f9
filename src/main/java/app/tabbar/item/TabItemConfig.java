/*
 * Mutable holder for one tab's display settings: icon and animation sources, icon size, colors,
 * title spacing, selection state and position. Fields are public and also reachable through
 * getters and setters. TabItemView.bind reads it and keeps the reference, so later calls such as
 * getItemPosition or setIconTintList see changes made to the same object afterwards.
 */
package app.tabbar.item;

import android.text.TextUtils;

public class TabItemConfig {
    /**
     * Width and height go straight into the icon's LinearLayout params in TabItemView.setIconSize,
     * so they are pixel sizes or layout constants; the default 0 gives a zero-size icon.
     */
    public int width;
    public int height;
    public String title;
    /**
     * When animation is non-empty TabItemView uses it and ignores icon and selectedIcon; icon and
     * selectedIcon are loaded as Glide sources.
     */
    public String icon;
    public String tag;
    public String selectedIcon;
    public String animation;
    /**
     * An empty or "hold" animation mode plays once and follows the checked state; any other value
     * loops the animation indefinitely.
     */
    public String animationMode;
    public String iconMode;
    /**
     * The boxed colors and margin are null until set. TabItemView copies the other text color when
     * one of the pair is null, passes a null tint through to the icon, and uses 0 for a missing
     * top margin.
     */
    public Integer selectedTextColor;
    public Integer unselectedTextColor;
    public Integer selectedTintColor;
    public Integer unselectedTintColor;
    public Integer titleTopMargin;
    public Float offset;
    /**
     * Chooses between the selected and unselected icon, tint and text color when the view binds
     * this config.
     */
    public boolean selected;
    public int position;

    /**
     * Only the exact, case-sensitive string "original" returns true; null or any other value
     * returns false. When true, TabItemView skips tinting so the icon keeps its own colors.
     */
    public boolean isOriginal() {
        return TextUtils.equals("original", iconMode);
    }

    public void setIconMode(String iconMode) {
        this.iconMode = iconMode;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnselectedTextColor(Integer unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
    }

    public void setSelectedTextColor(Integer selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setTitleTopMargin(Integer titleTopMargin) {
        this.titleTopMargin = titleTopMargin;
    }

    public void setOffset(Float offset) {
        this.offset = offset;
    }


    public String getAnimationMode() {
        return animationMode;
    }

    public String getAnimation() {
        return animation;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getUnselectedTintColor() {
        return unselectedTintColor;
    }

    public void setAnimationMode(String animationMode) {
        this.animationMode = animationMode;
    }

    public int getHeight() {
        return height;
    }

    public Integer getSelectedTintColor() {
        return selectedTintColor;
    }

    public int getWidth() {
        return width;
    }

    public int getPosition() {
        return position;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUnselectedTextColor() {
        return unselectedTextColor;
    }

    public Integer getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public Integer getTitleTopMargin() {
        return titleTopMargin;
    }

    public Float getOffset() {
        return offset;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUnselectedTintColor(Integer unselectedTintColor) {
        this.unselectedTintColor = unselectedTintColor;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSelectedTintColor(Integer selectedTintColor) {
        this.selectedTintColor = selectedTintColor;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

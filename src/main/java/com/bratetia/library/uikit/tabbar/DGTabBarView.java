/*
 * Builds the tab bar from an inflated layout that holds a shadow view, a background view and a
 * DGTabBarMenuView, and turns the menu's item clicks into reselect or select callbacks. A click
 * does not change the selection by itself; callers move it with selectTab, which updates the
 * menu's configs and views. Background color, shadow color and an optional shadow image are
 * applied to the inner views rather than to the bar itself.
 */
package com.bratetia.library.uikit.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import com.bumptech.glide.Glide;
import app.ui.ViewIds;
import app.ui.LayoutIds;
import app.tabbar.item.TabItemView;

public class DGTabBarView extends FrameLayout {
    public OnTabbarItemReselectedListener onTabbarItemReselectedListener;
    public OnTabbarSelectedListener onTabbarSelectedListener;
    public final LottieAnimationView shadowView;
    public DGTabBarMenuView tabBarMenuView;
    public final View backgroundView;

    public DGTabBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DGTabBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DGTabBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The layout is inflated with this view as its parent, so its children are attached here
        // and the lookups below search them.
        View view = LayoutInflater.from(context).inflate(LayoutIds.tabBarView, this);
        shadowView = view.findViewById(ViewIds.shadowView);
        backgroundView = view.findViewById(ViewIds.backgroundView);
        tabBarMenuView = view.findViewById(ViewIds.tabBarMenuView);
        tabBarMenuView.setOnMenuItemClickListener((this::dispatchItemClick));
    }

    /**
     * 分发点击事件
     *
     * @param itemView 点击的item
     */
    private void dispatchItemClick(TabItemView itemView) {
        // 选中的重复点击了
        if (onTabbarItemReselectedListener != null) {
            // A click on the already selected position goes only to the reselect listener. With no
            // reselect listener set, that click reaches onItemSelected like any other.
            if (itemView.getItemPosition() == getSelectedPosition()) {
                onTabbarItemReselectedListener.onItemReselected(itemView);
                return;
            }
        }
        if (onTabbarSelectedListener != null) {
            onTabbarSelectedListener.onItemSelected(itemView);
        }
    }

    private int getSelectedPosition() {
        return tabBarMenuView.getSelectedPosition();
    }

    public void selectTab(int position, boolean selected) {
        tabBarMenuView.selectItem(position, selected);
    }

    public void setShadow(int color, @Nullable String imageUrl) {
        // A color other than transparent, with no image, shrinks the shadow to a 1px line.
        // Otherwise the view wraps the loaded image.
        shadowView.getLayoutParams().height = (color != Color.TRANSPARENT && TextUtils.isEmpty(imageUrl)) ? 1 : LayoutParams.WRAP_CONTENT;
        setShadowImage(imageUrl);
        setShadowColor(color);
    }

    public DGTabBarMenuView getTabBarMenuView() {
        return tabBarMenuView;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so the color paints the inner background view and not this container.
        backgroundView.setBackgroundColor(color);
    }

    public void setOnTabbarItemReselectedListener(OnTabbarItemReselectedListener onTabbarItemReselectedListener) {
        this.onTabbarItemReselectedListener = onTabbarItemReselectedListener;
    }

    public void setOnTabbarSelectedListener(OnTabbarSelectedListener onTabbarSelectedListener) {
        this.onTabbarSelectedListener = onTabbarSelectedListener;
    }

    public void setShadowColor(int color) {
        shadowView.setBackgroundColor(color);
    }

    public void setShadowImage(@Nullable String imageUrl) {
        // A null or empty URL loads nothing, so any image shown before stays in place. dontAnimate
        // skips Glide's transition when the image appears.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getContext()).load(imageUrl).dontAnimate().into(shadowView);
        }
    }

    public interface OnTabbarItemReselectedListener {
        void onItemReselected(@NonNull TabItemView itemView);
    }

    public interface OnTabbarSelectedListener {
        void onItemSelected(@NonNull TabItemView itemView);
    }
}

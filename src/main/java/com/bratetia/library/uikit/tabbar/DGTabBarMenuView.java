/*
 * Builds and lays out a horizontal row of tab items from a list of TabItemConfig entries.
 * updateData and setMenuData replace the list and call rebuildMenu, which creates one TabItemView
 * per entry. rebuildMenu sizes the bar from the tallest item plus the largest upward and downward
 * offsets, and attaches each view with margins that onLayout later turns into vertical positions,
 * while onMeasure gives every child an equal share of the width. The selected tab is tracked both
 * in selectedPosition and in each config's selected flag; selectItem and updateSelection keep the
 * two in step, and only selectedPosition is kept in the saved instance state. Clicks on items go
 * to the registered OnMenuItemClickListener.
 */
package com.bratetia.library.uikit.tabbar;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.DimenIds;
import app.tabbar.item.TabItemConfig;
import app.tabbar.item.TabItemView;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DGTabBarMenuView extends FrameLayout {
    /**
     * The configs are the same objects the caller passed in, so the setSelected and setPosition
     * calls here change the caller's items too.
     */
    public final List<TabItemConfig> menuData;
    public final int itemMinHeight;
    /**
     * Matches menuData by index. It is null before the first rebuild and whenever the list is
     * empty, which is why the getters check it.
     */
    public TabItemView[] menuItemViews;
    /**
     * Index into menuData. rebuildMenu clamps it to the last index, and updateSelection reads it
     * back from the configs' selected flags.
     */
    public int selectedPosition = 0;
    public OnMenuItemClickListener onMenuItemClickListener;
    /**
     * One listener is shared by all items. The cast in onItemClicked holds because rebuildMenu
     * attaches this listener only to TabItemView instances.
     */
    public final View.OnClickListener itemClickListener = v -> onItemClicked(v);

    private void onItemClicked(@NonNull View v) {
        OnMenuItemClickListener onMenuItemClickListener = this.onMenuItemClickListener;
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onItemClick((TabItemView) v);
        }
    }

    public DGTabBarMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DGTabBarMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DGTabBarMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // This resource height is both the bar's own minimum and the floor for each item's height
        // in rebuildMenu.
        itemMinHeight = (int) getResources().getDimension(DimenIds.tabBarMinHeight);
        setMinimumHeight(itemMinHeight);
        menuData = new ArrayList<>();
    }

    /**
     * 构建菜单
     */
    public void rebuildMenu() {
        // Old item views are dropped first, so every call starts from an empty container and
        // recreates all items.
        removeAllViews();
        int size = menuData.size();
        if (size == 0) {
            selectedPosition = 0;
            menuItemViews = null;
            return;
        }
        // 分别测量每个item的大小
        int widthMeasureSpec, heightMeasureSpec;
        // Unspecified specs let each item report its natural size, which sets the bar height
        // before any item is attached.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        menuItemViews = new TabItemView[size];
        // 设置选中的项
        selectedPosition = Math.min(size - 1, selectedPosition);
        menuData.get(selectedPosition).setSelected(true);
        int maxHeight = 0;
        Float negativeOffset = null;
        Float positiveOffset = null;
        //1、分别测量每个item的大小,收集负的最小的margin值(向下移动的最长距离)正的最大的margin值(向上移动的最长距离)
        for (int i = 0; i < size; i++) {
            TabItemConfig data = menuData.get(i);
            TabItemView menuItemView = new TabItemView(getContext());
            menuItemView.bind(data);
            menuItemView.setOnClickListener(itemClickListener);
            menuItemViews[i] = menuItemView;
            menuItemView.measure(widthMeasureSpec, heightMeasureSpec);
            int height = menuItemView.getMeasuredHeight();
            maxHeight = Math.max(maxHeight, height);
            // 计算最终item句距离,注意方向。负数表示向下移动。
            Float offset = data.getOffset();
            // A null or zero offset moves nothing and has no part in the bar height.
            if (offset != null && offset != 0) {
                if (offset > 0) { // 正值,向上移动
                    if (positiveOffset == null) {
                        positiveOffset = offset;
                    } else {
                        // Keeps the largest upward offset in dp, so offsets of 3 and 8 leave 8.
                        positiveOffset = positiveOffset < offset ? offset : positiveOffset;
                    }
                } else { // 负值,负数表示向下移动
                    if (negativeOffset == null) {
                        negativeOffset = offset;
                    } else {
                        // Keeps the most negative offset, so -4 and -10 leave -10.
                        negativeOffset = negativeOffset > offset ? offset : negativeOffset;
                    }
                }
            }
        }
        // 最终的菜单栏高度
        maxHeight = Math.max(itemMinHeight, maxHeight);// 至少为最小高度
        // Example at density 3: offsets of -10dp and 8dp give 30 + 24 = 54px of extra height.
        int itemMarginTop = 0; // item距离父容器底部的距离
        if (negativeOffset != null) { //有负的最小的margin值
            // Converted from dp to pixels and taken as an absolute value, so both directions add
            // height. The cast drops any fraction of a pixel.
            int negative = (int) Math.abs(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, negativeOffset, getResources().getDisplayMetrics()
            ));
            itemMarginTop += negative;
        }
        if (positiveOffset != null) {//有正的最大的margin值
            int positive = (int) Math.abs(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, positiveOffset, getResources().getDisplayMetrics()
            ));
            itemMarginTop += positive;
        }
        // 最终的菜单栏容器大小
        int tabHeight = maxHeight + itemMarginTop;
        // 2、动态添加item
        for (int i = 0; i < size; i++) {
            TabItemConfig data = menuData.get(i);
            // Positions are renumbered on every rebuild so they match the list order.
            data.setPosition(i);
            FrameLayout menuItemView = menuItemViews[i];
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // Uses the height measured in the first loop, raised to the minimum.
            int childHeight = Math.max(itemMinHeight, menuItemView.getMeasuredHeight());// 至少为最小高度
            //item默认居中对齐，如果带有偏移需要减去偏移量，否则会被遮挡
            int topMargin = tabHeight - childHeight;
            //添加偏移
            if (data.getOffset() != null) {
                int offset = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, data.getOffset(), getResources().getDisplayMetrics()
                );
                if (offset > 0) { // 正值,向上移动
                    // 正的最大的marginTop向上移动,其他就需要扣掉这个最大的marginTop
                    layoutParams.bottomMargin += offset;
                } else { // 负值,负数表示向下移动
                    // 负的最小的marginTop向下移动,其他就需要扣掉这个最小的marginTop
                    layoutParams.topMargin += (offset + (childHeight - itemMinHeight) * 2);
                }
                layoutParams.gravity = Gravity.TOP;
            } else { // 没有偏移处理,直接居中
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.topMargin += topMargin;
            }
            addView(menuItemView, layoutParams);
        }
        // 设置菜单的高度
        getLayoutParams().height = tabHeight;
        requestLayout();
    }

    /**
     * Unlike getMenuItemView there is no bounds check, so an index outside the list throws from
     * List.get.
     */
    public TabItemConfig getMenuItem(int position) {
        return menuData.get(position);
    }


    @Nullable
    public TabItemView getMenuItemView(int i) {
        if (menuItemViews != null && i >= 0 && i < menuItemViews.length) {
            return menuItemViews[i];
        }
        return null;
    }

    /**
     * Positions outside the list are ignored. Selecting a new position clears the current flag
     * first, so updateSelection finds the new one. Passing false only clears that item's flag.
     */
    public void selectItem(int position, boolean selected) {
        if (position < menuData.size() && position >= 0) {
            if (selected && selectedPosition != position) {
                menuData.get(selectedPosition).setSelected(false);
            }
            menuData.get(position).setSelected(selected);
            updateSelection();
        }
    }

    public void updateData(@Nullable List<TabItemConfig> data, boolean forceRebuild) {
        // selectedPosition is reset only when a forced update brings a list of a different size.
        // Otherwise it is kept, and rebuildMenu clamps it.
        if (data != null && menuData.size() != data.size() && forceRebuild) {
            selectedPosition = 0;
        }
        menuData.clear();
        // A null or empty list leaves menuData empty, and rebuildMenu then removes all items.
        if (data != null && !data.isEmpty()) {
            menuData.addAll(data);
        }
        rebuildMenu();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getMenuItemViewCount() {
        return menuItemViews != null ? menuItemViews.length : 0;
    }

    // 更新选中的item
    public void updateSelection() {
        if (menuData == null || menuItemViews == null) {
            return;
        }
        int size = menuData.size();
        // When the list and the views differ in length they can't be matched by index, so the
        // whole menu is rebuilt instead.
        if (size != menuItemViews.length) {
            rebuildMenu();
            return;
        }
        int previousPosition = selectedPosition;
        // If several configs are flagged, the last one wins.
        for (int i = 0; i < size; i++) {
            TabItemConfig data = menuData.get(i);
            if (data.isSelected()) {
                selectedPosition = i;
            }
        }
        LogUtils.logDebug("----->previousSelectedId:%s selectedPosition:%s", previousPosition, selectedPosition);
        if (previousPosition == selectedPosition) {
            return;//位置没发生变化，忽略
        }
        // The old flag is cleared and only the two affected views are rebound, so no full rebuild
        // is needed.
        menuData.get(previousPosition).setSelected(false);
        for (int i = 0; i < size; i++) {
            if (i == previousPosition || i == selectedPosition) { // 只需更新选中和之前选中的项
                menuItemViews[i].bind(menuData.get(i));
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // Children are placed left to right at their measured widths. left carries over between
        // children, while top starts again for each one.
        int top = 0;
        int height = getHeight();
        for (int i = 0, left = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Example for a centered item: a bar height of 104, a topMargin of 54 and a child
            // height of 50 give (54 + 104 - 50) / 2 = 54, so the child ends at the bottom edge of
            // the bar.
            if (lp.gravity == Gravity.CENTER_VERTICAL) {
                float margin = top;
                margin += (lp.topMargin + height - childHeight) / 2f;
                top = (int) margin;
            } else if (lp.gravity == Gravity.TOP) {
                //计算偏移
                top += lp.topMargin;
                // For TOP items both margins move the child down, so a bottomMargin of 24px places
                // its top at 24.
                top += lp.bottomMargin;
            } else {
                // Any other gravity puts the child at the top.
                top = 0;
            }
            int right = left + childWidth;
            int bottom = top + childHeight;
            //明确布局宽高
            child.layout(left, top, right, bottom);
            //重置起始位置
            left = right;
            top = 0;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first. The children are then measured again below, and
        // setMeasuredDimension at the end replaces the size that super chose.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        //获取容器的宽高信息
        int widthModes = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightModes = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int heightChildMeasureSpec;
        int widthChildMeasureSpec;
        // Every child gets an exact, equal share: 1080px over 4 items gives 270px each. Any
        // remainder from the integer division is left unused.
        int childSize = widthSize / childCount;
        //测量子view
        for (int i = 0; i < childCount; i++) {
            // 获取第i个子view
            View childAt = getChildAt(i);
            // 获取子view的LayoutParams，它表示了每个子view的布局参数，我们在onMeasure()利用它来测量view的大小
            ViewGroup.MarginLayoutParams childLp = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
            // 获得子view的宽度
            widthChildMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, childSize);
            // 获得子view的高度
            heightChildMeasureSpec = getChildMeasureSpec(heightMeasureSpec, childLp.topMargin, childLp.height);
            // 测量第i个子view的大小
            childAt.measure(widthChildMeasureSpec, heightChildMeasureSpec);
        }

        int width = 0;
        int height = 0;
        //处理wrap_content的情况
        if (widthModes == MeasureSpec.AT_MOST || widthModes == MeasureSpec.UNSPECIFIED) {
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                width += childAt.getMeasuredWidth();
            }
        } else if (widthModes == MeasureSpec.EXACTLY) {
            //处理match_parent
            width = widthSize;
        }

        // When the height is not fixed, the bar takes the tallest child, counting both of its
        // margins.
        if (heightModes == MeasureSpec.AT_MOST || heightModes == MeasureSpec.UNSPECIFIED) {
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                ViewGroup.MarginLayoutParams childLp = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
                int childHeight = childAt.getMeasuredHeight() + childLp.topMargin + childLp.bottomMargin;
                height = Math.max(height, childHeight);
            }
        } else if (heightModes == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        //设置容器的宽高
        setMeasuredDimension(width, height);
    }

    //从保存的状态中恢复
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked. The restored position reaches the items only on the next
        // rebuildMenu, which clamps it and marks that config selected.
        if (state instanceof Bundle) {
            Bundle origin = (Bundle) state;
            //恢复父容器的状态
            super.onRestoreInstanceState(origin.getParcelable("key_parcelable_original"));
            //恢复自己的状态
            selectedPosition = origin.getInt("key_parcelable_position", selectedPosition);
        } else {
            //恢复父容器的状态
            super.onRestoreInstanceState(state);
        }
    }

    //保存view状态
    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        // The parent's state and the selected position are wrapped in a Bundle, which
        // onRestoreInstanceState unpacks with the same keys.
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle stateBundle = new Bundle();
        stateBundle.putParcelable("key_parcelable_original", parcelable);
        stateBundle.putInt("key_parcelable_position", selectedPosition);
        return stateBundle;
    }

    /**
     * Passes forceRebuild as true, so the selected position goes back to 0 whenever the item count
     * changes.
     */
    public void setMenuData(List<TabItemConfig> data) {
        updateData(data, true);
    }


    public interface OnMenuItemClickListener {
        void onItemClick(@NonNull TabItemView itemView);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }
}

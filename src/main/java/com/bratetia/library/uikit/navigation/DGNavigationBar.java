/*
 * A navigation bar built as a vertical LinearLayout. It inflates a layout holding a left title,
 * left icon, center title, right icon and two item containers, and inserts a status-bar spacer
 * above them. Setters return this so calls can be chained. Item lists become ImageViews and
 * TextViews tagged with their NavItem, and clicks on them reach onClick, which picks the left or
 * right listener by the parent container's id. onMeasure sets a fixed height, and onLayout places
 * the bar's parts by hand from both sides, then fits the center title into the gap between them.
 */
package com.bratetia.library.uikit.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.cache.list.ColorParser;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class DGNavigationBar extends LinearLayout implements View.OnClickListener {
    public OnItemClickListener leftItemClickListener;
    public OnItemClickListener rightItemClickListener;
    public int titleTextSize = 15;
    /**
     * Pixel value of 48dp. onMeasure uses it as the bar's own height. For example, at density 2.0
     * it is 96px.
     */
    public final int barHeight;
    public final int statusBarHeight;
    public LinearLayout leftItemsContainer;
    public LinearLayout rightItemsContainer;
    /**
     * Gap between items in dp. fillItems converts it with ColorParser.dpToPx each time the items
     * are rebuilt.
     */
    public int itemSpacing = 20;
    /**
     * Raw color string. ColorParser.parseColor parses it again in fillItems, setTintColor and
     * applyTintToChildren.
     */
    public String tintColor;
    /**
     * Read by onMeasure to add the spacer's height. onLayout checks the spacer view's visibility
     * instead, and setStatusBarSpacerVisible keeps the two in step.
     */
    public boolean statusBarSpacerVisible;
    /**
     * Last lists passed to setLeftItems and setRightItems, in the caller's order. setItemSpacing
     * and setTitleTextSize rebuild the views from them.
     */
    public List<NavItem> leftItems;
    public List<NavItem> rightItems;

    public final int sidePadding;
    public View barBody;
    public View statusBarSpacer;

    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView leftTitle;
    public TextView centerTitle;
    public LinearLayout centerTitleContainer;

    public DGNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public DGNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs , defStyleAttr,0);
    }

    public DGNavigationBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs , defStyleAttr, defStyleRes);
        // Both pixel sizes are computed before initView runs. statusBarHeight must already be set,
        // because initView sizes the spacer with it.
        barHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        statusBarHeight = DeviceUtils.getStatusBarHeight();
        sidePadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        initView(context);
    }

    private FrameLayout.LayoutParams getDefLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public final void initView(Context context) {
        // Inflating with this as root attaches the layout's views to the bar. The returned view is
        // the bar itself, so each findViewById searches the whole inflated tree.
        View view = LayoutInflater.from(context).inflate(LayoutIds.navigationBar, this);

        leftTitle = view.findViewById(ViewIds.leftTitle);
        leftIcon = view.findViewById(ViewIds.leftIcon);
        centerTitle = view.findViewById(ViewIds.centerTitle);
        rightIcon = view.findViewById(ViewIds.rightIcon);
        centerTitleContainer = view.findViewById(ViewIds.centerTitleContainer);
        leftItemsContainer = view.findViewById(ViewIds.leftItemsContainer);
        rightItemsContainer = view.findViewById(ViewIds.rightItemsContainer);

        setOrientation(LinearLayout.VERTICAL);
        barBody = view.findViewById(ViewIds.barBody);

        LinearLayout.LayoutParams params;
        statusBarSpacer = new View(context);
        statusBarSpacer.setVisibility(View.GONE);
        // This view is inserted at index 0, and the vertical orientation puts it above the
        // inflated bar. It is hidden until setStatusBarSpacerVisible(true).
        params = new LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight);
        addView(statusBarSpacer, 0, params);
    }


    public DGNavigationBar setLeftText(String text) {
        // A null text becomes an empty string.
        leftTitle.setText(text == null ? "" : text);
        return this;
    }

    public DGNavigationBar setLeftTextVisible(boolean visible) {
        leftTitle.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public DGNavigationBar setLeftTextPaddingEnd(int padding) {
        // padding is in dp. Only the end side is set, and the other three sides are reset to 0.
        leftTitle.setPadding(0, 0, ColorParser.dpToPx(padding), 0);
        return this;
    }

    public DGNavigationBar setLeftIconVisible(boolean visible) {
        leftIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public final void fillItems(LinearLayout container, boolean isLeft, List<NavItem> items) {
        // Old item views are always removed first, so calling this again replaces the items rather
        // than adding to them.
        container.removeAllViews();
        if (items == null || items.isEmpty()) {
            container.setVisibility(GONE);
            return;
        }

        LinearLayout.LayoutParams params;
        int cTintColor = ColorParser.parseColor(tintColor);
        int size = items.size();
        for (int i = 0; i < size; i++) {
            NavItem item = items.get(i);
            if (item == null) {
                continue;
            }

            // By default an item is as wide as its content and fills the container's height. Only
            // positive sizes, given in dp, override these values.
            int iconWidth = LayoutParams.WRAP_CONTENT, iconHeight = LayoutParams.MATCH_PARENT;
            if (item.iconWidth != null && item.iconWidth > 0) {
                iconWidth = ColorParser.dpToPx(item.iconWidth);
            }
            if (item.iconHeight != null && item.iconHeight > 0) {
                iconHeight = ColorParser.dpToPx(item.iconHeight);
            }

            params = new LayoutParams(iconWidth, iconHeight);

            int margin = ColorParser.dpToPx(itemSpacing);
            // Left items get the gap after each item except the last, and right items before each
            // item except the first. With three items and itemSpacing 20, the left end margins are
            // 20, 20 and 0 in dp terms. The index i also counts null entries, so a null last entry
            // leaves the previous item with its margin.
            if (isLeft) {
                params.setMarginEnd(i == size - 1 ? 0 : margin);
            } else {
                params.setMarginStart(i == 0 ? 0 : margin);
            }

            // An item with both an icon URL and a title produces two views, icon first, added with
            // the same params object.
            if (!TextUtils.isEmpty(item.iconUrl)) {
                ImageView iconView = new ImageView(getContext());
                iconView.setTag(item);
                container.addView(iconView, params);

                FitCenter imageOptions = new FitCenter();

                // Glide loads the image asynchronously into the view already added. FitCenter
                // applies to plain bitmaps, and the WebpDrawable transformation applies the same
                // fit to animated WebP.
                com.bumptech.glide.Glide.with(getContext())
                    .load(item.iconUrl)
                    .optionalTransform(imageOptions)
                    .dontAnimate()
                    .optionalTransform(WebpDrawable.class, new com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation(imageOptions))
                    .into(iconView);

                // Items whose tintMode is "original" keep the image's own colors. All others get
                // the bar's tint color.
                if (!item.isOriginalTint()) {
                    iconView.setImageTintList(ColorStateList.valueOf(cTintColor));
                }
                // The view's tag holds the NavItem, which onClick uses to pass the item to the
                // right listener.
                iconView.setOnClickListener(this);
            }

            if (!TextUtils.isEmpty(item.title)) {
                TextView titleView = new TextView(getContext());
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                titleView.setGravity(Gravity.CENTER);
                titleView.setText(item.title);
                titleView.setTag(item);
                titleView.setMaxLines(1);
                titleView.setOnClickListener(this);
                if (!item.isOriginalTint()) {
                    titleView.setTextColor(cTintColor);
                }

                container.addView(titleView, params);
            }
        }

        // The container is shown even when every entry was null and it ended up with no children.
        container.setVisibility(VISIBLE);
    }

    public DGNavigationBar setItemSpacing(int spacing) {
        // A changed spacing rebuilds both sides from the stored lists. An unchanged value does
        // nothing.
        if (itemSpacing != spacing) {
            itemSpacing = spacing;
            setLeftItems(leftItems);
            setRightItems(rightItems);
        }

        return this;
    }

    public DGNavigationBar setTitleTextSize(int sp) {
        // Values of zero or below are ignored. The left title is resized directly, while the item
        // titles are rebuilt so they pick up the new size.
        if (titleTextSize != sp && sp > 0) {
            titleTextSize = sp;
            leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            setLeftItems(leftItems);
            setRightItems(rightItems);
        }

        return this;
    }

    public DGNavigationBar setStatusBarSpacerColor(int color) {
        statusBarSpacer.setBackgroundColor(color);
        return this;
    }

    public DGNavigationBar setStatusBarSpacerVisible(boolean visible) {
        statusBarSpacerVisible = visible;
        statusBarSpacer.setVisibility(visible ? VISIBLE : GONE);

        return this;
    }

    public DGNavigationBar setLeftItems(List<NavItem> items) {
        // The caller's list is kept by reference and is not copied.
        leftItems = items;
        fillItems(leftItemsContainer, true, items);
        return this;
    }

    public DGNavigationBar setLeftItemClickListener(OnItemClickListener l) {
        leftItemClickListener = l;
        return this;
    }

    public DGNavigationBar setRightIconVisible(boolean visible) {
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public DGNavigationBar setBarColor(int color) {
        barBody.setBackgroundColor(color);
        return this;
    }

    /**
     * Shows or hides the bar body, which gives the bar its 48dp height.
     */
    public DGNavigationBar setBarVisible(boolean visible) {
        barBody.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only views built by fillItems carry a NavItem tag. The parent container's id decides the
        // side, and a missing listener means the click is dropped.
        if (v.getTag() instanceof NavItem) {
            int id = ((ViewGroup) v.getParent()).getId();
            if (id == ViewIds.leftItemsContainer && leftItemClickListener != null) {
                leftItemClickListener.onItemClick(v, (NavItem) v.getTag());
                return;
            }

            if (id == ViewIds.rightItemsContainer && rightItemClickListener != null) {
                rightItemClickListener.onItemClick(v, (NavItem) v.getTag());
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The superclass stacks the children vertically first. The lines below then move the bar's
        // parts, and t is pushed down by the spacer's height so they sit below it.
        super.onLayout(changed, l, t, r, b);
        if (statusBarSpacer.getVisibility() == VISIBLE) {
            t += statusBarSpacer.getMeasuredHeight();
        }

        // currentLeft / currentRight: 下一个控件的起点；leftEdge / rightEdge: 已排版控件的边界
        int currentLeft = sidePadding, leftEdge;
        if (leftTitle.getVisibility() == VISIBLE) {
            leftEdge = currentLeft + leftTitle.getMeasuredWidth();
            leftTitle.layout(currentLeft, t, leftEdge, b);
            currentLeft = leftEdge + ((ViewGroup.MarginLayoutParams) leftTitle.getLayoutParams()).getMarginEnd();
        } else {
            // Without the left title the left boundary starts at 0, and the icon or items below
            // overwrite it if shown.
            leftEdge = 0;
        }

        if (leftIcon.getVisibility() == VISIBLE) {
            leftEdge = currentLeft + leftIcon.getMeasuredWidth();
            leftIcon.layout(currentLeft, t, leftEdge, b);
            currentLeft = leftEdge + ((ViewGroup.MarginLayoutParams) leftIcon.getLayoutParams()).getMarginEnd();
        }

        if (leftItemsContainer.getVisibility() == VISIBLE) {
            leftEdge = currentLeft + leftItemsContainer.getMeasuredWidth();
            leftItemsContainer.layout(currentLeft, t, leftEdge, b);
        }

        // The right side is laid out from right to left, starting sidePadding in from r.
        int currentRight = r - sidePadding, rightEdge;
        if (rightIcon.getVisibility() == VISIBLE) {
            rightEdge = currentRight - rightIcon.getMeasuredWidth();
            rightIcon.layout(rightEdge, t, currentRight, b);
            currentRight = rightEdge - ((ViewGroup.MarginLayoutParams) rightIcon.getLayoutParams()).getMarginStart();
        } else {
            // With the right icon hidden, the right boundary is r, so only the right items can
            // move it inward.
            rightEdge = r;
        }

        if (rightItemsContainer.getVisibility() == VISIBLE) {
            rightEdge = currentRight - rightItemsContainer.getMeasuredWidth();
            rightItemsContainer.layout(rightEdge, t, currentRight, b);
        }

        // 无需计算中间
        if (rightEdge <= leftEdge) {
            // Only centerTitle gets empty bounds here. Its container keeps whatever bounds it had
            // before.
            centerTitle.layout(0, 0, 0, 0);
            return;
        }

        // 计算中间可用空间。
        if (TextUtils.isEmpty(centerTitle.getText()) || centerTitleContainer.getVisibility() != VISIBLE) {
            return;
        }

        // The midpoint comes from the bar's width, so the title is centered on the whole bar and
        // not on the gap between the sides.
        int centerX = (r - l) / 2;  // Bar的中心点
        int centerTitleWidth = centerTitle.getMeasuredWidth();
        int centerTitleHeight = centerTitle.getMeasuredHeight();
        int halfWidth = centerTitleWidth / 2;
        int centerTitleLeft = centerX - halfWidth;
        int centerTitleRight = centerX + halfWidth;

        // centerTitleLeft, centerTitleRight : 标题完全居中。
        // availableLeft, availableRight ： 标题的实际可用空间（减去左右icon）
        int availableLeft = leftEdge + ((ViewGroup.MarginLayoutParams) centerTitle.getLayoutParams()).getMarginStart();
        int availableRight = rightEdge - ((ViewGroup.MarginLayoutParams) centerTitle.getLayoutParams()).getMarginEnd();

        // 标题长度大于可用空间，优先按照可用控件排版标题。
        // 标题左边，在可用空间左边，所以排版到左边。
        // 标题又边，在可用空间右边，所以排版到右边。
        // 可以完全排版下，需要按照中心点居中。
        // 标题左边，在可用空间左边，所以排版到左边。
        // 标题右边，在可用空间右边，所以排版到右边。
        if (centerTitleWidth > (availableRight - availableLeft)) {
            centerTitleContainer.layout(availableLeft, t, availableRight, b);
        } else if (availableLeft > centerTitleLeft) {
            centerTitleContainer.layout(availableLeft, t, availableLeft + centerTitleWidth, b);
        } else if (availableRight < centerTitleRight) {
            centerTitleContainer.layout(availableRight - centerTitleWidth, t, availableRight, b);
        } else if (availableLeft < centerTitleLeft) {
            centerTitleContainer.layout(centerTitleLeft, t, centerTitleLeft + centerTitleWidth, b);
        } else if (availableRight > centerTitleRight) {
            centerTitleContainer.layout(centerTitleRight - centerTitleWidth, t, centerTitleRight, b);
        } else {
            centerTitleContainer.layout(centerTitleLeft, t, centerTitleRight, b);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width is always the spec's size, even for WRAP_CONTENT.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h;

        int childCount = getChildCount();
        // Each direct child is measured again against the bar's own specs with zero padding, which
        // overrides what the superclass measured.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            final int cWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, params.width);
            final int cHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, params.height);
            child.measure(cWidthSpec, cHeightSpec);
        }

        // Height is not taken from children. It is 48dp when the bar body is visible, plus
        // statusBarHeight when the spacer is shown, so with both hidden the bar measures 0.
        h = 0;
        if (barBody.getVisibility() == VISIBLE) {
            h += barHeight;
        }

        if (statusBarSpacerVisible) {
            h += statusBarHeight;
        }

        setMeasuredDimension(w, h);
    }

    public DGNavigationBar setLeftClickListener(OnClickListener l) {
        leftTitle.setOnClickListener(l);
        return this;
    }

    public DGNavigationBar setLeftIconClickListener(OnClickListener l) {
        leftIcon.setOnClickListener(l);
        return this;
    }

    public DGNavigationBar setRightIconClickListener(OnClickListener l) {
        rightIcon.setOnClickListener(l);
        return this;
    }

    public DGNavigationBar setRightItems(List<NavItem> items) {
        // The unreversed list is stored, so rebuilds reverse it once again and keep the same
        // order. With items A, B, C the container gets C, B, A, which means the first item in the
        // list becomes the last child.
        rightItems = items;
        if (items != null && items.size() > 0) {
            List<NavItem> copy = new ArrayList<>(items.size());
            for (int i = items.size() - 1; i >= 0; i--) {
                copy.add(items.get(i));
            }
            items = copy;
        }
        fillItems(rightItemsContainer, false, items);
        return this;
    }
    
    public DGNavigationBar setRightItemClickListener(OnItemClickListener l) {
        rightItemClickListener = l;
        return this;
    }

    public DGNavigationBar setTintColor(String tintColor) {
        // TextUtils.equals treats two nulls as equal, so setting the same value again does
        // nothing.
        if (TextUtils.equals(this.tintColor, tintColor)) {
            return this;
        }
        this.tintColor = tintColor;

        // Existing item views are recolored in place instead of rebuilt. The center title is not
        // tinted here.
        applyTintToChildren(leftItemsContainer, tintColor);
        applyTintToChildren(rightItemsContainer, tintColor);

        int cTintColor = ColorParser.parseColor(tintColor);
        ColorStateList stateList = ColorStateList.valueOf(cTintColor);
        androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(leftTitle, stateList);
        leftIcon.setImageTintList(stateList);
        rightIcon.setImageTintList(stateList);
        leftTitle.setTextColor(cTintColor);

        return this;
    }

    public final void applyTintToChildren(LinearLayout container, String tintColor) {
        int cTintColor = ColorParser.parseColor(tintColor);
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            // Children without a NavItem tag are left alone, and so are items marked "original".
            if (child.getTag() instanceof NavItem) {
                NavItem item = (NavItem) child.getTag();
                if (item.isOriginalTint()) {
                    continue;
                }

                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(cTintColor);
                } else if (child instanceof ImageView) {
                    ((ImageView) child).setImageTintList(ColorStateList.valueOf(cTintColor));
                }
            }
        }
    }

    public DGNavigationBar setCenterTitle(CharSequence title) {
        centerTitle.setText(title);
        // A null or empty title hides the container, which makes onLayout skip the center title
        // entirely.
        centerTitleContainer.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        return this;
    }

    public DGNavigationBar setCenterTitleColor(int color) {
        centerTitle.setTextColor(color);
        return this;
    }

    public DGNavigationBar setCenterTitleSize(int textSize) {
        // Sizes of zero or below are ignored. Unlike setTitleTextSize, the same size is applied
        // again without a check.
        if (textSize > 0) {
            centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        return this;
    }


    public interface OnItemClickListener {

        void onItemClick(View v, NavItem item);
    }

    /**
     * A bar item that can be passed through a Parcel. The bar reads its title, iconUrl, the two
     * sizes and tintMode.
     */
    public static class NavItem implements Parcelable {
        public String title;
        public String subtitle;
        public String iconUrl;
        /**
         * Size in dp. Null, zero or a negative value means the default size.
         */
        public Integer iconWidth;
        public Integer iconHeight;
        public String tintMode;

        public NavItem() {
        }

        /**
         * Reads must follow the exact order of writeToParcel: four strings, then for each size a
         * flag byte, followed by an int only when the flag is non-zero.
         */
        public NavItem(Parcel in) {
            title = in.readString();
            subtitle = in.readString();
            iconUrl = in.readString();
            tintMode = in.readString();
            if (in.readByte() == 0) {
                iconWidth = null;
            } else {
                iconWidth = in.readInt();
            }
            if (in.readByte() == 0) {
                iconHeight = null;
            } else {
                iconHeight = in.readInt();
            }
        }

        public boolean isOriginalTint() {
            // Only the exact string "original" counts. A null or any other tintMode means the item
            // is tinted.
            return TextUtils.equals("original", tintMode);
        }

        public static final Creator<NavItem> CREATOR = new Creator<NavItem>() {
            @Override
            public NavItem createFromParcel(Parcel in) {
                return new NavItem(in);
            }

            @Override
            public NavItem[] newArray(int size) {
                return new NavItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(iconUrl);
            dest.writeString(tintMode);
            // A null size is written as a single 0 byte with no int after it. The reader therefore
            // checks the flag before calling readInt, or the stream would fall out of alignment.
            if (iconWidth == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(iconWidth);
            }
            if (iconHeight == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(iconHeight);
            }
        }
    }
}

/*
 * Shows a configurable message dialog as a DialogFragment. A Builder collects title, content, icon
 * URL, colors, sizes and buttons, and build() packs them into a DGDialogConfig stored in the
 * fragment arguments under "dg_dialog_config". onCreateView inflates the layout, reads that config
 * from saved state or from the arguments, and bindConfig fills in the header, icon and button row.
 * onStart then runs applyWindowStyle, which needs the dialog window, to set the background, width,
 * height cap and offset view. Button taps and mask touches go through dismissSafely, and button
 * taps then reach the ButtonClickListener.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratetia.library.uikit.fragmentdialog.DGDialogConfig;
import com.bratetia.library.uikit.tabbar.DGLottieAnimationView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import app.ui.R;
import app.cache.list.ColorParser;
import app.cache.list.ScreenUtils;

import java.lang.reflect.Field;

/**
 * Views are bound in onCreateView and styled in two steps: content in bindConfig during
 * onCreateView, then window-level style in onStart, once getDialog() has a window.
 */
public class MessageDialog extends DialogFragment {

    /**
     * Filled in onCreateView from saved state or arguments and null before that; bindConfig
     * returns early while it is null.
     */
    public DGDialogConfig config;
    /**
     * Assigned only by Builder.build and not put into the saved state, so after the fragment is
     * restored from saved state it stays null unless set again; onButtonClicked checks for null.
     */
    public ButtonClickListener listener;

    /**
     * This and the view fields below are looked up in onCreateView, so every setup method here
     * must run after it.
     */
    public LinearLayout rootLayout;
    public View bottomOffsetView;
    public View topOffsetView;
    public LinearLayout headerLayout;
    public ScrollView contentScroll;
    public TextView titleView;
    public TextView contentView;
    public LinearLayout buttonContainer;
    public DGLottieAnimationView iconView;
    public View dividerView;



    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each Integer setter ignores null and keeps the field's current value, so callers can pass
     * optional settings straight through; the String and boolean setters store whatever they get.
     */
    public static class Builder {
        public String title;
        public String icon;
        public int contentTopOffset;
        public int iconTextSpacing = 10;

        public boolean maskClosable;
        public String content;
        public int maxHeight = 400;
        public int cornerRadius = 8;
        public int width = 280;
        public int iconWidth;
        public int iconHeight;
        /**
         * setupHeader treats Integer.MIN_VALUE in config.headerPaddingTop as unset and then picks
         * 30 when there is no title or 25 when there is one.
         */
        public int headerPaddingTop = Integer.MIN_VALUE;
        public int headerPaddingLeft = 25;
        public int headerPaddingRight = 25;
        public int headerPaddingBottom = 20;
        public int zIndex;
        public String backgroundColor = "#FFFFFF";
        public String maskColor = "#59000000";
        public String titleColor = "#171819";
        public String contentColor = "#171819";
        public String separatorColor = "#EBEBEB";
        public int separatorWidth = 1;
        public int titleContentSpacing = 15;
        public int buttonHeight = 50;
        public DGDialogConfig.Button[] buttons;

        public ButtonClickListener listener;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Example: maxHeight(null) leaves the default 400 in place, while maxHeight(300) stores
         * 300.
         */
        public Builder maxHeight(Integer maxHeight) {
            if (maxHeight != null)
                this.maxHeight = maxHeight;
            return this;
        }

        public Builder headerPaddingLeft(Integer headerPaddingLeft) {
            if (headerPaddingLeft != null)
                this.headerPaddingLeft = headerPaddingLeft;
            return this;
        }

        public Builder headerPaddingRight(Integer headerPaddingRight) {
            if (headerPaddingRight != null)
                this.headerPaddingRight = headerPaddingRight;
            return this;
        }

        public Builder headerPaddingTop(Integer headerPaddingTop) {
            if (headerPaddingTop != null)
                this.headerPaddingTop = headerPaddingTop;
            return this;
        }

        public Builder cornerRadius(Integer cornerRadius) {
            if (cornerRadius != null)
                this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder titleContentSpacing(Integer titleContentSpacing) {
            if (titleContentSpacing != null)
                this.titleContentSpacing = titleContentSpacing;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder iconWidth(Integer iconWidth) {
            if (iconWidth != null)
                this.iconWidth = iconWidth;
            return this;
        }

        public Builder iconTextSpacing(Integer iconSpacing) {
            if (iconSpacing != null)
                this.iconTextSpacing = iconSpacing;
            return this;
        }

        public Builder iconHeight(Integer iconHeight) {
            if (iconHeight != null)
                this.iconHeight = iconHeight;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder maskClosable(boolean closeWhenClick) {
            this.maskClosable = closeWhenClick;
            return this;
        }

        public Builder backgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder maskColor(String maskColor) {
            this.maskColor = maskColor;
            return this;
        }

        public Builder titleColor(String titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder contentColor(String contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder separatorColor(String separatorColor) {
            this.separatorColor = separatorColor;
            return this;
        }

        public Builder listener(ButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder headerPaddingBottom(Integer headerPaddingBottom) {
            if (headerPaddingBottom != null)
                this.headerPaddingBottom = headerPaddingBottom;
            return this;
        }

        /**
         * Varargs: calling buttons() with no arguments stores an empty array, which layoutButtons
         * handles like null by leaving the button container empty.
         */
        public Builder buttons(DGDialogConfig.Button... buttons) {
            this.buttons = buttons;
            return this;
        }

        public Builder buttonHeight(Integer buttonHeight) {
            if (buttonHeight != null)
                this.buttonHeight = buttonHeight;
            return this;
        }

        public Builder contentTopOffset(Integer contentTopOffset) {
            if (contentTopOffset != null)
                this.contentTopOffset = contentTopOffset;
            return this;
        }



        /**
         * The config travels in the arguments Bundle, so it is rebuilt with the fragment; the
         * listener is set directly on the new instance and does not travel with it.
         */
        public MessageDialog build() {
            Bundle bundle = new Bundle();
            bundle.putParcelable("dg_dialog_config", new DGDialogConfig(this));
            MessageDialog fragment = new MessageDialog();
            fragment.setArguments(bundle);
            fragment.listener = listener;
            return fragment;
        }
    }


    /**
     * Consumes every touch on the offset view by returning true, so the view keeps getting the
     * whole gesture; it dismisses only on ACTION_UP, then calls performClick so click handling
     * still runs for the touch.
     */
    private boolean onMaskTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            dismissSafely();
            view.performClick();
        }
        return true;
    }

    /**
     * Dismisses before notifying, so the listener gets a dialog that is already on its way out and
     * should not expect to update it.
     */
    private void onButtonClicked(int index, DGDialogConfig.Button button, View v) {
        dismissSafely();

        if (listener != null)
            listener.onClick(index, button, MessageDialog.this);
    }

    /**
     * Builds one single-line button; text that does not fit is cut in the middle. The color fields
     * go to ColorParser.parseColor with a fallback hex string, and the background is a ripple
     * whose only rounded corners are the bottom ones given by the two radii.
     */
    public final TextView createButtonView(DGDialogConfig.Button button, float leftRadius, float rightRadius) {
        TextView view = new TextView(getContext());
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(button.text);
        view.setTextColor(ColorParser.parseColor(button.color, "#2163E0"));
        view.setGravity(Gravity.CENTER);


        // ColorStateList uses the first spec that matches, so the empty spec must come last as the
        // catch-all for the normal color.
        int[][] stateList = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_activated},
                new int[]{}
        };

        int normalColor = ColorParser.parseColor(button.bgColor, "#FFFFFF");
        int pressedColor = ColorParser.parseColor(button.highlightBgColor, "#E8E8E8");
        ColorStateList colorList = new ColorStateList(
                stateList,
                new int[]{
                        pressedColor,
                        pressedColor,
                        pressedColor,
                        normalColor
                }
        );

        // 里面填写8个float值，分别表示，左上角x半径和y半径，右上角x半径和y半径 ，依次类推
        float[] outerRadii = new float[]{
                0, 0,          // top-left corner
                0, 0,          // top-right corner
                rightRadius, rightRadius,        // bottom-right corner
                leftRadius, leftRadius         // bottom-left corner
        };

        // Radii go in pairs of x and y per corner, clockwise from top-left; only the bottom
        // corners are rounded, so a button at the edge of the row follows the dialog's rounded
        // bottom.
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawableNormal = new ShapeDrawable();
        shapeDrawableNormal.setShape(roundRectShape);
        shapeDrawableNormal.getPaint().setColor(normalColor);
        shapeDrawableNormal.getPaint().setStyle(Paint.Style.FILL);
        ShapeDrawable shapeDrawableActive = new ShapeDrawable();
        shapeDrawableActive.setShape(roundRectShape);
        shapeDrawableActive.getPaint().setColor(pressedColor);
        shapeDrawableActive.getPaint().setStyle(Paint.Style.FILL);
        // The third argument is the ripple mask, so using the same rounded shape here keeps the
        // ripple inside the button's corners.
        RippleDrawable rippleDrawable = new RippleDrawable(colorList, shapeDrawableNormal, shapeDrawableActive);
        view.setBackground(rippleDrawable);
        return view;
    }

    /**
     * Has no size of its own; the layout params passed to addView in layoutButtons set it as a
     * thin line.
     */
    public final View createDividerView(int dividerColor) {
        View divider = new View(getContext());
        divider.setBackgroundColor(dividerColor);
        return divider;
    }

    /**
     * Does nothing without a context, with an empty URL, or when either size is zero or less, so a
     * dialog with no icon keeps the icon view at its layout defaults.
     */
    public final void loadIcon(String url, int width, int height) {
        Context context = getContext();
        if (context == null || TextUtils.isEmpty(url) || width <= 0 || height <= 0)
            return;

        // With neither title nor content the icon sits directly above the buttons, so it gets no
        // bottom margin and may take the dialog's top rounded corners.
        boolean noContent = TextUtils.isEmpty(config.content) && TextUtils.isEmpty(config.title);

        int margin = noContent ? 0 : ColorParser.dpToPx(config.iconTextSpacing);

        // update margin
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        params.bottomMargin = margin;


        // Example: config.width 280 on a screen narrower than dpToPx(280) gives the screen width;
        // a width of zero or less gives MATCH_PARENT, which is negative and so skips the stretch
        // branch below.
        int maxWidth = config.width <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.min(ColorParser.dpToPx(config.width), ScreenUtils.getScreenWidth(getContext()));


        int newWidth = ColorParser.dpToPx(width);

        FitCenter options = new FitCenter();
        GranularRoundedCorners roundedCorners = null;

        // If the requested icon is at least as wide as the dialog, it is fitted to the dialog
        // width with wrap height; otherwise it keeps its dp size. Example: icon width 300 in a
        // 280-wide dialog takes the first branch.
        if (maxWidth <= newWidth && maxWidth > 0) {
            params.width = maxWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int radius = ColorParser.dpToPx(config.cornerRadius);

            // icon 顶部圆角
            if (noContent)
                roundedCorners = new GranularRoundedCorners(radius, radius, 0.0F, 0.0F);
        } else {

            params.width = newWidth;
            params.height = ColorParser.dpToPx(height);
        }

        // The params object was changed in place, so it must be set again for the new margin and
        // size to apply.
        iconView.setLayoutParams(params);

        // The WebpDrawable transform applies the same fit-center to animated WebP, which the plain
        // bitmap transform would not cover.
        RequestBuilder<?> requestBuilder = Glide.with(context)
                .load(url)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(options));

        (roundedCorners != null ? requestBuilder.transform(options, roundedCorners) : requestBuilder.optionalTransform(options))
                .into(iconView);
    }

    /**
     * Sets header padding, title and content visibility, colors and spacing from config; the
     * title's presence drives the content's alignment and its top spacing.
     */
    public final void setupHeader() {
        //////////////////////////////// header set ////////////////////////////////
        int topPadding = ColorParser.dpToPx(config.headerPaddingTop != Integer.MIN_VALUE ? config.headerPaddingTop : TextUtils.isEmpty(config.title)
                ? 30.0F
                : 25.0F);

        int leftPadding = ColorParser.dpToPx(config.headerPaddingLeft);

        int rightPadding = ColorParser.dpToPx(config.headerPaddingRight);

        int bottomPadding = ColorParser.dpToPx(config.headerPaddingBottom);

        headerLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);


        // Content is centered when shown alone and aligned to the start when a title sits above
        // it.
        int contentGravity = Gravity.CENTER;
        int contentPadding = 0;
        //////////////////////////////// title set ////////////////////////////////
        // 标题未设置
        if (TextUtils.isEmpty(config.title)) {
            titleView.setVisibility(View.GONE);
        } else { // 设置标题
            contentGravity = Gravity.START;
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(config.title);

            titleView.setTextColor(ColorParser.parseColor(config.titleColor, "#171819"));
            contentPadding = ColorParser.dpToPx(config.titleContentSpacing);
        }

        //////////////////////////////// content set ////////////////////////////////
        //未设置content
        if (TextUtils.isEmpty(config.content)) {
            contentScroll.setVisibility(View.GONE);
        } else { //设置content
            contentView.setVisibility(View.VISIBLE);

            // Content takes the secondary default color when a title or icon is present, and the
            // title default color when it stands alone.
            String defaultContentColor = !TextUtils.isEmpty(config.title) || !TextUtils.isEmpty(config.icon) ? "#656C74" : "#171819";
            contentView.setGravity(contentGravity);
            contentView.setText(config.content);

            contentView.setTextColor(ColorParser.parseColor(config.contentColor, defaultContentColor));


            // The gap between title and content is padding on the scroll view; it stays 0 when
            // there is no title.
            contentScroll.setPadding(0, contentPadding, 0, 0);
        }

    }

    /**
     * Clears old buttons on every call, so repeated binding does not stack rows. Two or fewer
     * buttons sit side by side with equal weight; three or more stack vertically at full width.
     */
    public final void layoutButtons(int buttonHeight, DGDialogConfig.Button[] buttons) {
        buttonContainer.removeAllViews();
        if (buttons == null || buttons.length == 0)
            return;
        LinearLayout.LayoutParams buttonParams;
        LinearLayout.LayoutParams dividerParams;
        int height = ColorParser.dpToPx(buttonHeight);
        int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;

        // Divider thickness is half a dp passed through dpToPx.
        int dividerWidth = ColorParser.dpToPx(1.0f / 2);

        int dividerColor = ColorParser.parseColor(config.separatorColor, "#EBEBEB");

        // In the vertical stack the separate divider view is hidden, and a leading divider added
        // here separates the first button from the header instead.
        if (buttons.length > 2) { //多于2个button则竖着排版
            buttonParams = new LinearLayout.LayoutParams(matchParent, height);
            dividerParams = new LinearLayout.LayoutParams(matchParent, dividerWidth);
            dividerView.setVisibility(View.GONE);
            buttonContainer.setOrientation(LinearLayout.VERTICAL);
            buttonContainer.addView(createDividerView(dividerColor), dividerParams);


        } else { // 横着排版
            // Width 0 with weight 1 shares the row equally between the buttons.
            dividerParams = new LinearLayout.LayoutParams(dividerWidth, height);
            buttonParams = new LinearLayout.LayoutParams(0, height, 1);
            dividerView.setVisibility(View.VISIBLE);
            buttonContainer.setOrientation(LinearLayout.HORIZONTAL);

        }

        dividerView.setBackgroundColor(dividerColor);

        float cornerRadius = ColorParser.dpToPx(config.cornerRadius);
        int length = buttons.length;
        // Corner rules: in a row, the first button gets the bottom-left radius and the last the
        // bottom-right, so a single button gets both. In a stack, only the last button gets both,
        // because only it touches the dialog's bottom.
        for (int i = 0; i < length; i++) {
            float leftRadius = 0;
            float rightRadius = 0;

            if (buttonContainer.getOrientation() == LinearLayout.HORIZONTAL) {
                if (i == 0)
                    leftRadius = cornerRadius;

                if (i == length - 1)
                    rightRadius = cornerRadius;

            } else {
                if (i == length - 1)
                    leftRadius = cornerRadius;

                if (i == length - 1)
                    rightRadius = cornerRadius;
            }

            // A divider goes before every button except the first, so n buttons get n-1 dividers
            // between them.
            if (i > 0)
                buttonContainer.addView(createDividerView(dividerColor), dividerParams);

            DGDialogConfig.Button button = buttons[i];



            TextView buttonView = createButtonView(button, leftRadius, rightRadius);
            // The lambda needs an effectively final copy of the loop index.
            int index = i;

            buttonView.setOnClickListener(v -> onButtonClicked(index, button, v));

            buttonContainer.addView(buttonView, buttonParams);
        }
    }

    /**
     * Applies cancelability, then header, icon and buttons. loadIcon reads title and content from
     * config, not from the header views, so its order against setupHeader does not change its
     * result.
     */
    public final void bindConfig() {
        if (config == null)
            return;

        // With maskClosable false, back presses and outside touches do not dismiss the dialog
        // either.
        setCancelable(config.maskClosable);

        setupHeader();

        loadIcon(config.icon, config.iconWidth, config.iconHeight);

        layoutButtons(config.buttonHeight, config.buttons);
    }

    /**
     * Runs from onStart because it needs getDialog()'s window; the rounded background and the
     * offset view are set even when there is no dialog.
     */
    public final void applyWindowStyle() {


        int backgroundColor = ColorParser.parseColorOrDefault(config.backgroundColor, Color.WHITE);
        int maskColor = ColorParser.parseColor(config.maskColor, "#59000000");
        int cornerRadius = ColorParser.dpToPx(config.cornerRadius);

        rootLayout.setBackground(ColorParser.createRoundedDrawable(backgroundColor, cornerRadius));

        Dialog dialog = getDialog();

        int maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (dialog != null) {
            Window window = dialog.getWindow();

            // Clearing the window background leaves only rootLayout's rounded drawable visible, so
            // its corners are not covered.
            window.setBackgroundDrawable(null);

            final WindowManager.LayoutParams windowParams = window.getAttributes();
            // Both sizes are capped by the screen. Example: maxHeight 400 gives min(dpToPx(400),
            // screen height); a value of zero or less gives WRAP_CONTENT, and the listener below
            // then only sets wrap height again.
            width = config.width <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.min(ColorParser.dpToPx(config.width), ScreenUtils.getScreenWidth(getContext()));
            maxHeight = config.maxHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.min(ColorParser.dpToPx(config.maxHeight), ScreenUtils.getScreenHeight(getContext()));
            windowParams.width = width;
            // The window starts at wrap height; the listener below caps it once the root has been
            // laid out taller than the limit.
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowParams.horizontalMargin = 0.0F;
            windowParams.verticalMargin = 0.0F;
            windowParams.dimAmount = ColorParser.getAlpha(maskColor);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(windowParams);
            int finalMaxHeight = maxHeight;
            // Checks the height after each layout pass, so content that grows later is capped too;
            // the cap is copied into a final local for the lambda.
            rootLayout.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                if (view.getHeight() > finalMaxHeight) {
                    windowParams.height = finalMaxHeight;
                    window.setAttributes(windowParams);
                }
            });
        }

        // Example: contentTopOffset 10 makes the top offset view visible with height 2 times
        // dpToPx(10); -10 gives the bottom offset view that height; 0 shows the bottom view at
        // height 0.
        int contentOffset =  ColorParser.dpToPx(config.contentTopOffset);

        topOffsetView.setVisibility(View.GONE);
        bottomOffsetView.setVisibility(View.GONE);

        // Both offset views are hidden first so only one is ever shown; when maskClosable is set,
        // the shown one also dismisses the dialog on touch.
        View visibleView = contentOffset > 0 ? topOffsetView : bottomOffsetView;

        visibleView.getLayoutParams().height = Math.abs(contentOffset) * 2;

        visibleView.setVisibility(View.VISIBLE);

        // 点击遮罩按钮
        if (config.maskClosable)
            visibleView.setOnTouchListener(this::onMaskTouch);

    }

    /**
     * Binds all views, loads config, and binds content before returning the root; the window is
     * styled later in onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dg_dialog_layout, container);

        rootLayout = root.findViewById(R.id.ui_dialog_root_layout);
        bottomOffsetView = root.findViewById(R.id.ui_dialog_bottom_offset);
        topOffsetView = root.findViewById(R.id.ui_dialog_top_offset);
        headerLayout = root.findViewById(R.id.ui_dialog_header_layout);
        contentScroll = root.findViewById(R.id.ui_dialog_content_scroll);
        titleView = root.findViewById(R.id.ui_dialog_title);
        contentView = root.findViewById(R.id.ui_dialog_content);
        buttonContainer = root.findViewById(R.id.ui_dialog_button_container);
        iconView = root.findViewById(R.id.ui_dialog_icon);
        dividerView = root.findViewById(R.id.ui_divider_horizontal);

        // On first creation there is no saved state, so the arguments from build() are used; after
        // a restore, the saved config wins.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();

        }


        // Without the key, config stays null and bindConfig does nothing.
        if (savedInstanceState != null && savedInstanceState.containsKey("dg_dialog_config")) {
            config = savedInstanceState.getParcelable("dg_dialog_config");
        }

        bindConfig();
        return root;
    }

    /**
     * Saves only the config under the same key that build() and onCreateView use.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("dg_dialog_config", config);
        super.onSaveInstanceState(outState);
    }

    /**
     * Calls super first, so the dialog and its window exist before applyWindowStyle reads them.
     */
    @Override
    public void onStart() {
        super.onStart();
        applyWindowStyle();
    }


    /**
     * Dismisses only when there is a host activity that is not finishing, and allows state loss so
     * dismissing after the state is saved does not throw.
     */
    public void dismissSafely() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so it can still be shown after the manager's
     * state is saved.
     */
    public void showCommit(FragmentManager manager, String tag) {
        try {
            // Sets DialogFragment's private flags through reflection so the fragment is marked
            // shown before it is added directly.
            Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);

            Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            // If reflection fails, it falls back to show(), which returns without showing when the
            // state is already saved.
            try {
                show(manager, tag);
            } catch (IllegalStateException e1) {
            }
        }

    }


    /**
     * Skips showing when the manager has already saved its state and discards any exception, so a
     * caller cannot tell whether the dialog appeared.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (manager.isStateSaved())
                return;

            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

}

/*
 * A tab bar cell that inflates a layout holding an animation view, a title and two badge views,
 * then renders a TabItemConfig onto them. bind must run before any method that reads config, such
 * as getItemPosition, getItemTag or setIconTintList, since config is null until then. bind sizes
 * the icon and loads either an animation or a Glide image with selected or unselected tint. It
 * then sets the title and its color and applies the title top margin. The badges are driven
 * separately by setRedPointVisibility and setRedTipText.
 */
package app.tabbar.item;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetia.library.uikit.tabbar.DGLottieAnimationView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import app.ui.LayoutIds;
import app.ui.ViewIds;

public class TabItemView extends FrameLayout {
    public final DGLottieAnimationView animationView;
    public final TextView titleView;
    public final TextView redTipView;
    public final View redPointView;
    public TabItemConfig config;

    public TabItemView(@NonNull Context context) {
        this(context, null);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The inflated layout must contain the icon, title, redTip and redPoint ids, and the icon and
     * title must have LinearLayout parents, because setIconSize and setTitleTopMargin cast their
     * params to LinearLayout.LayoutParams.
     */
    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(LayoutIds.tabItem, this, true);
        animationView = findViewById(ViewIds.icon);
        titleView = findViewById(ViewIds.title);
        redTipView = findViewById(ViewIds.redTip);
        redPointView = findViewById(ViewIds.redPoint);
    }

    public void hideBadges() {
        redTipView.setVisibility(GONE);
        redPointView.setVisibility(GONE);
    }

    private void setChecked(boolean checked) {
        String animation = config.getAnimation();
        if (!TextUtils.isEmpty(animation)) {
            // Values starting with "http" are fetched as remote animations; anything else is
            // handed to setAnimation as a local name.
            if (animation.startsWith("http")) {
                animationView.setAnimationFromUrl(animation);
            } else {
                animationView.setAnimation(animation);
            }
            // Empty or "hold" mode plays once and passes checked to the view; any other mode loops
            // forever whatever the checked state.
            if (TextUtils.isEmpty(config.getAnimationMode()) || TextUtils.equals("hold", config.getAnimationMode())) {
                animationView.setRepeatCount(0);
                animationView.setChecked(checked);
            } else {
                animationView.setRepeatCount(ValueAnimator.INFINITE);
                animationView.playAnimation();
            }
        } else {
            String url = null;
            // The selected icon is used only while checked and non-empty, otherwise the plain
            // icon; if both are empty nothing is loaded and the previous image stays.
            if (!TextUtils.isEmpty(config.getSelectedIcon()) && checked) {
                url = config.getSelectedIcon();
            } else if (!TextUtils.isEmpty(config.getIcon())) {
                url = config.getIcon();
            }
            if (url != null) {
                // One FitCenter serves both static bitmaps and animated WebP frames, so both scale
                // alike; dontAnimate turns off Glide's transition.
                FitCenter options = new FitCenter();
                Glide.with(getContext()).load(url).optionalTransform(options)
                        .dontAnimate().optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(options))
                        .into(animationView);
            }
            // 选中和未选中显示不同的颜色
            ColorStateList colorStateList = null;
            if (checked) {
                if (config.getSelectedTintColor() != null) {
                    colorStateList = ColorStateList.valueOf(config.getSelectedTintColor());
                }
            } else {
                if (config.getUnselectedTintColor() != null) {
                    colorStateList = ColorStateList.valueOf(config.getUnselectedTintColor());
                }
            }
            // A null list clears any earlier tint, unless the icon mode is original.
            setIconTintList(colorStateList);
        }
    }

    private void setTitleTopMargin(Integer titleTopMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        // A null margin resets to 0, so rebinding without one removes an earlier margin.
        layoutParams.topMargin = titleTopMargin == null ? 0 : titleTopMargin;
        titleView.setLayoutParams(layoutParams);
    }

    public final void updateTextColor(TabItemConfig config) {
        Integer selectedTextColor = config.getSelectedTextColor();
        Integer unselectedTextColor = config.getUnselectedTextColor();
        // Example: selected null and unselected gray makes both gray, so the title keeps one color
        // in either state; with both null the title color is left unchanged.
        if (selectedTextColor != null || unselectedTextColor != null) {
            if (selectedTextColor == null) {
                selectedTextColor = unselectedTextColor;
            }
            if (unselectedTextColor == null) {
                unselectedTextColor = selectedTextColor;
            }
            int textColor = config.isSelected() ? selectedTextColor : unselectedTextColor;
            setTextColor(ColorStateList.valueOf(textColor));
        }
    }

    public void bind(TabItemConfig config) {
        // Assigned first because setChecked and setIconTintList read this.config.
        this.config = config;
        setIconSize(this.config.getWidth(), this.config.getHeight());
        setChecked(this.config.isSelected());
        setTitle(this.config.getTitle());
        updateTextColor(this.config);
        setTitleTopMargin(this.config.getTitleTopMargin());
    }

    public final void setIconSize(int width, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) animationView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        animationView.setLayoutParams(layoutParams);
    }

    /**
     * Requires bind to have run; config is null before that.
     */
    public int getItemPosition() {
        return config.getPosition();
    }

    public String getItemTag() {
        return config.getTag();
    }

    public void setIconTintList(@Nullable ColorStateList tint) {
        if (!config.isOriginal()) {
            animationView.setImageTintList(tint);
        }
    }

    public void setRedPointVisibility(boolean visible) {
        redPointView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRedTipText(@Nullable String text) {
        redTipView.setText(text);
        // Null or empty text hides the badge; any other text shows it.
        redTipView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTextColor(@Nullable ColorStateList color) {
        if (color != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitle(@Nullable CharSequence text) {
        titleView.setText(text);
        // A title with no text is hidden so it takes no space under the icon.
        titleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}

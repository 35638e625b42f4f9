/*
 * Runs the launch screen and decides which activity opens next. initView routes repeat launches at
 * once; otherwise it asks for storage permissions, and either answer leads to handleLaunchIntent,
 * which opens a deep link or asks the view model for splash config. When that config arrives
 * through the landingPage observer, showSplashContent shows a Lottie animation or a Glide image,
 * and layoutSkipButton places the skip button and starts the countdown. Skip, countdown end,
 * banner tap and new intents all end in launchTarget, which starts the next activities and
 * finishes this one.
 */
package com.bratetia.yst.launcher.activity;

import android.animation.ValueAnimator;
import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetia.library.uikit.tabbar.DGLottieAnimationView;
import com.bratetia.yst.model.config.LauncherConfigEntity;

import app.activity.ActivityTrackerManager;
import app.cache.list.ColorParser;
import app.core.ui.BaseActivity;
import app.core.ui.BindingConfig;
import app.route.Router;
import app.ui.launcher.LandingPageViewModel;
import app.ui.tabbar.databinding.AbstractTabItemBinding;
import app.util.DeviceUtils;
import app.util.LogUtils;
import app.util.StatusBarUtils;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.text.DecimalFormat;
import java.util.List;

public class LauncherActivity extends BaseActivity<AbstractTabItemBinding> {


    /**
     * Set in initData; handleLaunchIntent calls loadLandingPage on it, so initData must have run
     * before the permission callbacks fire.
     */
    public LandingPageViewModel viewModel;

    /**
     * Shows either the Lottie animation or the Glide-loaded image, and opens the config URL when
     * tapped.
     */
    public DGLottieAnimationView lottieView;

    public ImageView imageView;

    public TextView skipButton;

    @Override
    public BindingConfig getConfig() {
        return new BindingConfig(com.bratetia.yst.home.R.layout.launcher_activity_launcher);
    }

    @Override
    public void initData() {
        // The observer registered here is the only way config reaches onConfigLoaded; a later
        // loadLandingPage call does nothing visible without it.
        viewModel = getViewModel(LandingPageViewModel.class);
        //监听配置结果
        viewModel.landingPage.observe(this, entity -> onConfigLoaded(entity));
    }

    private void onConfigLoaded(@Nullable LauncherConfigEntity entity) {
        // The views are still null when initView took its early return for a non-root launch. In
        // that case, or with no config, the splash is skipped and the intent's data string, which
        // may be null, is routed directly.
        if (entity == null || skipButton == null || lottieView == null || imageView == null) {
            launchTarget(getIntent() == null ? null : getIntent().getDataString());
        } else {
            showSplashContent(entity);
            // With nothing to show, showSplashContent has already opened the target.
            if (!isFinishing()) {
                layoutSkipButton(entity);
            }
            imageView.setVisibility(View.GONE);
        }
    }


    public final void layoutSkipButton(LauncherConfigEntity entity) {
        // Example: a 72px status bar and 16dp = 48px at density 3 give an offset of 72px, used
        // when the config gives no offset.
        int defaultOffset = Math.max(DeviceUtils.getStatusBarHeight(), DeviceUtils.dp2px(this, 16.0F));

        int marginX = entity.getSkippedBtnXOffset() == null ? defaultOffset : ColorParser.toPixels(entity.getSkippedBtnXOffset());
        int marginY = entity.getSkippedBtnYOffset() == null ? defaultOffset : ColorParser.toPixels(entity.getSkippedBtnYOffset());
        // Both casts refer to the same params object, so gravity and margins apply together; the
        // cast needs the button to sit in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) skipButton.getLayoutParams();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) skipButton.getLayoutParams();
        switch (entity.getSkippedBtnPosition()) {
            case LauncherConfigEntity.Position.START_BOTTOM:
                params.gravity = Gravity.BOTTOM | Gravity.START; //左下
                lp.leftMargin = marginX;
                lp.bottomMargin = marginY;
                break;
            case LauncherConfigEntity.Position.END_BOTTOM:
                params.gravity = Gravity.BOTTOM | Gravity.END; //右下
                lp.rightMargin = marginX;
                lp.bottomMargin = marginY;
                break;
            case LauncherConfigEntity.Position.START_TOP:
                params.gravity = Gravity.TOP | Gravity.START; //左上
                lp.leftMargin = marginX;
                // For top positions the offset is added again so the button clears the status bar;
                // with no configured Y offset and a 72px offset, topMargin is 144px.
                lp.topMargin = marginY + defaultOffset;
                break;
            default:
                params.gravity = Gravity.TOP | Gravity.END; //右上
                lp.rightMargin = marginX;
                lp.topMargin = marginY + defaultOffset;
                break;
        }
        // An empty title hides the button, but the countdown below still runs and still routes
        // when it ends.
        if (TextUtils.isEmpty(entity.getSkippedBtnTitle())) {
            skipButton.setVisibility(View.GONE);
        } else {
            skipButton.setVisibility(View.VISIBLE);
            // Fallback passed to parseColorOrDefault when the config gives no usable background
            // colour.
            int defaultColor = ColorParser.parseColor("#80000000");

            int bgColor = ColorParser.parseColorOrDefault(entity.getSkippedBtnBackgroundColor(), defaultColor);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(bgColor);
            // GradientDrawable clamps the radius to half the shorter side, so a 100dp radius gives
            // rounded ends on any button shorter than 200dp.
            drawable.setCornerRadius(DeviceUtils.dp2px(this, 100.0F));
            skipButton.setBackground(drawable);

            skipButton.setText(entity.getSkippedBtnTitle());

            int textColor = ColorParser.parseColorOrDefault(entity.getSkippedBtnTitleColor(), Color.WHITE);
            skipButton.setTextColor(textColor);

            skipButton.setOnClickListener(v -> onSkipClick(v));
        }

        // A countdown of zero or less routes at once, so the splash never waits.
        int countdowns = entity.getCountdown();
        if (countdowns > 0) {
            startCountdown(countdowns, entity.getSkippedBtnTitle());
        } else {
            launchTarget(null);
        }
    }

    public CountDownTimer countDownTimer;

    /**
     * The timer is null until startCountdown runs, hence the check.
     */
    public final void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public final void startCountdown(int countdowns, final String title) {
        // Pads the seconds to two digits, so 5 shows as "05" and 120 stays "120".
        DecimalFormat format = new DecimalFormat("00");

        boolean isNotEmpty = !TextUtils.isEmpty(title);

        // The long factor keeps the product from overflowing int; 5 seconds gives a 5000ms timer
        // ticking every 1000ms.
        countDownTimer = new CountDownTimer(countdowns * (long) 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isNotEmpty) {
                    // Ceiling keeps the label on the whole second still running; 4999ms left shows
                    // 5 and 1ms left shows 1, so zero is never shown.
                    int number = (int) Math.ceil(millisUntilFinished / 1000.0);
                    if (number > 0) {
                        StringBuilder txt = new StringBuilder();
                        txt.append(title);
                        if (number >= 0) {
                            txt.append(" ");
                            txt.append(format.format(number));
                        }

                        skipButton.setText(txt.toString());
                    }
                }
            }

            @Override
            public void onFinish() {
                // Routes with no URL, the same result as tapping skip.
                launchTarget(null);
            }
        };
        countDownTimer.start();
    }

    public final void showSplashContent(LauncherConfigEntity entity) {
        // A Lottie URL wins over an image URL when both are set.
        if (!TextUtils.isEmpty(entity.getLottie())) {
            lottieView.setAnimationFromUrl(entity.getLottie());
            lottieView.setRepeatCount(ValueAnimator.INFINITE);
            lottieView.playAnimation();
        } else if (!TextUtils.isEmpty(entity.getImage())) {
            FitCenter transformations = new FitCenter();
            // FitCenter is also wrapped for animated WebP, so static and animated images get the
            // same fit.
            Glide.with(this).load(entity.getImage())
                    .optionalTransform(transformations)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformations))
                    .into(lottieView);
        } else {
            // With nothing to show, the splash is skipped at once; onConfigLoaded then sees
            // isFinishing and skips the button setup.
            lottieView.setVisibility(View.GONE);
            launchTarget(null);
            return;
        }
        lottieView.setVisibility(View.VISIBLE);
        // Default when no config dimension overflows the screen, or when neither is set.
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

        boolean hasWidth = entity.getImageWidth() != null && entity.getImageWidth() > 0;
        boolean hasHeight = entity.getImageHeight() != null && entity.getImageHeight() > 0;
        int expectWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int expectHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean isIgnoreWidth = false;
        if (hasWidth) {
            int maxWidth = DeviceUtils.getAppScreenWidth();
            // Example: 400dp at density 3 is 1200px; on a 1080px-wide screen that overflows, so
            // the width becomes MATCH_PARENT.
            expectWidth = DeviceUtils.dp2px(this, entity.getImageWidth());
            isIgnoreWidth = expectWidth > maxWidth;

            if (isIgnoreWidth) {
                expectWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

        boolean isIgnoreHeight = false;
        if (hasHeight) {
            int maxHeight = DeviceUtils.getAppScreenHeight();
            expectHeight = DeviceUtils.dp2px(this, entity.getImageHeight());
            isIgnoreHeight = expectHeight > maxHeight;

            if (isIgnoreHeight) {
                expectHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

        // Only the height overflowed and no width was given, so the view fills the screen and
        // scales the content to fit inside it.
        if (isIgnoreHeight && !hasWidth) {
            //高布满 缩放
            scaleType = ImageView.ScaleType.FIT_CENTER;
            expectWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (isIgnoreWidth && !hasHeight) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
            expectHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // With no size given at all, the view fills the container and keeps CENTER_CROP.
        if (!hasWidth && !hasHeight) {
            expectWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            expectHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        ViewGroup.LayoutParams layoutParams = lottieView.getLayoutParams();
        layoutParams.width = expectWidth;
        layoutParams.height = expectHeight;

        lottieView.setScaleType(scaleType);

        int defaultColor = Color.TRANSPARENT;

        // The container colour shows around a view smaller than the screen; transparent is the
        // fallback.
        binding.container.setBackgroundColor(ColorParser.parseColorOrDefault(entity.getBackgroundColor(), defaultColor));


        lottieView.setOnClickListener(v -> onBannerClick(entity, v));

    }

    private void onBannerClick(LauncherConfigEntity entity, View v) {
        // Without a URL the tap is ignored and the countdown keeps running.
        if (TextUtils.isEmpty(entity.getUrl())) {
            return;
        }
        launchTarget(entity.getUrl());
    }

    @Override
    public void initView() {
        super.initView();

        @Nullable Intent intent = getIntent();
        if (intent != null) {
            // Clears the explicit component and selector on the launch intent, leaving only its
            // data URI for routing.
            intent.setComponent(null);
            intent.setSelector(null);
        }

        // Not the task root means another launch already set up the task: a data URI is routed at
        // once, otherwise this activity just closes, and the views below are never bound.
        if (!isTaskRoot() && intent != null) {
            if (intent.getData() != null) {
                LogUtils.logDebug("------>launcher 后续启动，需要跳转");
                launchTarget(intent.getDataString());
            } else {
                LogUtils.logDebug("------>launcher 后续启动，不需要跳转");
                finish();
            }
            return;
        }

        lottieView = binding.lottieIcon;

        skipButton = binding.titleText;

        imageView = binding.icon;
        // Granted or denied, the result goes to handleLaunchIntent, so the answer never changes
        // the flow.
        PermissionRequest request = AndPermission.with(this).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        request.onGranted(this::onPermissionsGranted);
        request.onDenied(this::onPermissionsDenied);
        request.start();

    }

    private void onPermissionsGranted(List<String> permissions) {
        handleLaunchIntent();
    }

    private void onPermissionsDenied(List<String> permissions) {
        handleLaunchIntent();
    }

    public final void handleLaunchIntent() {
        // A deep link skips the splash; only a plain launch loads the config.
        if (getIntent() != null && getIntent().getData() != null) {
            launchTarget(getIntent().getDataString());
        } else {
            viewModel.loadLandingPage();
        }
    }

    private void onSkipClick(View v) {
        cancelCountdown();
        launchTarget(null);
    }

    public final void launchTarget(@Nullable String url) {
        // When Router.openSwitchTab reports it handled the URL, nothing else is started.
        if (Router.openSwitchTab(this, url)) {
            finish();
            return;
        }
        @Nullable Intent firstIntent = new Intent();
        // A parsed value of "empty_target" is treated the same as no URL.
        String targetUrl = Router.parseLandingUrl(url);
        int count = ActivityTrackerManager.getInstance().getTracker().getActivityCount();

        // Example: a plain launch with one tracked activity opens HomeActivity; with more than
        // one, this activity only closes.
        if (TextUtils.isEmpty(url) || TextUtils.equals(targetUrl, "empty_target")) {
            //多个activity前台，直接关闭
            if (count > 1) {
                finish();
                return;
            }

            firstIntent.setClassName("com.bratetia.gaj", "com.bratetia.yst.main.view.HomeActivity");
            startActivity(firstIntent);
        } else {
            LogUtils.logDebug("------>需要跳转:%s", count);
            // With one tracked activity or fewer, HomeActivity and DGWebActivity start together,
            // so going back from the web page lands on HomeActivity.
            if (count <= 1) {
                firstIntent.setClassName("com.bratetia.gaj", "com.bratetia.yst.main.view.HomeActivity");

                @Nullable Intent secondIntent = new Intent();
                secondIntent.setClassName("com.bratetia.gaj", "com.bratetia.yst.webcontainer.ui.DGWebActivity");
                // Falls back to the raw URL when parsing returns an empty string.
                secondIntent.putExtra("key_open_url", !TextUtils.isEmpty(targetUrl) ? targetUrl : url);
                startActivities(new Intent[]{firstIntent, secondIntent});
            } else {
                // Other activities already exist, so only the web activity is opened on top of
                // them.
                firstIntent.setClassName("com.bratetia.gaj", "com.bratetia.yst.webcontainer.ui.DGWebActivity");
                firstIntent.putExtra("key_open_url", !TextUtils.isEmpty(targetUrl) ? targetUrl : url);
                startActivity(firstIntent);
            }
        }
        // Every routing path ends here, so this activity never stays in the back stack.
        finish();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent with no data only closes this activity; with data, it is stored first so
        // later getIntent calls see it.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }
        //设置最新的intent
        setIntent(intent);
        launchTarget(intent.getDataString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its onFinish cannot call launchTarget after this activity is
        // destroyed.
        cancelCountdown();
    }
}

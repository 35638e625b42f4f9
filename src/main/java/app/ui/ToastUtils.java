/*
 * Shows short on-screen messages, either as the platform's plain toast or through ToastBuilder,
 * which inflates a custom layout with an icon and text. Each show method first checks whether the
 * caller is on the main thread. If so, it builds and shows the toast at once; otherwise it hands
 * the same work to AppExecutors.postMain. The builder-based methods take their Context from
 * AppContextHolder, so setContext must have run before any of them. They differ only in the icon
 * (message, error or default) and in whether a duration is given.
 */
package app.ui;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.thread.AppExecutors;

public class ToastUtils {

    /**
     * Builds a toast from a custom inflated layout with an icon and a message. The defaults are
     * centered, LENGTH_SHORT and defaultIcon, and the setters below return this for chaining.
     */
    public static class ToastBuilder {
        /**
         * Set once by the constructor; the setters act on these same objects, so the builder's
         * state is the toast and its views themselves.
         */
        public Toast _toast;
        public ImageView _iconView;
        public TextView _messageView;

        public ToastBuilder(Context ctx) {
            // Inflated with no parent, so the layout is attached only by handing it to the toast
            // through setView below.
            View layout = LayoutInflater.from(ctx).inflate(LayoutIds.toast, null);
            _toast = new Toast(ctx);
            _iconView = layout.findViewById(ViewIds.icon);
            _messageView = layout.findViewById(ViewIds.toastMessage);
            _iconView.setBackgroundResource(DrawableIds.defaultIcon);
            _toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            _toast.setDuration(Toast.LENGTH_SHORT);
            _toast.setView(layout);
        }

        public ToastBuilder setDuration(int duration) {
            _toast.setDuration(duration);
            return this;
        }

        public ToastBuilder setIconBackground(int icon) {
            // findViewById gives null when the layout lacks the id; the setter then does nothing
            // but still returns this.
            if (_iconView != null)
                _iconView.setBackgroundResource(icon);
            return this;
        }

        /**
         * With args, the format string is expanded through String.format; without, it is shown as
         * it is.
         */
        public ToastBuilder setMessage(String format, Object... args) {
            // Skipping String.format when there are no args means a message such as "50% done"
            // passed from showMessage is shown literally instead of being parsed as a format.
            if (_messageView != null)
                _messageView.setText(args.length == 0 ? format : String.format(format, args));
            return this;
        }

        public void show() {
            _toast.show();
        }

        public void showFor(int duration) {
            setDuration(duration);
            show();
        }
    }


    /**
     * Returns null until AppContextHolder.setContext has been called.
     */
    public static Context getAppContext() {
        return AppContextHolder.getInstance().getContext();
    }

    public static void showToast(Context ctx, String message) {
        // A null context, or a null or empty message, shows nothing on any thread.
        if (ctx != null && !TextUtils.isEmpty(message)) {
            // Comparing loopers tells whether this is the main thread; only then is the toast made
            // here, since the platform requires a Looper thread to create toasts.
            boolean isMain = Looper.myLooper() == Looper.getMainLooper();
            if (isMain) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            } else {
                // ctx and message are captured by the lambda, so the context stays referenced
                // until the posted task runs.
                AppExecutors.postMain(() -> Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show());
            }
        }
    }

    public static void showMessage(String message) {
        boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        if (isMain) {
            // Builds a fresh toast per call; the message icon replaces the constructor's default.
            new ToastBuilder(getAppContext())
                .setMessage(message)
                .setIconBackground(DrawableIds.messageIcon)
                .show();
        } else {
            AppExecutors.postMain(() -> new ToastBuilder(getAppContext())
                .setMessage(message)
                .setIconBackground(DrawableIds.messageIcon)
                .show());
        }
    }

    /**
     * duration goes straight to Toast.setDuration, for example Toast.LENGTH_LONG.
     */
    public static void showMessageFor(String message, int duration) {
        boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        if (isMain) {
            new ToastBuilder(getAppContext())
                .setMessage(message)
                .setIconBackground(DrawableIds.messageIcon)
                .showFor(duration);
        } else {
            AppExecutors.postMain(() -> new ToastBuilder(getAppContext())
                .setMessage(message)
                .setIconBackground(DrawableIds.messageIcon)
                .showFor(duration));
        }
    }

    /**
     * Same as showMessageFor, but with the error icon.
     */
    public static void showWarningFor(String message, int duration) {
        boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        if (isMain) {
            new ToastBuilder(getAppContext())
                .setMessage(message)
                .setIconBackground(DrawableIds.errorIcon)
                .showFor(duration);
        } else {
            AppExecutors.postMain(() -> new ToastBuilder(getAppContext())
                .setMessage(message)
                .setIconBackground(DrawableIds.errorIcon)
                .showFor(duration));
        }
    }

    /**
     * The plain variants keep the constructor's defaultIcon.
     */
    public static void showPlainMessage(String message) {
        boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        if (isMain) {
            new ToastBuilder(getAppContext())
                .setMessage(message)
                .show();
        } else {
            AppExecutors.postMain(() -> new ToastBuilder(getAppContext())
                .setMessage(message)
                .show());
        }
    }

    /**
     * Like showPlainMessage, with the duration applied through showFor before the toast is shown.
     */
    public static void showPlainMessageFor(String message, int duration) {
        boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        if (isMain) {
            new ToastBuilder(getAppContext())
                .setMessage(message)
                .showFor(duration);
        } else {
            AppExecutors.postMain(() -> new ToastBuilder(getAppContext())
                .setMessage(message)
                .showFor(duration));
        }
    }
}

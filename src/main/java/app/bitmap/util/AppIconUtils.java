/*
 * Turns an installed app's launcher icon into a Bitmap, either by taking a bitmap drawable's own
 * bitmap or by painting an adaptive icon's background and foreground layers onto a new canvas. A
 * lookup failure or any other drawable kind gives null.
 */
package app.bitmap.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

public class AppIconUtils {

    /**
     * 获取指定APP的图标
     * @param pm      包管理器
     * @param packName APP包名
     */
    public static Bitmap getAppIcon(PackageManager pm, String packName) {
        try {
            Drawable appIcon = pm.getApplicationIcon(packName);
            if (appIcon instanceof BitmapDrawable) {
                return ((BitmapDrawable)appIcon).getBitmap();
            }

            if(appIcon instanceof AdaptiveIconDrawable) {
                // Background goes at index 0 so the foreground is drawn on top of it.
                Drawable[] layers = new Drawable[2];
                layers[0] = ((AdaptiveIconDrawable) appIcon).getBackground();
                layers[1] = ((AdaptiveIconDrawable) appIcon).getForeground();
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                // The bitmap takes the layer stack's intrinsic size, and the bounds set below
                // match it so the layers fill the whole canvas.
                Bitmap bitmap = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(),
                        layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);
                return bitmap;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap getOwnAppIcon(Context context) {
        // From API 26 adaptive icons can occur, so the layered path is used there. Earlier
        // releases assume a bitmap drawable, and any cast or lookup failure yields null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getAppIcon(context.getPackageManager(), context.getPackageName());
        }
        try {
            return ((BitmapDrawable) context.getPackageManager().getApplicationIcon(context.getPackageName())).getBitmap();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}

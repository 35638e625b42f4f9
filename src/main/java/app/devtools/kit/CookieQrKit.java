/*
 * DoKit entry that shows the cookie-QR icon and name and launches CookieQRCodeActivity when
 * tapped. Its init hook does nothing, so the entry is inert until clicked.
 */
package app.devtools.kit;

import android.content.Context;
import android.content.Intent;

import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.bratetia.library.doraemonkit.activity.CookieQRCodeActivity;

import app.devtools.DrawableResources;
import app.devtools.StringResources;

public class CookieQrKit extends AbstractKit {

    @Override
    public int getIcon() {
        return DrawableResources.cookieQrIcon;
    }

    @Override
    public int getName() {
        return StringResources.cookieQrName;
    }

    @Override
    public void onAppInit(Context context) {

    }

    /**
     * A tap opens CookieQRCodeActivity through an explicit Intent from the given context.
     */
    @Override
    public void onClick(Context activity) {
        activity.startActivity(new Intent(activity, CookieQRCodeActivity.class));
    }

}

/*
 * DoKit entry that opens a bundled test page in the app's web activity. It supplies its icon and
 * name ids, and on click starts that activity by package and class name with the page address in
 * an extra.
 */
package app.devtools.kit;

import android.content.Context;
import android.content.Intent;

import com.didichuxing.doraemonkit.kit.AbstractKit;

import app.devtools.DrawableResources;
import app.devtools.StringResources;

/**
 * H5测试
 */
public class TestWebKit extends AbstractKit {

    @Override
    public int getIcon() {
        return DrawableResources.testWebIcon;
    }

    @Override
    public int getName() {
        return StringResources.testWebName;
    }

    @Override
    public void onAppInit(Context context) {

    }

    @Override
    public void onClick(Context activity) {
        Intent intent = new Intent();
        // Uses the same extra key and target activity as the web-door callback. The address is a
        // file packaged in the app's assets, not a remote page.
        intent.putExtra("key_open_url", "file:///android_asset/dev/webtest.html");
        intent.setClassName("com.bratetia.gaj", "com.bratetia.yst.webcontainer.ui.DGWebActivity");
        activity.startActivity(intent);
    }

}

/*
 * DoKit entry that takes its icon and label from the control-edit resource ids and launches
 * EditControlActivity when clicked. Its onAppInit hook is empty.
 */
package app.devtools.kit;

import android.content.Context;
import android.content.Intent;

import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.bratetia.library.doraemonkit.activity.EditControlActivity;

import app.devtools.DrawableResources;
import app.devtools.StringResources;

public class ControlEditKit extends AbstractKit {

    @Override
    public int getIcon() {
        return DrawableResources.controlEditIcon;
    }

    @Override
    public int getName() {
        return StringResources.controlEditName;
    }

    @Override
    public void onAppInit(Context context) {

    }

    /**
     * A tap opens EditControlActivity through an explicit Intent started from the given context.
     */
    @Override
    public void onClick(Context activity) {
        activity.startActivity(new Intent(activity, EditControlActivity.class));
    }

}

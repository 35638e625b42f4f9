/*
 * Exposes a bridge host's content view and a way to reload it.
 */
package web.bridge;

import android.view.View;

public interface BridgeView {

    View getContentView();

    void reload();

}

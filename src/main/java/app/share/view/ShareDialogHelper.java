/*
 * Builds the share bottom sheet and sets up the app context and platform keys. createDialog puts a
 * ShareSheetView inside the dialog's content container and wraps the caller's callback, so
 * choosing an item closes the sheet before the key is forwarded. The cancel button only closes the
 * sheet. initSdks should run before sharing, so that PlatformRegistry reports the platforms as
 * configured.
 */
package app.share.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.bitmap.util.BitmapUtils;
import app.share.core.PlatformRegistry;
import app.share.model.ShareSheetData;
import app.share.ui.LayoutIds;
import app.share.ui.ShareCallback;
import app.share.ui.ShareViewIds;

public class ShareDialogHelper {
  public static Dialog createDialog(Context context, ShareSheetData shareSheetData, ShareCallback callback) {
    BottomSheetDialog shareDialog = new BottomSheetDialog(context);
    shareDialog.setContentView(LayoutIds.dialogLayout);
    // The sheet view's default background is made transparent so the inflated layout's own
    // background shows.
    View rootView = shareDialog.getDelegate().findViewById(ShareViewIds.bottomSheet);
    if(rootView != null){
      rootView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
    }
    FrameLayout rootLayout = shareDialog.findViewById(ShareViewIds.contentContainer);
    // Dismissing before forwarding means the callback runs with the sheet already closing, and the
    // isShowing check avoids a second dismiss.
    FrameLayout mainContentView = createContentView(context, shareSheetData, actionKey -> {
      if (shareDialog.isShowing()) {
        shareDialog.dismiss();
      }
      if (callback != null) {
        callback.onSelect(actionKey);
      }
    });
    // If the layout lacks the container, the item rows are built but never attached.
    if(rootLayout != null){
      rootLayout.addView(mainContentView);
    }
    TextView tvCancel = shareDialog.findViewById(ShareViewIds.cancelButton);
    if (tvCancel != null) {
      // Cancel closes the sheet without calling the callback.
      tvCancel.setOnClickListener(v -> {
        shareDialog.dismiss();
      });
    }
   return  shareDialog;
  }


  public static FrameLayout createContentView(Context context, ShareSheetData data, ShareCallback callback) {
    return new ShareSheetView(context, data, callback);
  }

  public static void initSdks(Context context) {
    // Stores the application context rather than the given one, so an Activity passed in is not
    // retained; ShareConfig.getAppName reads it later.
    BitmapUtils.setAppContext(context.getApplicationContext());
    // Each setter fills every PlatformConfig of its family, for example setWxKey fills all three
    // WeChat entries.
    PlatformRegistry.setWxKey("YOUR_WECHAT_APP_ID");
    PlatformRegistry.setQqKey("YOUR_QQ_APP_ID");
    PlatformRegistry.setDingTalkKey("null");
  }
}

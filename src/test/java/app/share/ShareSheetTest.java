/*
 * Checks the share sheet that ShareDialogHelper.createDialog builds from two item groups. The top
 * and bottom rows show item titles, a click reports the item's action key to the callback and
 * dismisses, and an empty row is hidden together with the divider. The selected list keeps every
 * key reported across dialogs in a test, so later assertions include earlier clicks. The last test
 * binds ShareItemAdapter by hand to check that rebinding a holder to an item without an icon
 * clears the old drawable.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.share.model.ShareSheetData;
import app.share.model.group.ListItemGroup;
import app.share.model.item.CopyUrlItem;
import app.share.model.item.CustomItem;
import app.share.model.item.QqItem;
import app.share.model.item.RefreshItem;
import app.share.model.item.ShareItem;
import app.share.model.item.WxSessionItem;
import app.share.model.item.WxTimelineItem;
import app.share.ui.ShareViewIds;
import app.share.view.ShareDialogHelper;
import app.share.view.ShareItemAdapter;

@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> selected = new ArrayList<>();

    /**
     * Shows the dialog and idles the main looper so the RecyclerViews have laid out children
     * before the tests read them.
     */
    private Dialog show(List<ShareItem> first, List<ShareItem> second) {
        Dialog dialog = ShareDialogHelper.createDialog(activity,
                new ShareSheetData(new ListItemGroup(first), new ListItemGroup(second)), selected::add);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Collects, in order, the title text of each child currently attached to the list.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(ShareViewIds.itemTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void sheetShowsBothRowsAndAnItemReportsItsActionKey() {
        Dialog dialog = show(Arrays.asList(new WxSessionItem(), new WxTimelineItem(), new QqItem()),
                Arrays.asList(new CopyUrlItem(), new RefreshItem(), new CustomItem("Mine", null, "my.tag")));
        RecyclerView top = dialog.findViewById(ShareViewIds.topList);
        RecyclerView bottom = dialog.findViewById(ShareViewIds.bottomList);
        assertEquals(Arrays.asList("微信", "朋友圈", "QQ"), titles(top));
        assertEquals(Arrays.asList("复制链接", "刷新", "Mine"), titles(bottom));
        assertEquals(View.VISIBLE, dialog.findViewById(ShareViewIds.divider).getVisibility());

        // Clicking the third bottom item reports CustomItem's third argument, my.tag, and closes
        // the sheet.
        bottom.getChildAt(2).performClick();
        assertEquals(Arrays.asList("my.tag"), selected);
        assertFalse(dialog.isShowing());

        dialog = show(Arrays.asList(new WxSessionItem()), Arrays.asList(new CopyUrlItem()));
        ((RecyclerView) dialog.findViewById(ShareViewIds.topList)).getChildAt(0).performClick();
        // The second dialog's key is appended after my.tag because selected lives for the whole
        // test.
        assertEquals(Arrays.asList("my.tag", "menu.share.wxsession"), selected);
    }

    @Test
    public void emptyRowIsHiddenAndCancelOnlyDismisses() {
        Dialog dialog = show(Arrays.asList(new WxSessionItem()), new ArrayList<>());
        assertEquals(View.GONE, dialog.findViewById(ShareViewIds.bottomList).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(ShareViewIds.divider).getVisibility());
        // Cancel dismisses without calling the selection callback, so selected stays empty.
        dialog.findViewById(ShareViewIds.cancelButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(selected.isEmpty());
    }

    @Test
    public void aRecycledItemDropsThePreviousIcon() throws Exception {
        // Writes a real PNG under the files directory so the custom item has an icon path to load.
        File png = new File(activity.getFilesDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareItemAdapter adapter = new ShareItemAdapter(new ListItemGroup(
                Arrays.asList(new CustomItem("Pic", png.getPath(), "a"), new CopyUrlItem())), null);
        // The holder is created outside any RecyclerView with view type 0 and bound by hand to
        // positions 0 and 1 in turn.
        ShareItemAdapter.ItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // The icon loads asynchronously, so the test waits for the drawable before rebinding.
        ShareTestSupport.await(() -> holder.icon.getDrawable() != null);
        assertNotNull(holder.icon.getDrawable());
        // Position 1 has no icon path, so after rebinding the drawable must be null rather than
        // left over from position 0.
        adapter.onBindViewHolder(holder, 1);
        assertNull(holder.icon.getDrawable());
    }
}

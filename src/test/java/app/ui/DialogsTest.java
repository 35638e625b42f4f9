/*
 * Drives the app's dialogs and toasts inside a UiTestActivity under Robolectric and checks their
 * state by reading the dialogs' view fields directly. Plain dialogs are shown synchronously. The
 * fragment-based MessageDialog needs the main looper idled after show and again after a click
 * before its state can be checked. Each test wires a callback that records into a local list or
 * one-element array, then clicks a view and checks both the recorded value and that the dialog
 * closed.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetia.library.uikit.fragmentdialog.DGDialogConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.cache.list.ColorParser;
import app.init.AppContext;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ListDialog;
import app.ui.dialog.TextDialog;
import app.ui.dialog.MessageDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private UiTestActivity activity;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // setup() runs the activity through create, start and resume, so dialogs have a live
        // window to attach to.
        activity = Robolectric.buildActivity(UiTestActivity.class).setup().get();
    }

    @Test
    public void confirmDialogButtonsAnswerAndDismiss() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        List<String> clicks = new ArrayList<>();
        dialog.setTitle("Update");
        dialog.setMessage("A new version is out");
        dialog.setPositiveButton("Now", v -> clicks.add("yes"));
        dialog.setNegativeButton("Later", v -> clicks.add("no"));
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Update", dialog.titleView.getText().toString());
        assertEquals(0xFF2163E0, dialog.positiveButton.getCurrentTextColor());
        assertEquals(0xFF8A8F99, dialog.negativeButton.getCurrentTextColor());

        // One click both runs the listener and dismisses the dialog; the negative listener must
        // not fire, so the list holds only yes.
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[yes]", clicks.toString());
    }

    @Test
    public void listDialogReportsTheClickedRow() {
        ListDialog dialog = new ListDialog(activity);
        // A one-element array lets the lambda write the index back, since captured locals must be
        // effectively final.
        int[] which = {-1};
        dialog.setTitle("Open with");
        dialog.setVerticalItems(new CharSequence[]{"Map A", "Map B"}, new String[]{"#FF0000", "#00FF00"},
                (d, w) -> which[0] = w);
        dialog.show();
        // A divider above each row, the first included since a title is shown.
        assertEquals(4, dialog.itemContainer.getChildCount());
        assertEquals(0xFFEBEBEB, ((ColorDrawable) dialog.itemContainer.getChildAt(0).getBackground()).getColor());
        // With a divider before each row, row i sits at child 2i + 1, so the second row (index 1)
        // is child 3.
        TextView second = (TextView) dialog.itemContainer.getChildAt(3);
        assertEquals("Map B", second.getText().toString());
        // The string colour "#00FF00" is expected back as the opaque int 0xFF00FF00.
        assertEquals(0xFF00FF00, second.getCurrentTextColor());
        second.performClick();
        assertEquals(1, which[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messageDialogShowsConfigAndReportsButton() {
        DGDialogConfig.Button ok = new DGDialogConfig.Button("ok", "OK", null, null, null);
        DGDialogConfig.Button cancel = new DGDialogConfig.Button("no", "Cancel", null, null, null);
        int[] index = {-1};
        // buttons(cancel, ok) fixes the indices the listener reports: cancel is 0 and ok is 1.
        MessageDialog dialog = MessageDialog.newBuilder().title("Notice").content("Saved")
                .headerPaddingBottom(5).buttons(cancel, ok)
                .listener((i, button, d) -> index[0] = i).build();
        dialog.show(activity.getSupportFragmentManager(), "modal");
        // Showing a DialogFragment commits a fragment transaction that runs on the main looper;
        // idling runs it so the views exist.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(dialog.getDialog());
        assertEquals("Notice", dialog.titleView.getText().toString());
        assertEquals("Saved", dialog.contentView.getText().toString());
        // The builder takes the padding in dp, and the view is expected to hold it converted to
        // pixels.
        assertEquals(ColorParser.dpToPx(5), dialog.headerLayout.getPaddingBottom());
        // Two buttons in a row with a divider between them.
        assertEquals(LinearLayout.HORIZONTAL, dialog.buttonContainer.getOrientation());
        // The children are cancel, divider and ok, so OK is child 2.
        TextView okView = (TextView) dialog.buttonContainer.getChildAt(2);
        assertEquals("OK", okView.getText().toString());
        okView.performClick();
        // The dismissal after the click also goes through the main looper, hence the second idle
        // before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, index[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void loadingDialogAndToastsShowTheirTexts() {
        // A null footer is expected to hide the footer view rather than show an empty one.
        TextDialog loading = new TextDialog(activity).setMessage("Loading").setFooter(null);
        loading.show();
        assertEquals("Loading", loading._messageView.getText().toString());
        assertEquals(View.GONE, loading._footerView.getVisibility());

        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
        // A '%' in the message is shown as it is.
        ToastUtils.showMessage("100% done");
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("100% done", ((TextView) view.findViewById(ViewIds.toastMessage)).getText().toString());
        // A null message is shown as an empty string.
        ToastUtils.showMessage(null);
        assertEquals("", ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toastMessage)).getText().toString());
        // showToast is expected to give a plain text toast, whose text is read without looking
        // into a custom view.
        ToastUtils.showToast(activity, "plain");
        assertEquals("plain", ShadowToast.getTextOfLatestToast());
    }
}

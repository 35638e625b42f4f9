/*
 * Exercises the navigation bar, the web progress bar and the tab bar. Each is added to a
 * UiTestActivity's root, and its text, colours, click routing and layout sizes are checked through
 * its exposed view fields. The navigation test measures and lays out the bar by hand to check the
 * status-bar spacer. The progress test advances the main looper clock so a delayed hide can run.
 * The tab-bar test checks selection events, badges and how item offsets change the menu height.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetia.library.uikit.DGProgressBar;
import com.bratetia.library.uikit.navigation.DGNavigationBar;
import com.bratetia.library.uikit.tabbar.DGTabBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.init.AppContext;
import app.tabbar.item.TabItemConfig;
import app.tabbar.item.TabItemView;
import app.util.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class UiKitTest {
    private UiTestActivity activity;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(UiTestActivity.class).setup().get();
    }

    /**
     * Builds a navigation item with only a title and a tint mode; its other fields keep their
     * defaults unless the caller sets them.
     */
    private static DGNavigationBar.NavItem item(String title, String tintMode) {
        DGNavigationBar.NavItem item = new DGNavigationBar.NavItem();
        item.title = title;
        item.tintMode = tintMode;
        return item;
    }

    @Test
    public void navigationBarShowsItemsAndRoutesClicks() {
        DGNavigationBar bar = new DGNavigationBar(activity, null);
        activity.root.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        List<DGNavigationBar.NavItem> clicked = new ArrayList<>();
        DGNavigationBar.NavItem left = item("L", null);
        left.iconUrl = "file:///android_asset/none.png";
        // The setters return the bar, so the whole setup is one chain; the tint colour comes last
        // and is still expected on items added before it.
        bar.setCenterTitle("Home").setLeftText("Back")
                .setLeftItems(Arrays.asList(left))
                .setRightItems(Arrays.asList(item("A", null), item("B", "original")))
                .setRightItemClickListener((v, it) -> clicked.add(it))
                .setTintColor("#FF0000");

        assertEquals("Home", bar.centerTitle.getText().toString());
        assertEquals(View.VISIBLE, bar.centerTitleContainer.getVisibility());
        // Right items are shown reversed: the first one ends up rightmost.
        TextView b = (TextView) bar.rightItemsContainer.getChildAt(0);
        TextView a = (TextView) bar.rightItemsContainer.getChildAt(1);
        assertEquals("B", b.getText().toString());
        assertEquals(Color.RED, a.getCurrentTextColor());
        // Item B has tint mode "original", so it keeps its own colour while A and the left title
        // take the red tint.
        assertFalse(b.getCurrentTextColor() == Color.RED);
        assertEquals(Color.RED, bar.leftTitle.getCurrentTextColor());

        a.performClick();
        // An item with an icon and a title adds an image (loaded by Glide) and a text.
        assertEquals(2, bar.leftItemsContainer.getChildCount());
        // Clicking the left item's text must not reach the right-item listener, so the list still
        // holds only A afterwards.
        bar.leftItemsContainer.getChildAt(1).performClick();
        assertEquals(1, clicked.size());
        assertEquals("A", clicked.get(0).title);

        // With the status-bar spacer shown, the bar's views sit below it.
        bar.setStatusBarSpacerVisible(true);
        // The width is exact and the height only capped at 2000, so the bar picks its own height,
        // expected to be its bar height plus the status bar height.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 1080, bar.getMeasuredHeight());
        int status = DeviceUtils.getStatusBarHeight();
        assertTrue(status > 0);
        assertEquals(bar.barHeight + status, bar.getMeasuredHeight());
        // The left title fills the band below the spacer: it starts at the status bar height and
        // ends at the bar's bottom.
        assertEquals(status, bar.leftTitle.getTop());
        assertEquals(bar.getMeasuredHeight(), bar.leftTitle.getBottom());
    }

    @Test
    public void progressBarShowsWhileLoadingAndHidesWhenDone() {
        DGProgressBar bar = new DGProgressBar(activity, null);
        activity.root.addView(bar);
        // Starting hidden shows that a progress below 100 makes the bar visible again by itself.
        bar.setVisibility(View.GONE);
        bar.setWebProgress(10);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setWebProgress(100);
        // The hide at 100 is not immediate; advancing the main looper's clock by two seconds lets
        // the delayed hide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * Builds a tab with blue selected and gray unselected text, so a title's colour tells whether
     * that tab is selected.
     */
    private static TabItemConfig tab(String title) {
        TabItemConfig c = new TabItemConfig();
        c.setTitle(title);
        c.setIcon("file:///android_asset/none.png");
        c.setSelectedTextColor(Color.BLUE);
        c.setUnselectedTextColor(Color.GRAY);
        return c;
    }

    @Test
    public void tabBarSelectsAndShowsBadges() {
        DGTabBarView tabBar = new DGTabBarView(activity, null);
        activity.root.addView(tabBar);
        tabBar.getTabBarMenuView().setMenuData(Arrays.asList(tab("One"), tab("Two"), tab("Three")));
        List<String> events = new ArrayList<>();
        tabBar.setOnTabbarSelectedListener(v -> events.add("select:" + v.getItemPosition()));
        tabBar.setOnTabbarItemReselectedListener(v -> events.add("again:" + v.getItemPosition()));

        TabItemView two = tabBar.getTabBarMenuView().getMenuItemView(1);
        assertEquals("Two", two.titleView.getText().toString());
        // Right after setMenuData, the first tab is the selected one.
        assertEquals(Color.BLUE, tabBar.getTabBarMenuView().getMenuItemView(0).titleView.getCurrentTextColor());
        // Clicking tab 1 reports a selection but leaves tab 0 selected, since the next click on
        // tab 0 counts as a reselect; moving the selection is left to selectTab.
        two.performClick();
        tabBar.getTabBarMenuView().getMenuItemView(0).performClick();
        assertEquals(Arrays.asList("select:1", "again:0"), events);

        tabBar.selectTab(1, true);
        assertEquals(1, tabBar.getTabBarMenuView().getSelectedPosition());
        assertEquals(Color.BLUE, two.titleView.getCurrentTextColor());
        assertEquals(Color.GRAY, tabBar.getTabBarMenuView().getMenuItemView(0).titleView.getCurrentTextColor());
        assertFalse(tabBar.getTabBarMenuView().getMenuItem(0).isSelected());

        two.setRedTipText("3");
        two.setRedPointVisibility(true);
        assertEquals(View.VISIBLE, two.redTipView.getVisibility());
        assertEquals("3", two.redTipView.getText().toString());
        assertEquals(View.VISIBLE, two.redPointView.getVisibility());
        // The tip text is cleared and then hideBadges is called, after which both badge views must
        // be gone.
        two.setRedTipText(null);
        two.hideBadges();
        assertEquals(View.GONE, two.redTipView.getVisibility());
        assertEquals(View.GONE, two.redPointView.getVisibility());
        // Badges change only the item's own views, and the item stays a direct child of the menu
        // view.
        assertSame(tabBar.getTabBarMenuView(), two.getParent());

        // Raised and lowered items: the bar grows by the largest offset each way.
        int plain = tabBar.getTabBarMenuView().getLayoutParams().height;
        List<TabItemConfig> items = Arrays.asList(tab("A"), tab("B"), tab("C"), tab("D"));
        float[] offsets = {4, 10, -3, -8};
        for (int i = 0; i < offsets.length; i++) {
            items.get(i).setOffset(offsets[i]);
        }
        tabBar.getTabBarMenuView().setMenuData(items);
        float density = activity.getResources().getDisplayMetrics().density;
        // The menu grows by the largest raise (10) plus the largest drop (8), each converted to
        // pixels and truncated. At density 2 that is 20 + 16 = 36 pixels over the plain height.
        assertEquals(plain + (int) (10 * density) + (int) (8 * density), tabBar.getTabBarMenuView().getLayoutParams().height);
    }
}

package app.ui.home.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.DGScrollViewPager;
import com.bratetia.library.uikit.tabbar.DGTabBarView;

import d.l.d_2;

import app.ui.res.HomeDrawableIds;

public class HomeBinding extends AbstractHomeBinding {

    public long dirtyFlags;

    // The layout declares no variables.
    @Override
    public boolean x(int i, Object obj) {
        return true;
    }

    public final FrameLayout root;
    public static final ViewDataBinding.e_2 includedLayouts;
    public static final SparseIntArray sViewsWithIds;
    static {
        includedLayouts = null;

        sViewsWithIds = new SparseIntArray();
        // Values are array slots from r(): 1 becomes the pager and 2 the tab bar. Slot 0 is the
        // root.
        sViewsWithIds.put(HomeDrawableIds.homeBackground, 1);
        sViewsWithIds.put(HomeDrawableIds.homeIconSelected, 2);
    }

    public HomeBinding(d_2 bindingComponent, View view) {
        // Size 3 covers the root plus both mapped slots.
        this(bindingComponent, view, ViewDataBinding.r(bindingComponent, view, 3,includedLayouts, sViewsWithIds));
    }

    public HomeBinding(d_2 bindingComponent, View view, Object[] objArr) {
        // The constructor takes the tab bar before the pager, so slot 2 is passed ahead of slot 1
        // here.
        super(bindingComponent, view, 0, (DGTabBarView) objArr[2], (DGScrollViewPager) objArr[1]);
        // markDirtyAndRebind sets this to 1 at the end of this constructor.
        this.dirtyFlags = -1L;
        this.root = (FrameLayout) objArr[0];
        this.root.setTag(null);
        w(view);
        markDirtyAndRebind();
    }

    // Nothing to bind; only clears the dirty flags.
    @Override
    public void h() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean o() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        u();
    }
}

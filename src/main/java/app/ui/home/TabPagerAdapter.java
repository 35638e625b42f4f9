package app.ui.home;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.core.ui.BaseFragment;

import java.util.List;

public class TabPagerAdapter<T extends BaseFragment> extends FragmentStatePagerAdapter {
    public List<T> tabs;

    public TabPagerAdapter(FragmentManager fragmentManager, List<T> tabs, int behavior) {
        super(fragmentManager, behavior);
        this.tabs = tabs;
    }

    public List<T> getTabs() {
        return tabs;
    }

    // Returns the fragment shown at the given position.
    @Override
    public T getItem(int position) {
        return tabs.get(position);
    }

    public void setTabs(List<T> tabs) {
        this.tabs = tabs;
        // Replacing the list through here tells the pager to refresh its pages.
        notifyDataSetChanged();
    }

    // A page whose fragment is no longer in tabs is dropped, so the new fragment at its position is
    // shown; the fragments kept stay.
    @Override
    public int getItemPosition(Object object) {
        return tabs.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public int getCount() {
        // tabs must be non-null, because this method and getItem read it directly.
        return tabs.size();
    }
}

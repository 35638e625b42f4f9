/*
 * Maps layout resource ids to ViewDataBinding classes for this module. layoutIds translates a
 * resource id into local index 1 or 2, and getDataBinder checks the root view's tag before
 * building a FrameBinding or a WebPageBindingImpl. collectDependencies returns three further
 * mappers, and the remaining lookups return 0 or null for any input.
 */
package com.bratetia.yst.webcontainer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bridge.LayoutResIds;
import ui.binding.FrameBinding;
import ui.binding.WebPageBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are resource ids and values are local indexes; SparseIntArray.get yields 0 for an
     * absent key, so 0 means the layout is not handled here.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(LayoutResIds.activityLayoutId, 1);
        layoutIds.put(LayoutResIds.fragmentLayoutId, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.bratetia.library.scan.DataBinderMapperImpl());
        result.add(new com.bratetia.yst.common.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: an id never put in the static block gives 0, skips the switch and falls through
        // to the final null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag names the layout variant the view was inflated from; an untagged view cannot
            // be matched, so it fails at once.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // Only the exact tag string is accepted; any other tag throws instead of
                    // returning null.
                    if ("layout/web_activity_yst_web_0".equals(tag)) {
                        return new FrameBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for web_activity_yst_web is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/web_fragment_yst_web_0".equals(tag)) {
                        return new WebPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for web_fragment_yst_web is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only the first view's tag is checked, and every layout id ends at the null below.
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for every tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for every id.
        return null;
    }
}

/*
 * Creates the generated data bindings for two layouts and lists the other mappers to try for
 * layouts not found here. layoutIdMap turns a layout resource id into a local index, and
 * getDataBinder checks the view's tag against the expected layout before building the matching
 * binding class. Unknown ids give null.
 */
package com.bratetia.yst.main;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.home.databinding.ButtonBinding;
import app.ui.home.databinding.HomeBinding;
import app.ui.res.HomeLayoutIds;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps layout resource ids to local indices 1 and 2; SparseIntArray.get returns 0 for unknown
     * ids, which means "not handled here".
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(2);

    static {
        layoutIdMap.put(HomeLayoutIds.homeTabLayout, 1);
        layoutIdMap.put(HomeLayoutIds.mainTestLayout, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // These mappers are consulted for layouts that this one returns null for.
        List<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.bratetia.yst.common.DataBinderMapperImpl());
        result.add(new com.bratetia.yst.webcontainer.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: an id missing from the map gives 0, skips the switch and returns null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A layout handled here must carry its generated tag; a missing tag throws instead of
            // returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // The tag must match exactly; a view from another layout throws
                    // IllegalArgumentException.
                    if ("layout/main_activity_home_0".equals(tag)) {
                        return new HomeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for main_activity_home is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/main_test_0".equals(tag)) {
                        return new ButtonBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for main_test is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only checks that the first view has a tag; a null result is returned for every layout
        // id.
        if (views != null && views.length != 0) {
            int localizedLayoutId = layoutIdMap.get(layoutId);
            if (localizedLayoutId > 0 && views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Always 0, so a tag string is never resolved to a layout id by this mapper.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}

/*
 * Maps this module's one data-bound layout to its binding class for the AndroidX data binding
 * runtime. It also lists the base-adapter mapper and the common module mapper as dependencies, so
 * their layouts are resolved through them as well.
 */
package com.bratetia.yst.map;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.navigation.map.MapLayoutResources;
import app.binding.NavigationLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to a local case number. SparseIntArray.get returns 0 for an
     * unregistered id, which makes the lookups below skip to null so other mappers can answer.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(1);

    static {
        layoutIdMap.put(MapLayoutResources.mapActivityLayout, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.bratetia.yst.common.DataBinderMapperImpl());
        return result;
    }

    /**
     * For the registered layout, the root view's tag must be exactly "layout/map_activity_map_0"
     * to build a NavigationLayoutBinding. A missing tag throws RuntimeException; any other tag
     * throws IllegalArgumentException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
                                         int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/map_activity_map_0".equals(tag)) {
                        return new NavigationLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for map_activity_map is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Returns null in every case. It throws only when the id is registered and the first view has
     * no tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
                                         int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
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
        // Returns 0 for any tag, so this mapper never resolves a layout from a tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No BR id names are provided by this mapper.
        return null;
    }
}

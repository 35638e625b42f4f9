/*
 * A data-binding mapper whose two getDataBinder variants only guard against untagged root views,
 * using the tagRequiredLayouts lookup, before giving back no binding. Layout tags resolve to id 0
 * and BR ids to no name, so any real binding has to come from the dependency listed in
 * collectDependencies.
 */
package com.bratetia.yst.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds no layouts itself: both binding methods end by returning null, and collectDependencies lists one further
 * mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a key it does not hold, so any layout id not put in this
     * table skips the tag check below.
     */
    public static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = tagRequiredLayouts.get(layoutId);
        // Only a positive mapped value makes a tag required on the root view.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array skips the check because there is no views[0] to inspect; when the
        // array has views, only the first view's tag is tested.
        if (views != null && views.length != 0) {
            int localizedLayoutId = tagRequiredLayouts.get(layoutId);
            if (localizedLayoutId > 0) {
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }
        }

        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Gives 0 for every tag, so no tag resolves to a layout here.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}

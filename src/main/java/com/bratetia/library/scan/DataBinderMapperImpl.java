/*
 * Routes data-binding requests for this module's layouts to their binding classes. layoutIds maps
 * the scan activity layout to local id 1. Unknown layouts give 0 and return null.
 * collectDependencies lists two other mappers to consult.
 */
package com.bratetia.library.scan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bratetia.scan.LayoutIds;
import bratetia.scan.databinding.ScanBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for missing keys, so 0 means "not this module's layout" and local
   * ids start at 1.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(LayoutIds.layoutScanActivity, 1);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // For a known layout the first view must carry a tag, or a RuntimeException is thrown.
    if (views == null || views.length == 0) {
      return null;
    }
    int localId = layoutIds.get(layoutId);
    if (localId > 0) {
      Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localId) {
        case 1: {
          return null;
        }
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: the scan layout id gives 1, then tag "layout/scan_activity_scan_0" yields a
    // ScanBindingImpl; any other tag throws IllegalArgumentException and a missing tag throws
    // RuntimeException.
    int localId = layoutIds.get(layoutId);
    if (localId > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localId) {
        case 1: {
          if ("layout/scan_activity_scan_0".equals(tag)) {
            return new ScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_activity_scan is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bratetia.yst.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // Every tag maps to 0, and convertBrIdToString returns null for every id.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}

/*
 * Maps layout ids to data binding classes for the launcher module. One layout,
 * launcher_activity_launcher, is registered, and its root view is bound to TabItemBinding when its
 * tag matches the expected value. collectDependencies lists two other mappers that the data
 * binding library also consults.
 */
package com.bratetia.yst.launcher;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.tabbar.databinding.TabItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAUNCHERACTIVITYLAUNCHER = 1;

  /**
   * Maps R.layout ids to local constants; get returns 0 for unregistered ids, which the > 0 checks
   * treat as not handled.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.launcher_activity_launcher, LAYOUT_LAUNCHERACTIVITYLAUNCHER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A registered layout whose root has no tag cannot be matched, so it fails immediately.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAUNCHERACTIVITYLAUNCHER: {
          // Only this exact tag is accepted; any other tag on this layout throws.
          if ("layout/launcher_activity_launcher_0".equals(tag)) {
            return new TabItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for launcher_activity_launcher is invalid. Received: " + tag);
        }
      }
    }
    // Unregistered layouts yield null.
    return null;
  }

  /**
   * For a layout with several root views, only the first view's tag is checked, and null is
   * returned in every case.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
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
    // Always 0, so no tag is resolved to a layout id by this mapper.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Always null: this mapper has no binding-resource names to report.
    return null;
  }
}

/*
 * A root data-binding mapper that binds no layouts itself. Both getDataBinder overloads run a tag
 * check and then return null. collectDependencies lists the module mappers that the data-binding
 * framework asks for real bindings. tagRequiredIds starts empty. While it has no entries, get
 * returns 0 for every layout id, so the tag check does not throw.
 */
package com.bratetia.yst;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
      // check if the view has mandatory tag
      if (tagRequiredIds.get(layoutId) > 0) {
        Object tagObj = view.getTag();
        if (tagObj == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
      return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
      // check if the view has mandatory tag
      if (views == null || views.length == 0) {
        return null;
      }
      if (tagRequiredIds.get(layoutId) > 0) {
        Object tagObj = views[0].getTag();
        if (tagObj == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
      return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 8 matches the eight mappers added below.
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(8);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.bratetia.library.doraemonkit.DataBinderMapperImpl());
    mappers.add(new com.bratetia.library.scan.DataBinderMapperImpl());
    mappers.add(new com.bratetia.yst.common.DataBinderMapperImpl());
    mappers.add(new com.bratetia.yst.launcher.DataBinderMapperImpl());
    mappers.add(new com.bratetia.yst.main.DataBinderMapperImpl());
    mappers.add(new com.bratetia.yst.map.DataBinderMapperImpl());
    mappers.add(new com.bratetia.yst.webcontainer.DataBinderMapperImpl());
    return mappers;
  }

  @Override
  public int getLayoutId(String tag) {
    // Every tag maps to 0, and 0 is the result for any tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Every BR id gives null, because this mapper defines no binding ids of its own.
    return null;
  }
}

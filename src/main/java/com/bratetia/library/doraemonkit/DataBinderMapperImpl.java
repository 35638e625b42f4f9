/*
 * Resolves four developer-tool layouts to their data-binding implementations. getDataBinder
 * translates a resource id through INTERNAL_LAYOUT_ID_LOOKUP into a local constant. It then
 * requires the root view's tag to equal the exact tag for that layout and constructs the matching
 * binding. Ids not in the table yield null. collectDependencies names three further mappers. The
 * array overload, getLayoutId and convertBrIdToString resolve nothing here.
 */
package com.bratetia.library.doraemonkit;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.devtools.LayoutResources;
import app.devtools.binding.EditImageLayoutBindingImpl;
import app.devtools.binding.EditTextLayoutBindingImpl;
import app.devtools.binding.ImageTextLayoutBindingImpl;
import app.devtools.binding.SwitchLayoutBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats any value not above 0 as unknown.
   */
  private static final int LAYOUT_DORAMEONACTIVITYAPPCONFIG = 1;

  private static final int LAYOUT_DORAMEONACTIVITYAPPCONSOLE = 2;

  private static final int LAYOUT_DORAMEONACTIVITYCOOKIEQRCODE = 3;

  private static final int LAYOUT_DORAMEONACTIVITYEDITCOOKIE = 4;

  /**
   * Keyed by resource ids from LayoutResources and filled once by the static block. Its capacity
   * of 4 matches its four entries.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutResources.appConfigLayout, LAYOUT_DORAMEONACTIVITYAPPCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutResources.appConsoleLayout, LAYOUT_DORAMEONACTIVITYAPPCONSOLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutResources.cookieQrCodeLayout, LAYOUT_DORAMEONACTIVITYCOOKIEQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutResources.editCookieLayout, LAYOUT_DORAMEONACTIVITYEDITCOOKIE);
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
    // Example: a layout id that is absent from the table gives 0, the check below fails, and the
    // method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with an untagged view is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DORAMEONACTIVITYAPPCONFIG: {
          // Only this exact tag string is accepted. Any other tag for a known layout throws
          // IllegalArgumentException instead of returning null.
          if ("layout/dorameon_activity_app_config_0".equals(tag)) {
            return new EditTextLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dorameon_activity_app_config is invalid. Received: " + tag);
        }
        case  LAYOUT_DORAMEONACTIVITYAPPCONSOLE: {
          if ("layout/dorameon_activity_app_console_0".equals(tag)) {
            return new SwitchLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dorameon_activity_app_console is invalid. Received: " + tag);
        }
        case  LAYOUT_DORAMEONACTIVITYCOOKIEQRCODE: {
          if ("layout/dorameon_activity_cookie_qrcode_0".equals(tag)) {
            return new ImageTextLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dorameon_activity_cookie_qrcode is invalid. Received: " + tag);
        }
        case  LAYOUT_DORAMEONACTIVITYEDITCOOKIE: {
          if ("layout/dorameon_activity_edit_cookie_0".equals(tag)) {
            return new EditImageLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dorameon_activity_edit_cookie is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload never builds a binding. For a known id it only requires the first view to have
    // a tag, and then it returns null just as it does for unknown ids.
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
  public int getLayoutId(String tag) {
    // Returning 0 means this mapper turns no tag into a layout id.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}

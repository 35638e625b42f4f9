/*
 * Horizontal two-row share panel, inflated from the container layout, with a divider between the
 * rows. The constructor sets up both RecyclerViews and then calls bind, which gives each row its
 * own ShareItemAdapter and hides any row whose group is null or empty. sheetData must be non-null.
 */
package app.share.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.model.ShareSheetData;
import app.share.ui.LayoutIds;
import app.share.ui.ShareCallback;
import app.share.ui.ShareViewIds;

public class ShareSheetView extends FrameLayout {
  public RecyclerView lastRecyclerView;
  public RecyclerView topRecyclerView;
  public View dividerView;

  public ShareSheetView(@NonNull Context context, ShareSheetData sheetData, ShareCallback callback) {
    super(context);
    // Attaches the inflated layout to this FrameLayout, so the findViewById calls below search it.
    LayoutInflater.from(getContext()).inflate(LayoutIds.containerLayout, this,
        true);
    topRecyclerView = findViewById(ShareViewIds.topList);

    topRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,
        false));
    // Item animations are turned off on both rows.
    topRecyclerView.setItemAnimator(null);

    lastRecyclerView = findViewById(ShareViewIds.bottomList);
    lastRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,
        false));
    lastRecyclerView.setItemAnimator(null);
    dividerView = findViewById(ShareViewIds.divider);
    bind(sheetData, callback);
  }


  public final void bind(ShareSheetData sheetData, ShareCallback callback) {
    // The divider is made visible first, and either empty row then hides it. For example, 3 top
    // items and a null second group leave only the top row shown.
    dividerView.setVisibility(View.VISIBLE);
    // Adapters are created even for null groups, because ShareItemAdapter reports 0 items for
    // them.
    topRecyclerView.setAdapter(new ShareItemAdapter(sheetData.getFirstGroup(), callback));
    lastRecyclerView.setAdapter(new ShareItemAdapter(sheetData.getSecondGroup(), callback));
    // The separating view is only shown when both rows have items.
    if (sheetData.getSecondGroup() != null && !sheetData.getSecondGroup().getItems().isEmpty()) {
      lastRecyclerView.setVisibility(View.VISIBLE);
    } else {
      dividerView.setVisibility(View.GONE);
      lastRecyclerView.setVisibility(View.GONE);
    }

    if (sheetData.getFirstGroup() != null && !sheetData.getFirstGroup().getItems().isEmpty()) {
      topRecyclerView.setVisibility(View.VISIBLE);
    } else {
      dividerView.setVisibility(View.GONE);
      topRecyclerView.setVisibility(View.GONE);
    }
  }
}

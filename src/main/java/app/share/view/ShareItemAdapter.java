/*
 * RecyclerView adapter that shows one ItemGroup as icon-and-title cells and reports taps through a
 * ShareCallback. Each bound holder loads its icon either from a path through Glide or from the
 * item's drawable resource, then wires the cell's click to the item's action key. A null group
 * shows no cells.
 */
package app.share.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.share.model.group.ItemGroup;
import app.share.model.item.ShareItem;
import app.share.ui.LayoutIds;
import app.share.ui.ShareCallback;
import app.share.ui.ShareViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.io.File;

public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ItemViewHolder> {
  public ShareCallback callback;

  /**
   * An inner class rather than a static one, so each holder reads the adapter's current callback
   * when clicked.
   */
  public class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;

    public ItemViewHolder(View view) {
      super(view);
      icon = view.findViewById(ShareViewIds.itemIcon);
      title = view.findViewById(ShareViewIds.itemTitle);
    }


    private void onItemClick(ShareItem item, View view) {
      // The click listener is set even for a null item, so the null check here keeps taps on such
      // cells from reaching the callback.
      if (callback != null && item != null) {
        callback.onSelect(item.getActionKey());
      }
    }

    public void bind(ShareItem item) {
      if (item != null) {
        String iconPath = item.getIconPath();
        if (!TextUtils.isEmpty(iconPath)) {
          // Neither a URL, an existing file nor a data URI: treat it as raw base64 PNG data.
          if (!iconPath.startsWith("http")
              && !(new File(iconPath)).exists()) {
            if (!iconPath.startsWith("data")) {
              iconPath = "data:image/png;base64," + iconPath;
            }
          }
          // One CircleCrop is shared by the static-image transform and the WebP-animation
          // transform, so both kinds come out round.
          CircleCrop transformation = new CircleCrop();
          Glide.with(this.icon.getContext()).load(iconPath).optionalTransform(transformation)
              .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).into(icon);
        } else {
          // With no icon path, the previous item's image and its pending load are cleared and the
          // item's drawable is used as the background instead.
          Glide.with(this.icon.getContext()).clear(icon);
          icon.setBackgroundResource(item.getIconRes());
        }
        // A null title is shown as empty text rather than passed to setText.
        title.setText(item.getTitle() == null ? "" : item.getTitle());
      }
      // The listener is reset on every bind, so a recycled view always reports its current item.
      itemView.setOnClickListener(v -> onItemClick(item, v));
    }

  }

  public ItemGroup itemGroup;

  public ShareItemAdapter(ItemGroup itemGroup, ShareCallback callback) {
    this.itemGroup = itemGroup;
    this.callback = callback;
  }

  @Override
  public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
    if (getItemCount() >= position) {
      holder.bind(itemGroup.getItems().get(position));
    }
  }

  @NonNull
  @Override
  public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemLayout, parent, false));
  }

  @Override
  public int getItemCount() {
    // Counts through getItems, so a group whose list was set to null yields 0, not an exception.
    return itemGroup == null ? 0 : itemGroup.getItems().size();
  }

}

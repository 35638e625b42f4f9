/*
 * Gives the icon drawable for each share sheet entry: one per platform, plus the copy link and
 * refresh entries. The private constructor makes the class a pure constant holder.
 */
package app.share.ui;

import com.bratetia.gaj.R;

/**
 * Icon ids of the share sheet's items.
 */
public final class ShareMenuIds {
    public static final int wxSessionIcon = R.drawable.share_ic_wx_session;
    public static final int wxTimelineIcon = R.drawable.share_ic_wx_timeline;
    public static final int wxFavoriteIcon = R.drawable.share_ic_wx_favorite;
    public static final int qqIcon = R.drawable.share_ic_qq;
    public static final int qzoneIcon = R.drawable.share_ic_qzone;
    public static final int dingTalkIcon = R.drawable.share_ic_dingtalk;
    public static final int copyUrlIcon = R.drawable.share_ic_copy_url;
    public static final int refreshIcon = R.drawable.share_ic_refresh;

    private ShareMenuIds() {
    }
}

/*
 * Holds the video capture options for a bridge call and turns them into usable values. It gives a
 * recording limit that falls back to 600 when the value is missing or not positive, and a 0/1
 * quality flag. Three checks report which sources were asked for: a null list, a list holding both
 * values, or a list of exactly one value. Other lists, such as an empty one, match none of the
 * three checks.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import android.text.TextUtils;

import java.util.List;

/**
 * @desc: 封装参数
 */
public class BridgeVideoParam {
    /**
     * 默认最大时长
     */
    private static final int MXA_DURATION = 600;
    /**
     * 摄像头(拍摄)/相册(选择)
     */
    private List<String> sourceType;
    /**
     * 视频质量
     */
    private String quality;
    /**
     * 最大录制时间
     */
    private int videoMaximumDuration = MXA_DURATION;

    /**
     * 取值 >0, 否则返回默认最大时长
     *
     * @return
     */
    public int getVideoMaximumDuration() {
        // Both 0 and -5 give 600, while 30 gives 30.
        return videoMaximumDuration <= 0 ? MXA_DURATION : videoMaximumDuration;
    }

    /**
     * 获取视频录制质量, Low 返回 0, 其他返回 1
     *
     * @return
     */
    public int getQuality() {
        // Only the exact string "Low" gives 0; "Medium", "High", null and any other text all give
        // 1.
        return TextUtils.equals(Quality.Low, this.quality)
                ? 0
                : 1;
    }

    /**
     * 不传或同时传入camera和album
     *
     * @return
     */
    public boolean isSourceCameraOrAlbum() {
        // Extra entries beyond the two still return true.
        return sourceType == null || (sourceType.contains(SourceType.ALBUM) && sourceType.contains(SourceType.CAMERA));
    }

    /**
     * 只传入camera
     *
     * @return
     */
    public boolean isSourceCamera() {
        return sourceType != null && sourceType.size() == 1 && sourceType.contains(SourceType.CAMERA);
    }

    /**
     * 只传入album
     *
     * @return
     */
    public boolean isSourceAlbum() {
        return sourceType != null && sourceType.size() == 1 && sourceType.contains(SourceType.ALBUM);
    }

    /**
     * 视频质量
     */
    public interface Quality {
        String High = "High";
        String Low = "Low";
        String Medium = "Medium";
    }

    /**
     * 获取视频的类型
     */
    public interface SourceType {
        String CAMERA = "camera";
        String ALBUM = "album";
    }

}

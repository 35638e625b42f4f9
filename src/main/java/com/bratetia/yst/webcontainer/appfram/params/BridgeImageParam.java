/*
 * Holds image picking and preview options; the helper methods read the sourceType and sizeType
 * lists, whose entries come from SourceType and SizeType.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BridgeImageParam {

    /**
     * quality starts at 80, and 100 is the NO_COMPRESSED value.
     */
    public static final int DEFAULT_COMPRESSED_QUALITY = 80;
    public static final int NO_COMPRESSED = 100;
    public static final int MAX_IMAGE_COUNT = 9;
    public static final int DEFAULT_RATIO = 100;

    /**
     * count starts at the maximum of 9 images.
     */
    public int count = MAX_IMAGE_COUNT;
    public List<String> sourceType;
    public int quality = DEFAULT_COMPRESSED_QUALITY;
    public List<String> sizeType;
    public int width;
    public int height;
    public int dx;
    public int dy;
    public int ratio = DEFAULT_RATIO;
    public String current;
    public String src;
    public List<String>  urls;


    /**
     * True only for a list that is exactly [camera]; [camera, album] fails the size check.
     */
    public boolean isSourceCamera() {
        return sourceType != null && sourceType.size() == 1 && sourceType.contains(SourceType.CAMERA);
    }

    public boolean isSourceAlbum() {
        return sourceType != null && sourceType.size() == 1 && sourceType.contains(SourceType.ALBUM);
    }

    /**
     * A null list counts as both sources; otherwise both strings must appear, extra entries
     * allowed. For example [album] gives false here but true for isSourceAlbum.
     */
    public boolean isSourceCameraOrAlbum() {
        return sourceType == null || (sourceType.contains(SourceType.ALBUM) && sourceType.contains(SourceType.CAMERA));
    }

    public boolean isSizeOriginal() {
        return sizeType != null && sizeType.size() == 1 && sizeType.contains(SizeType.ORIGINAL);
    }

    public boolean isSizeCompressed() {
        return sizeType != null && sizeType.size() == 1 && sizeType.contains(SizeType.COMPRESSED);
    }

    /**
     * Same rule as the source checks: null allows both sizes, and a one-entry list matches only
     * isSizeOriginal or isSizeCompressed.
     */
    public boolean isSizeOriginalOrCompressed() {
        return sizeType == null || (sizeType.contains(SizeType.ORIGINAL) && sizeType.contains(SizeType.COMPRESSED));
    }


    public interface SizeType {
        String ORIGINAL = "original";
        String COMPRESSED = "compressed";
    }

    public interface SourceType {
        String ALBUM = "album";
        String CAMERA = "camera";
    }

}

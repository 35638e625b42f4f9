package app.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 提供一些位图处理相关的工具方法
 */
public class ImageUtils {

	/**
	 * Bitmap裁剪
	 * 
	 * @param recycle
	 *            是否回收证原始bitmap,true is yes
	 * @return null if invalid bitmap, new Bitmap otherwise
	 */
	public static Bitmap cropBitmap(Bitmap src, int x, int y, int width, int height, boolean recycle) {
		if (isEmptyBitmap(src))
			return null;
		// The region must lie inside src, and width and height must be positive. Otherwise
		// createBitmap throws, and nothing here catches it.
		Bitmap dstbmp = Bitmap.createBitmap(src, x, y, width, height);
		// For the whole area of an immutable bitmap createBitmap hands back src itself, which is
		// then kept.
		if (recycle && !src.isRecycled() && dstbmp != src)
			src.recycle();
		return dstbmp;
	}

	/**
	 * 压缩图片
	 * 
	 * @param recycle
	 *            是否回收证原始bitmap,true is yes
	 * @return null if invalid input, new Bitmap otherwise
	 */
	public static Bitmap compressBitmap(Bitmap image, int compressSize, boolean recycle) {
		// A quality outside 0..100 returns null before any encoding is done.
		if (isEmptyBitmap(image) || compressSize < 0 || compressSize > 100)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The format is always JPEG, so any alpha channel is lost in the round trip.
		image.compress(Bitmap.CompressFormat.JPEG, compressSize, baos);

		// The encoded bytes are taken before the source is recycled, because compress has to read
		// the source pixels first.
		byte[] temp = baos.toByteArray();
		// recycle the source bitmap
		if (recycle && !image.isRecycled())
			image.recycle();
		// The result is a new bitmap that carries the JPEG loss. It is null if the bytes cannot be
		// decoded.
		return BitmapFactory.decodeByteArray(temp, 0, temp.length);
	}

	public static Bitmap decodeFile(File file) {
		InputStream is = null;
		try {
			if (file == null)
				return null;
			is = new BufferedInputStream(new FileInputStream(file));
			// decodeStream returns null for data it cannot decode. A missing file goes to the
			// catch and also returns null. The finally block closes the stream on every path.
			return BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	public static Bitmap decodePath(String path) {
		return decodeFile(FileUtils.isFile(path) ? new File(path) : null);
	}

	/**
	 * 根据文件头判断文件的图片类型
	 *
	 * @param file
	 *            要读取的文件
	 * @return 图片类型, 不是可识别的图片时返回 null
	 */
	public static String getFileImageType(File file) {
		if (file == null)
			return null;
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			return getStreamImageType(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeStream(inputStream);
		}
		return null;
	}

	public static String getStreamImageType(InputStream inputStream) {
		if (inputStream == null)
			return null;
		byte[] header = new byte[8];
		try {
			// This reads up to 8 bytes and consumes them from the stream. A short read leaves the
			// rest of header as zero, so a 3-byte stream FF D8 FF still reports JPEG. Only an
			// empty stream returns null.
			if (inputStream.read(header, 0, 8) != -1) {
				return getImageFormat(header);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * header must not be null. The four signatures start with different first bytes, so the order
	 * of the checks does not change the result. An array shorter than 2 bytes gives null.
	 */
	public static String getImageFormat(byte[] header) {
		if (isJpeg(header)) {
			return "JPEG";
		}
		if (isGif(header)) {
			return "GIF";
		}
		if (isPng(header)) {
			return "PNG";
		}
		if (isBmp(header)) {
			return "BMP";
		}
		return null;
	}

	/**
	 * Bmp
	 * 
	 * @param header2
	 *            2 byte file header
	 * @return true is the header is bmp's
	 */
	public static boolean isBmp(byte[] header2) {
		if (header2.length < 2) {
			return false;
		}
		return 0x42 == (header2[0] & 0xff) && 0x4d == (header2[1] & 0xff);
	}

	/**
	 * Bitmap是否有效
	 * 
	 * @param src
	 * @return true is invalidate, false otherwise
	 */
	public static boolean isEmptyBitmap(Bitmap src) {
		return src == null || src.getWidth() == 0 || src.getHeight() == 0;
	}

	/**
	 * Gif
	 * 
	 * @param header8
	 *            8 byte file header
	 * @return true is the header is gif's
	 */
	public static boolean isGif(byte[] header8) {
		if (header8.length < 6) {
			return false;
		}
		// This accepts both GIF87a and GIF89a and looks at the first 6 bytes only.
		return header8[0] == 'G' && header8[1] == 'I' && header8[2] == 'F' && header8[3] == '8'
				&& (header8[4] == '7' || header8[4] == '9') && header8[5] == 'a';
	}

	public static boolean isImageFile(String path) {
		String type = getFileImageType(FileUtils.isFile(path) ? new File(path) : null);
		return type != null;
	}

	/**
	 * Jpeg
	 * 
	 * @param header2
	 *            2 byte file header
	 * @return true is the header is jpeg's
	 */
	public static boolean isJpeg(byte[] header2) {
		if (header2.length < 2) {
			return false;
		}
		// & 0xff maps the signed byte into 0..255. Without it, the byte 0xFF reads as -1 and never
		// equals 0xff.
		return (header2[0] & 0xff) == 0xff && (header2[1] & 0xff) == 0xd8;
	}

	/**
	 * Png
	 * 
	 * @param header8
	 *            8 byte file header
	 * @return true is the header is png's
	 */
	public static boolean isPng(byte[] header8) {
		if (header8.length < 8) {
			return false;
		}
		// All 8 bytes are required, so a shorter array is never reported as PNG.
		return (header8[0] & 0xff) == 0x89 && header8[1] == 'P' && header8[2] == 'N' && header8[3] == 'G'
				&& header8[4] == '\r' && header8[5] == '\n' && (header8[6] & 0xff) == 0x1a && header8[7] == '\n';
	}

	/**
	 * 回收图片
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	/**
	 * 将Bitmap以原始画质保存到文件中
	 * 
	 * @param recycle
	 *            true 自动回收
	 * @return true 保存成功
	 */
	public static boolean saveBitmap(Bitmap bitmap, File file, CompressFormat format, boolean recycle) {
		boolean ret = false;
		if (isEmptyBitmap(bitmap))
			return false;
		if (!FileUtils.ensureFile(file))
			return false;
		BufferedOutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(file));
			// Quality 100 affects only lossy formats. compress returns false on failure, and the
			// bitmap is still recycled when recycle is set.
			ret = bitmap.compress(format, 100, os);
			if (recycle && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (IOException e) {
			e.printStackTrace();
			ret = false;
		} finally {
			FileUtils.closeStream(os);
		}
		return ret;
	}

	public static boolean saveBitmapToPath(Bitmap bitmap, String path, CompressFormat format) {
		return saveBitmap(bitmap, FileUtils.createFileIfAbsent(path), format, false);
	}

	public static boolean saveBitmapToPathAndRecycle(Bitmap bitmap, String path, CompressFormat format,
			boolean recycle) {
		return saveBitmap(bitmap, FileUtils.createFileIfAbsent(path), format, recycle);
	}

	/**
	 * 缩放 Bitmap到指定的高宽
	 * 
	 * @param recycle
	 *            是否回收证原始bitmap,true is yes
	 * @return null if invalid bitmap, new Bitmap otherwise
	 */
	public static Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight, boolean recycle) {
		if (isEmptyBitmap(src))
			return null;
		Bitmap dstbmp = Bitmap.createScaledBitmap(src, newWidth, newHeight, true);

		// At the same size an immutable src is handed back itself, and is then kept.
		if (recycle && !src.isRecycled() && dstbmp != src)
			src.recycle();

		return dstbmp;
	}
}

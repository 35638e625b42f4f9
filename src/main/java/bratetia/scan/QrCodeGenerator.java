/*
 * Renders text as a QR code Bitmap: ZXing encodes the text into a BitMatrix, and the matrix is
 * copied row by row into an ARGB pixel array that fills a new bitmap.
 */
package bratetia.scan;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class QrCodeGenerator {
  public static Bitmap createQrBitmap(String content, int widthPix, int heightPix)
      throws WriterException {
    // Non-positive sizes return null before ZXing is called; a WriterException from encoding
    // reaches the caller.
    if (widthPix <= 0 || heightPix <= 0) {
      return null;
    }

    Hashtable<EncodeHintType, String> qrParam = new Hashtable<>();
    qrParam.put(EncodeHintType.CHARACTER_SET, "UTF-8");

    BitMatrix matrix =
        new MultiFormatWriter()
            .encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, qrParam);

    // 二维矩阵转为一维像素数组
    int h = matrix.getHeight();
    int w = matrix.getWidth();
    int[] pixels = new int[w * h];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        if (matrix.get(x, y)) {
          // Set modules become opaque black and unset ones stay 0, which is fully transparent in
          // ARGB_8888; with w=200, point (3,2) lands at index 403.
          pixels[y * w + x] = 0xff000000;
        }
      }
    }

    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    return bitmap;
  }
}

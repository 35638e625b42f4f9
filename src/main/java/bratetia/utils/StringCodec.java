/*
 * String helpers: URL decoding, a reversible XOR-with-seed encoding written as four-digit decimal
 * groups, and hex output of a message digest.
 */
package bratetia.utils;

import android.net.Uri;
import android.text.TextUtils;

import app.util.LogUtils;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringCodec { 

    public static String decodeUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        return decodeUrl(uri.toString());
    }

    /**
     * Null or empty input comes back unchanged; "a%20b+c" decodes to "a b c", and a malformed
     * escape leaves the input as it was.
     */
    public static String decodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Reverses encodeHexXor: each four-character group is parsed as a decimal number and XORed
     * with the seed character at the same position, and the seed restarts when it runs out.
     * Characters left over after the last full group are ignored, and a parse error is logged and
     * returns nothing decoded.
     */
    public static String decodeHexXor(String encryptbyteArr, String mSeed) {
        String decStr = "";
        char charArr[];

        try {
            charArr = new char[encryptbyteArr.length() / 4];
            int seedIndex = 0;
            for (int i = 0; i < encryptbyteArr.length() / 4; i++, seedIndex++) {
                if (seedIndex == mSeed.length()) {
                    seedIndex = 0;
                }
                charArr[i] = (char) (Integer.parseInt(encryptbyteArr.substring(i * 4, (i * 4) + 4)) ^ mSeed
                        .charAt(seedIndex));
            }
            for (int i = 0; i < encryptbyteArr.length() / 4; i++) {
                decStr += charArr[i];
            }
        } catch (Exception e) {
            LogUtils.logError(e, "decrypt");
        }
        return decStr;
    }

    /**
     * Each character is XORed with the seed character at the same index, and the seed repeats when
     * shorter; values below 1000 are left-padded to four digits, so 'a' (97) with seed 'b' (98)
     * gives 3, written "0003".
     */
    public static String encodeHexXor(String str, String mSeed) {
        int seedIndex = 0;
        int EncryptStr[] = new int[str.length()];
        for (int i = 0; i < str.length(); i++, seedIndex++) {
            if (seedIndex == mSeed.length()) {
                seedIndex = 0;
            }
            EncryptStr[i] = (int) str.charAt(i) ^ (int) mSeed.charAt(seedIndex);
        }
        String xor = "";
        String ss = "";
        for (int i = 0; i < str.length(); i++) {
            if (EncryptStr[i] < 10) {
                ss = "000" + EncryptStr[i];
            } else if (EncryptStr[i] < 100) {
                ss = "00" + EncryptStr[i];
            } else if (EncryptStr[i] < 1000) {
                ss = "0" + EncryptStr[i];
            }
            xor += ss;
        }

        return xor;
    }

    /**
     * Each digest byte becomes two lowercase hex digits, with a leading zero below 16, so 0x0a
     * gives "0a"; if the algorithm is unavailable, the error is logged and an empty string is
     * returned.
     */
    public static String hexDigest(String input) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("");
            StringBuilder dString = new StringBuilder();
            messageDigest.reset();
            messageDigest.update(input.getBytes());
            byte[] digest = messageDigest.digest();
            dString.setLength(0);
            for (int i = 0; i < digest.length; i++) {
                int bytes = digest[i] & 0xff;
                if (bytes < 16) {
                    dString.append('0');
                }
                dString.append(Integer.toHexString(bytes));
            }
            return dString.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logError(e, "");
        }
        return "";

    }

}

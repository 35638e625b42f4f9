/*
 * Guesses a file's type by reading its first bytes, turning them into a hex string and matching
 * that string's start against the signatures held in FileType. The constants are tried in
 * declaration order.
 */
package app.bitmap.util;

import java.io.FileInputStream;
import java.io.InputStream;

public class FileTypeUtils {


    // 文件头签名与对应后缀
    public enum FileType {

        JPEG("FFD8FF", ".jpeg"),
        PNG("89504E47", ".png"),
        GIF("47494638", ".gif"),
        DOC("D0CF11E0", ".doc"),
        /**
         * detectFileType stops at DOC, which has the same signature and is declared earlier, so it
         * never returns this constant.
         */
        XLS("D0CF11E0", ".xls"),
        XML("3C3F786D6C", ".xml"),
        RTF("7B5C727466", ".rtf"),
        HTML("68746D6C3E", ".html"),
        PDF("255044462D312E", ".pdf"),
        ZIP("504B0304", ".zip"),
        RAR("52617221", ".rar");

        public String signature = "";
        public String extension = "";

        private FileType(String fileSignature, String extension) {
            this.signature = fileSignature;
            this.extension = extension;
        }

        public String getExtension() {
            return this.extension;
        }

        public String getSignature() {
            return this.signature;
        }

    }

    /**
     * 转换字节数组字符
     */
    public static String toHexString(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String temp;
        for (byte aSrc : src) {
            // Masking with 0xFF keeps negative bytes from widening to eight hex digits, and single
            // digits get a leading zero.
            temp = Integer.toHexString(aSrc & 0xFF);
            if (temp.length() == 1) {
                builder.append("0");
            }
            builder.append(temp.toLowerCase());
        }
        return builder.toString();
    }

    /**
     * 读取文件类型头
     *
     * @param path 文件路径
     * @return 文件头
     */
    public static String readFileHeader(String path) {
        byte[] buffer = new byte[28];
        try (InputStream inputStream = new FileInputStream(path)) {
            // A file shorter than 28 bytes leaves the rest of the buffer zero, and those zeros
            // still go into the hex string.
            inputStream.read(buffer, 0, 28);
        } catch (Exception exception) {
            return null;
        }
        return toHexString(buffer);
    }

    /**
     * 判断文件类型
     *
     * @return FileType类型
     */
    public static FileType detectFileType(String path) {
        String fileHeader = readFileHeader(path);
        if (fileHeader == null || fileHeader.length() == 0) {
            return null;
        }

        // The signatures are uppercase while toHexString produces lowercase, so the header is
        // uppercased before matching.
        fileHeader = fileHeader.toUpperCase();
        FileType[] fileTypes = FileType.values();

        for (FileType type : fileTypes) {
            if (fileHeader.startsWith(type.getSignature())) {
                return type;
            }
        }
        return null;
    }
}

/*
 * Static hashing helper; md5 throws NullPointerException for null input and IllegalStateException
 * if MD5 is unavailable.
 */
package com.tencent.tyic.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UrlUtils {

    /**
     * UTF-8 字节的 MD5，小写十六进制
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff gives the byte as 0 to 255, so -1 becomes 255 and prints as ff, and
                // %02x pads 15 to 0f.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }
}

package com.quadatix.android.gatasdkbase.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The sign of an upload: the lower-case hex MD5 of the given text.
 */
public class SignUtil {
    public static String sign(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            GATALogger.exception(e);
            return "";
        }
    }
}

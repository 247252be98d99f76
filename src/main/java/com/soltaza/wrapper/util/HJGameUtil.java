package com.soltaza.wrapper.util;

import org.json.JSONArray;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

public class HJGameUtil {
    /**
     * The SDK's request signature: the parameters sorted by key, those with an empty value and
     * "sign" itself left out, joined as k=v&...&key=<secret>, then lower-case MD5 hex. Null for
     * no parameters.
     */
    public static String getHJSign(Map<String, String> map, String key) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        String sign = null;
        try {
            Object[] keys = map.keySet().toArray();
            Arrays.sort(keys);
            StringBuilder sb = new StringBuilder();
            for (Object k : keys) {
                String value = map.get(k);
                if (!"sign".equals(k) && value != null && value.length() > 0) {
                    sb.append(k).append('=').append(value).append('&');
                }
            }
            sb.append("key=").append(key);
            sign = MD5Util.MD5(sb.toString()).toLowerCase();
        } catch (Exception e) {
            HJLog.exception(e);
        }
        return sign;
    }

    /**
     * The parameters as a URL query string (sorted, URL-encoded, empty values left out) with their
     * "sign" appended; null when signing fails.
     */
    public static String getHJSignedParams(Map<String, String> map, String key) {
        String sign = getHJSign(map, key);
        if (sign == null) {
            return null;
        }
        try {
            Object[] keys = map.keySet().toArray();
            Arrays.sort(keys);
            StringBuilder sb = new StringBuilder();
            for (Object k : keys) {
                String value = map.get(k);
                if (!"sign".equals(k) && value != null && value.length() > 0) {
                    sb.append(k).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
                }
            }
            return sb.append("sign=").append(sign).toString();
        } catch (Exception e) {
            HJLog.exception(e);
            return null;
        }
    }

    /**
     * True when the JSON array of user ids holds userId.
     */
    public static boolean existUserId(String userId, String jsonArray) {
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                if (array.optString(i).equals(userId)) {
                    return true;
                }
            }
        } catch (Exception e) {
            HJLog.exception(e);
        }
        return false;
    }
}

package com.soltaza.wrapper.util;

import android.content.Context;

import com.google.gson.Gson;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class HJInitUtil {
    /**
     * The SDK's settings file in the app's assets: one JSON object whose keys are HJInitInfo's
     * field names.
     */
    public static final String CONFIG_FILE = "hj_config.json";

    /**
     * Reads the settings into a new HJInitInfo; null when the file is missing or unreadable. A
     * privacy-update URL on the SDK's server follows the base set in HJConstant.
     */
    public static HJInitInfo getGlobalConfig(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            HJInitInfo info = new Gson().fromJson(reader, HJInitInfo.class);
            String url = info.getPrivacyAgreementUpdateUrl();
            if (url != null && url.startsWith(HJConstant.HJ_base_URL)) {
                info.setPrivacyAgreementUpdateUrl(HJConstant.url(url));
            }
            return info;
        } catch (Exception e) {
            HJLog.e("settings " + CONFIG_FILE + " not readable", e);
            return null;
        }
    }
}

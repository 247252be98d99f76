/*
 * Holds the SDK's shared constants and its mutable endpoint state. Each country constant carries
 * an upload domain and a config domain. setCountry or setDomains rebuild the upload,
 * detect-IP-list and config URLs from those domains plus fixed paths. The URL fields start out
 * from GATA_CHINA and are read through the static getters.
 */
package com.quadatix.android.gatasdkbase;

/**
 * 常量类
 */
public class GATAConstant {


    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = 1;

    public static final int DATA_TYPE_LEVEL = 6;
    public static final int DATA_TYPE_EVENT = 10;
    public static final int DATA_TYPE_BASE_INFO = 19;
    public static final int DATA_TYPE_APP_START = 20;
    public static final int DATA_TYPE_GAEA_LOGIN = 21;
    public static final int DATA_TYPE_DEVICE_TOKEN = 100;
    public static final int DATA_TYPE_LOG = 101;
    public static final int DATA_TYPE_CRASH = 102;
    /**
     * DATA_TYPE_ERROR is the data type GATACrashHandler.initBaseData puts on error events.
     */
    public static final int DATA_TYPE_ERROR = 400;
    public static final int DATA_TYPE_FILE = 401;
    public static final int DATA_TYPE_APP_LIST = 30;
    public static final int DATA_TYPE_TIMED_EVENT = 22;
    public static final int CODE_31 = 31;
    public static final int DATA_TYPE_NETWORK = 32;
    public static final int CODE_301 = 301;


    public enum GATAResult {
        GATA_Succ, GATA_Fail
    }

    public enum GATAAction {
        GATA_REGIST, GATA_LOGIN, GATA_LOGOUT, GATA_TIME
    }

    public enum GATAFirstOpen {
        YES("0"), NO("1");

        private String flag;

        private GATAFirstOpen(String flag) {
            this.flag = flag;
        }

        public String getFlag() {
            return flag;
        }
    }

    // 中国，日本，韩国，欧洲
    public static enum GATACountry {
        /**
         * The domains can be changed through the setters below. Enum constants are single shared
         * instances, so such a change affects every later setCountry call for that country.
         */
        GATA_CHINA("https://cn-upload.example","https://cn-config.example"),
        GATA_JAPAN("https://jp-upload.example","https://jp-config.example"),
        GATA_KOREA("https://kr-upload.example","https://kr-config.example"),
        GATA_EUROPE("https://eu-upload.example","https://eu-config.example");
        private GATACountry(String uploadDomain,String configDomain){
            this.uploadDomain = uploadDomain;
            this.configDomain = configDomain;
        }
        private String uploadDomain;

        private String configDomain;

        public String getConfigDomain() {
            return configDomain;
        }

        public String getUploadDomain() {
            return uploadDomain;
        }

        public void setConfigDomain(String configDomain) {
            this.configDomain = configDomain;
        }

        public void setUploadDomain(String uploadDomain) {
            this.uploadDomain = uploadDomain;
        }
    }

    /**
     * Must stay declared above the URL fields: static initializers run in textual order, and the
     * URL initializers below read this field.
     */
    private static GATACountry currentCountry = GATACountry.GATA_CHINA;

    private final static String UPLOAD_PATH = "/apimob/upload";
    private final static String DETECT_IP_LIST_PATH = "/apimob/detectIpList";

    private final static String CONFIG_PATH = "/apimob/config";

    private static String uploadUrl = currentCountry.getUploadDomain() + UPLOAD_PATH;

    private static String detectIpListUrl = currentCountry.getUploadDomain() + DETECT_IP_LIST_PATH;

    private static String configUrl = currentCountry.getConfigDomain() + CONFIG_PATH;

    /**
     * Fixed; neither setCountry nor setDomains changes it.
     */
    private static String userFileUploadUrl = "https://files.example/upload";

    public static String getConfigUrl() {
        return configUrl;
    }

    /**
     * Updates the selected country and all three derived URLs together. With GATA_JAPAN, for
     * example, the upload URL becomes that constant's upload domain followed by /apimob/upload.
     */
    public static void setCountry(GATACountry country) {
        currentCountry = country;
        setDomains(country.uploadDomain, country.configDomain);
    }

    /**
     * Changes only the URLs, not currentCountry, so getCountry keeps returning the last country
     * passed to setCountry even after receivePushMessage applies domains stored in Prefs.
     */
    public static void setDomains(String uploadDomain, String configDomain) {
        uploadUrl = uploadDomain + UPLOAD_PATH;
        detectIpListUrl = uploadDomain + DETECT_IP_LIST_PATH;
        configUrl = configDomain + CONFIG_PATH;
    }



    public static GATACountry getCountry() {
        return currentCountry;
    }

    public static String getDetectIpListUrl(){
        return detectIpListUrl;
    }


    /**
     * Builds a new array on each call, so a caller changing it does not affect later calls.
     */
    public static String[] getIpCheckUrls(){
        return new String[]{"https://net-trace.ucloud.cn:8098/v1/ipip", "http://icanhazip.com/","https://api.ipify.org/","https://ip.seeip.org"};
    }

    public static String getUserFileUploadUrl() {
        return userFileUploadUrl;
    }

    public static String getUploadUrl() {
        return uploadUrl;
    }




}

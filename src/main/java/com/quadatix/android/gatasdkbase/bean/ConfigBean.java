/*
 * Holds the SDK's upload, ping, caching and location settings in a lazily created shared instance,
 * filled from a JSON string by initData and read through getters that turn stored units into
 * milliseconds. Defaults apply until initData parses a key. Each key is read on its own, so a
 * missing or badly typed key leaves only that setting unchanged. Callers can check isConfigSuccess
 * to tell whether a configuration has been parsed.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.util.GATALogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigBean {

    /**
     * Volatile so that a thread which sees a non-null reference outside the lock in getInstance
     * also sees a fully built object.
     */
    private static volatile ConfigBean configBean;
    /** 上传所有状态秒 */
    private int uploadAllInterval = 30;
    /** 上传当前状态分钟 */
    private int uploadInterval = 2;
    /** ping服务器分钟 */
    private int netPingInterval = -1;
    /** ping服务器超时 */
    private int netPingTimeout = 2;
    /** 最大内存缓存数 */
    private int postLimit = 20;
    /** 消息过期时间 */
    private int msgExpire = 30 * 24;
    /** 自动上传 */
    private boolean autoUpdate = false;
    /** 是否能够获取位置信息 */
    private boolean canLocation = false;
    /** 不需要上传的数据类型 */
    private ArrayList<Integer> blockDataType;
    /**
     * Set only by initData once a string parses as a JSON object, even if none of its keys were
     * usable.
     */
    private boolean isConfigSuccess = false;

    /**
     * The null check is repeated inside the lock, so two first callers share one instance.
     */
    public static ConfigBean getInstance() {
        if (null == configBean) {
            synchronized (ConfigBean.class) {
                if (null == configBean) {
                    configBean = new ConfigBean();
                }
            }
        }
        return configBean;
    }

    /**
     * Writes into the shared instance, not necessarily the receiver, and does nothing if
     * getInstance has never been called. Invalid JSON is logged and leaves every setting and the
     * success flag untouched.
     */
    public void initData(String data) {
        JSONObject object = null;
        try {
            object = new JSONObject(data);
            if (null != configBean) {
                JSONArray blockDataType = null;
                try {
                    // A non-array value, or an element that cannot be read as an int, throws
                    // before the setter runs, so the previous list (null by default) is kept
                    // rather than a partial one.
                    blockDataType = object.getJSONArray("block_data_type");
                    ArrayList<Integer> blockDatas = new ArrayList<>();
                    for (int i = 0; i < blockDataType.length(); i++) {
                        blockDatas.add(blockDataType.getInt(i));
                    }
                    configBean.setBlockDataType(blockDatas);
                } catch (Exception e) {
                    GATALogger.exception(e);
                }

                try {
                    configBean.setAutoUpdate(object.getBoolean("auto_update"));
                } catch (Exception e) {
                    GATALogger.exception(e);
                }
                try {
                    configBean.setMsgExpire(object.getInt("msg_expire"));
                } catch (Exception e) {
                    GATALogger.exception(e);
                }
                try {
                    configBean.setNetPingInterval(object.getInt("net_ping_interval"));
                } catch (Exception e) {
                    GATALogger.exception(e);
                }
                try {
                    configBean.setNetPingTimeout(object.getInt("net_ping_timeout"));
                } catch (Exception e) {
                    GATALogger.exception(e);
                }
                try {
                    configBean.setPostLimit(object.getInt("post_limit"));
                } catch (Exception e) {
                    GATALogger.exception(e);
                }
                try {
                    configBean.setUploadInterval(object.getInt("upload_interval"));
                } catch (Exception e) {
                    GATALogger.exception(e);
                }
                try {
                    configBean.setUploadAllInterval(object.getInt("upload_all_interval"));
                } catch (Exception e) {
                    GATALogger.exception(e);
                }
                try {
                    configBean.setCanLocation(object.getBoolean("can_location"));
                } catch (Exception e) {
                    GATALogger.exception(e);
                }
                configBean.setConfigSuccess(true);
            }
        } catch (JSONException e) {
            GATALogger.exception(e);
        }
    }

    public int getUploadAllInterval() {
        // Converts seconds to milliseconds: the default 30 gives 30000.
        return uploadAllInterval * 1000;
    }

    public int getUploadInterval() {
        // Converts minutes to milliseconds: the default 2 gives 120000.
        return uploadInterval * 60 * 1000;
    }

    public int getNetPingInterval() {
        // -1 is the default and is passed through unconverted as a sentinel.
        if (netPingInterval == -1) {
            return -1;
        } else {
            if (netPingInterval == 0) {
                // A 0 from the config is rewritten in the field to 3 minutes, so the first call
                // stores it and this and later calls return 180000.
                netPingInterval = 3;
            }
        }
        return netPingInterval * 60 * 1000;
    }

    public int getPostLimit() {
        return postLimit;
    }

    public long getMsgExpire() {
        // The 60L forces long arithmetic: the default 720 hours gives 2592000000 ms, above the int
        // maximum of 2147483647.
        return msgExpire * 60L * 60 * 1000;
    }

    public int getNetPingTimeout() {
        // Converts seconds to milliseconds: the default 2 gives 2000.
        return netPingTimeout * 1000;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public ArrayList<Integer> getBlockDataType() {
        // Null until a list is set; the stored reference itself is returned, so a caller's changes
        // to it are seen here.
        return blockDataType;
    }

    public boolean isCanLocation() {
        return canLocation;
    }

    public boolean isConfigSuccess() {
        return isConfigSuccess;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public void setPostLimit(int postLimit) {
        this.postLimit = postLimit;
    }

    public void setBlockDataType(ArrayList<Integer> blockDataType) {
        this.blockDataType = blockDataType;
    }

    public void setUploadAllInterval(int uploadAllInterval) {
        this.uploadAllInterval = uploadAllInterval;
    }

    public void setUploadInterval(int uploadInterval) {
        this.uploadInterval = uploadInterval;
    }

    public void setNetPingInterval(int netPingInterval) {
        this.netPingInterval = netPingInterval;
    }

    public void setMsgExpire(int msgExpire) {
        this.msgExpire = msgExpire;
    }

    public void setNetPingTimeout(int netPingTimeout) {
        this.netPingTimeout = netPingTimeout;
    }

    public void setCanLocation(boolean canLocation) {
        this.canLocation = canLocation;
    }

    public void setConfigSuccess(boolean configSuccess) {
        isConfigSuccess = configSuccess;
    }
}

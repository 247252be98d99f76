/*
 * One shared session object: getInstance creates it lazily under the class lock and returns that
 * same object on every later call. The request threads read preid, token and user id from it.
 */
package com.soltaza.wrapper.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session of the signed-in user, one per process.
 */
public class HJUserInfo {
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static HJUserInfo instance;

    private String appId;
    private String hjPackageId;
    private String channel;
    private String preid;
    private String userId;
    private String token;
    private String ext;

    /**
     * synchronized makes two first callers on different threads get the same object.
     */
    public static synchronized HJUserInfo getInstance() {
        if (instance == null) {
            instance = new HJUserInfo();
        }
        return instance;
    }

    /**
     * The login payload to the game: user id, login token and channel, for the game's server to
     * check the login.
     */
    public String getJson() {
        // Built from userId, token and channel; JSONObject.put drops a null value, so that key is
        // then missing from the output.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("token", token);
            json.put("channel", channel);
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getHjPackageId() {
        return hjPackageId;
    }

    public void setHjPackageId(String hjPackageId) {
        this.hjPackageId = hjPackageId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPreid() {
        return preid;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}

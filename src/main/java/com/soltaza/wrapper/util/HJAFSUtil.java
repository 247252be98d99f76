/*
 * Network posts run on the HJTaskServerUtil worker, while the beat Runnable runs on the main
 * looper and only hands a post to that worker. All shared state changes under the instance lock,
 * from both threads. The session map is also a token: a reply is applied only while the map it was
 * sent with is still the current one, so replies of an ended or replaced session are dropped.
 */
package com.soltaza.wrapper.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJRoleInfo;
import com.soltaza.wrapper.bean.HJUserInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The anti-addiction heartbeat. init opens a session on the server (sdk/afs_start answers its
 * afs_id and interval); once it is accepted, the play time is reported (sdk/active_report) at once
 * and then at that interval (a minute by default), but only while the activity is started
 * (onStart to onStop). A report that the server refuses ends the session, as does onDestroy.
 */
public class HJAFSUtil {
    private static HJAFSUtil instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };
    private Map<String, String> session;
    private String signKey;
    private long interval;
    /**
     * True from an accepted init until onDestroy, including the onDestroy that a refused report
     * calls.
     */
    private boolean running;
    /**
     * True between onStart and onStop; onStop leaves running set, so the next onStart resumes the
     * same session.
     */
    private boolean started;

    public static synchronized HJAFSUtil getInstance() {
        if (instance == null) {
            instance = new HJAFSUtil();
        }
        return instance;
    }

    public synchronized void init(HJInitInfo initInfo, HJUserInfo userInfo, HJRoleInfo roleInfo, String ext) {
        // Ends any earlier session first, removing its pending beat and voiding its late replies.
        onDestroy();
        final Map<String, String> params = new HashMap<>();
        params.put("package_id", initInfo.getHjPackageId());
        params.put("preid", userInfo.getPreid());
        params.put("user_id", userInfo.getUserId());
        params.put("login_token", userInfo.getToken());
        if (roleInfo != null) {
            params.put("role_id", roleInfo.getRoleId());
            params.put("server_id", roleInfo.getZoneId());
        }
        params.put("ext", ext);
        session = params;
        signKey = initInfo.getHjPublicKey();
        HJTaskServerUtil.getInstance().tast(new Runnable() {
            @Override
            public void run() {
                JSONObject data = post(HJConstant.url(HJConstant.HJ_HEART_BEAT_INIT), params);
                synchronized (HJAFSUtil.this) {
                    // Any other retCode or no answer leaves running false, so no heartbeat runs
                    // for this session.
                    if (session == params && data != null && data.optInt("retCode") == 0) {
                        JSONObject reply = data.optJSONObject("data");
                        // The server gives seconds: an interval of 30 gives 30000 ms; without a
                        // data object or an interval key, 60 gives 60000 ms.
                        interval = (reply == null ? 60 : reply.optInt("interval", 60)) * 1000L;
                        if (reply != null) {
                            // Put into the session map itself, so every later report carries and
                            // signs afs_id.
                            params.put("afs_id", reply.optString("afs_id"));
                        }
                        running = true;
                        // Reports at once if the activity is started; otherwise the next onStart
                        // does.
                        schedule(0);
                    }
                }
            }
        });
    }

    public synchronized void onStart() {
        started = true;
        schedule(0);
    }

    public synchronized void onStop() {
        started = false;
        handler.removeCallbacks(beat);
    }

    public synchronized void onDestroy() {
        session = null;
        running = false;
        handler.removeCallbacks(beat);
    }

    private void schedule(long delay) {
        handler.removeCallbacks(beat);
        if (running && started) {
            handler.postDelayed(beat, delay);
        }
    }

    private synchronized void report() {
        if (!running || !started) {
            return;
        }
        final Map<String, String> params = session;
        HJTaskServerUtil.getInstance().tast(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = post(HJConstant.url(HJConstant.HJ_HEART_BEAT), params);
                synchronized (HJAFSUtil.this) {
                    // The session was ended or replaced while the post was out, so nothing is
                    // rescheduled.
                    if (session != params) {
                        return;
                    }
                    // an unanswered report is tried again at the next beat
                    if (answer == null || answer.optInt("retCode") == 0) {
                        // schedule posts only while still started, so a report answered after
                        // onStop waits for the next onStart.
                        schedule(interval);
                    } else {
                        HJLog.d("afs report refused, heartbeat ends");
                        onDestroy();
                    }
                }
            }
        });
    }

    /**
     * Posts the signed parameters; the server's answer, null when there is none.
     */
    private JSONObject post(String url, Map<String, String> params) {
        // A copy, so the sign entry never enters the shared session map.
        Map<String, String> signed = new HashMap<>(params);
        signed.put("sign", HJGameUtil.getHJSign(params, signKey));
        String response = HJHttpManager.getInstance().post(url, signed);
        // Null means unanswered: report then retries at the next beat, and init leaves the session
        // not running; a body that is not JSON is treated the same way.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            HJLog.exception(e);
            return null;
        }
    }
}

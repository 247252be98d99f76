/*
 * Looks up the device's public IP address on a background thread by asking two web services in
 * turn, and reports the first address found to the handler. A found address goes out as message 0,
 * with the address in the bundle under HJUserIp. If no service yields one, or any step throws,
 * message 1 is sent instead.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.util.HJLog;

import org.json.JSONObject;

public class HJGetOutNetIPThread implements Runnable {
    /**
     * Order matters: run gives index 0 and index 1 their own parsing branch, so reordering or
     * adding entries changes which parser applies to which reply.
     */
    private static String[] platforms = {
            "http://pv.sohu.com/cityjson?ie=utf-8",
            "https://ifconfig.co/json"
    };
    private Handler handler;

    public HJGetOutNetIPThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String outNetData;
            for (int i = 0; i < platforms.length; i++) {
                outNetData = HJHttpManager.getInstance().get(platforms[i], null);
                HJLog.d("outNetData" + outNetData);
                if (!TextUtils.isEmpty(outNetData) && i == 0) {
                    // The first service wraps its JSON in other text, so only the span from the
                    // first { to the first } is parsed and its cip field read; a nested object
                    // would be cut short.
                    int start = outNetData.indexOf("{");
                    int end = outNetData.indexOf("}");
                    String jsonStr = outNetData.substring(start, end + 1);
                    HJLog.d(jsonStr);
                    JSONObject json = new JSONObject(jsonStr);
                    String ip = json.optString("cip");
                    if (!TextUtils.isEmpty(ip)) {
                        Bundle data = new Bundle();
                        data.putString("HJUserIp", ip);
                        Message message = new Message();
                        message.what = 0;
                        message.setData(data);
                        handler.sendMessage(message);
                        return;
                    }
                } else if (!TextUtils.isEmpty(outNetData) && i == 1) {
                    // The second service's reply is parsed whole as JSON and its ip field read.
                    JSONObject json = new JSONObject(outNetData);
                    String ip = json.optString("ip");
                    if (!TextUtils.isEmpty(ip)) {
                        Bundle data = new Bundle();
                        data.putString("HJUserIp", ip);
                        Message message = new Message();
                        message.what = 0;
                        message.setData(data);
                        handler.sendMessage(message);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception leaves the whole loop, so a later service is not tried, and control
            // falls through to message 1.
            HJLog.e(e.getMessage());
        }
        handler.sendEmptyMessage(1);
    }
}

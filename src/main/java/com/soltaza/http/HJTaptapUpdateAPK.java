/*
 * Asks the player to update the game and can start the TapTap update service through reflection,
 * so the TapTap classes are looked up only at runtime. showUpdata opens a two-button alert with
 * two listeners. One listener either exits the process (forced update) or reports back through
 * OnHJUpdateAPKListener. The other listener runs taptapUpdate and exits one second later.
 * taptapUpdate initialises TapUpdate with the stored client id and token, then calls updateGame
 * with a proxy callback that ignores every call.
 */
package com.soltaza.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.soltaza.wrapper.dialog.HJAlertDialog;
import com.soltaza.wrapper.dialog.HJDialogManager;
import com.soltaza.wrapper.util.HJLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HJTaptapUpdateAPK {
    private Context context;
    private boolean isForceUpdate;
    private String taptapClientId;
    private String taptapClientToken;
    private OnHJUpdateAPKListener updateAPKListener;

    public HJTaptapUpdateAPK(Context context, boolean isForceUpdate, String taptapClientId, String taptapClientToken, OnHJUpdateAPKListener updateAPKListener) {
        this.context = context;
        this.isForceUpdate = isForceUpdate;
        this.taptapClientId = taptapClientId;
        this.taptapClientToken = taptapClientToken;
        this.updateAPKListener = updateAPKListener;
    }

    public void showUpdata(String dialogDes) {
        HJDialogManager.showAlertDialog(context, "温馨提示", dialogDes, "取消", "确定", new HJAlertDialog.OnClickListener() {
            @Override
            public void onClick() {
                // In forced mode this handler ends the process, so updateAPKFinish is reached only
                // when isForceUpdate is false.
                if (isForceUpdate) {
                    System.exit(0);
                } else {
                    updateAPKListener.updateAPKFinish();
                }
            }
        }, new HJAlertDialog.OnClickListener() {
            @Override
            public void onClick() {
                taptapUpdate();
                // new Handler() uses the calling thread's Looper; the process exits 1000 ms after
                // the update call whether or not it succeeded, because taptapUpdate swallows its
                // failures.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        System.exit(0);
                    }
                }, 1000);
            }
        });
    }

    private void taptapUpdate() {
        try {
            Class<?> tapUpdateClazz = Class.forName("com.taptap.services.update.TapUpdate");
            Method taptapUpdateInitMethod = tapUpdateClazz.getMethod("init", Context.class, String.class, String.class);
            // The null receiver calls the static init, which runs here before updateGame.
            taptapUpdateInitMethod.invoke(null, context, taptapClientId, taptapClientToken);

            Class<?> tapUpdateCallbackClazz = Class.forName("com.taptap.services.update.TapUpdateCallback");
            Method tapUpdateMethod = tapUpdateClazz.getMethod("updateGame", Activity.class, tapUpdateCallbackClazz);
            InvocationHandler doTapUpdateCallbackInvocationHandler = new HJTaptapUpdateInvocationHandler();
            // The proxy implements TapUpdateCallback, a type known only at runtime, and
            // HJTaptapUpdateInvocationHandler returns null for every callback call.
            Object callback = Proxy.newProxyInstance(HJTaptapUpdateAPK.class.getClassLoader(),
                    new Class[]{tapUpdateCallbackClazz}, doTapUpdateCallbackInvocationHandler);
            // This cast needs context to be an Activity; if it is not, the ClassCastException is
            // caught below and only logged.
            tapUpdateMethod.invoke(null, (Activity) context, callback);
            HJLog.d("taptapUpdate success");
        } catch (Exception e) {
            // Any reflection failure, such as the TapTap classes not being present, is logged and
            // swallowed here.
            HJLog.d("taptapUpdate failed");
            HJLog.exception(e);
        }
    }

    public interface OnHJUpdateAPKListener {
        void updateAPKFinish();
    }
}

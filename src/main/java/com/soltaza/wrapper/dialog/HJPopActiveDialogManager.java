/*
 * Keeps a process-wide queue of activity pop-ups parsed from JSON and shows them one at a time in
 * a single HJPopActiveDialog. showPopActiveDialog appends the parsed beans to mPopList. It builds
 * a new dialog when none exists or when the Activity that built it is finishing or destroyed, then
 * shows the dialog and hands it the head of the queue. The dialog's close button calls onNext,
 * which pops the next bean. When the queue is empty, onNext dismisses through setPopBean(null) and
 * clears the dialog and context, so the next call starts fresh.
 */
package com.soltaza.wrapper.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltaza.wrapper.bean.HJActivePopBean;
import com.soltaza.wrapper.util.HJLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HJPopActiveDialogManager {

    private static HJPopActiveDialogManager instance = null;
    private HJPopActiveDialog mHjPopActiveDialog;     // 主界面弹窗活动框
    private Context mContext;     // the screen the dialog was built on
    private List<HJActivePopBean> mPopList;
    ProgressBar progressBar;

    private HJPopActiveDialogManager() {
    }

    /**
     * Creates the single instance on the first call and returns it after that.
     */
    public static HJPopActiveDialogManager getInstance() {
        if (instance == null) {
            synchronized (HJPopActiveDialogManager.class) {
                if(instance == null) {
                    instance = new HJPopActiveDialogManager();
                }
            }
        }

        return instance;
    }

    /**
     * The first call's context builds the dialog, reused until the queue empties or that screen
     * closes; later items are appended to the current queue.
     */
    public void showPopActiveDialog(Context context, String popStr) {
        if (mPopList == null) {
            mPopList = new ArrayList<>();
        }

        // && binds tighter than ||, so the dialog is rebuilt only when there is none, or when
        // mContext is an Activity that is finishing or destroyed. A non-Activity context never
        // triggers a rebuild.
        if (mHjPopActiveDialog == null || mContext instanceof Activity
                && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            mContext = context;
            mHjPopActiveDialog = new HJPopActiveDialog(context,
                    new OnHJPopActiveDialogListener() {
                        @Override
                        public void onNext() {
                            if (mHjPopActiveDialog == null) {
                                return;
                            }

                            // Empty queue: dismiss via a null bean and drop the dialog and context
                            // so a later call rebuilds both.
                            if (mPopList == null || mPopList.size() < 1) {
                                mHjPopActiveDialog.setPopBean(null);
                                mHjPopActiveDialog = null;
                                mContext = null;
                                return;
                            }

                            // remove(0) takes the oldest bean, so items appear in the order they
                            // were received.
                            mHjPopActiveDialog.setPopBean(mPopList.remove(0));
                        }
                    }
            );
        }

        // Parse errors are logged and leave the queue unchanged. A null or empty popStr makes Gson
        // return null, and addAll(null) then throws, which is also caught here.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<HJActivePopBean>>() {}.getType();
            List<HJActivePopBean> list = gson.fromJson(popStr, type);
            mPopList.addAll(list);
        } catch (Exception e) {
            HJLog.exception(e);
        }

        // If the dialog is already showing an item, show() does nothing, but the head of the queue
        // still replaces the displayed item at once. The remaining items wait for close taps.
        if (mPopList.size() > 0) {
            mHjPopActiveDialog.show();
            mHjPopActiveDialog.setPopBean(mPopList.remove(0));
        }
    }

    public interface OnHJPopActiveDialogListener {
        void onNext();
    }
}

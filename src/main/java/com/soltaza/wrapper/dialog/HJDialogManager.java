/*
 * Gives static entry points that build and show dialogs with fixed title and button labels. The
 * close-login, close-order, exit and generic routes all end in showAlertDialog, while
 * showConfirmDialog builds a one-button alert itself and showUpdateDialog builds an
 * HJUpdateDialog. Building and showing an alert is wrapped so that exceptions are logged through
 * HJLog instead of reaching the caller; the update path has no such guard. No state is kept
 * between calls.
 */
package com.soltaza.wrapper.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.soltaza.wrapper.util.HJLog;

public class HJDialogManager {
    /**
     * 显示关闭登录弹框
     * @param context
     */
    public static void showCloseLoginDialog(Context context, String message) {

        // A null or empty message falls back to the default text. With no negative text and no
        // listeners, the dialog runs in single-button mode and the button only closes it.
        showAlertDialog(context, "温馨提示",
                TextUtils.isEmpty(message) ? "目前暂时关闭登录功能!" : message,
                "确定", null, null, null);
    }

    /**
     * 显示关闭支付弹框
     * @param context
     */
    public static void showOrderCloseDialog(Context context, String message) {
        // Same single-button pattern as the login notice, with its own default text when the
        // message is empty.
        showAlertDialog(context, "温馨提示",
                TextUtils.isEmpty(message) ? "目前暂时关闭支付功能!" : message,
                "确定", null, null, null);
    }

    /**
     * 游戏退出弹框
     * @param context
     * @param confirmListener 确定回调
     * @param cancelListener 取消回调
     */
    public static void showExitDialog(Context context, com.soltaza.wrapper.dialog.HJAlertDialog.OnClickListener confirmListener,
                                      com.soltaza.wrapper.dialog.HJAlertDialog.OnClickListener cancelListener) {
        // The confirm listener goes into the positive slot and the cancel listener into the
        // negative slot, and both labels are set, so two buttons are shown.
        showAlertDialog(context, "温馨提示",
                "是否要退出游戏",
                "确定", "取消", confirmListener, cancelListener);
    }

    /**
     * 游戏确认弹框
     * @param context
     * @param positiveListener 确定回调
     */
    public static void showConfirmDialog(Context context, String content, String positiveText,
                                         com.soltaza.wrapper.dialog.HJAlertDialog.OnClickListener positiveListener) {
        // Setting negativeText to null forces the single-button layout, where the left view shows
        // positiveText and triggers positiveListener.
        try {
            HJAlertDialog dialog = new HJAlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setContent(content)
                    .setPositiveText(positiveText)
                    .setPositiveListener(positiveListener)
                    .setNegativeText(null)
                    .setNegativeListener(null)
                    .create();
            // show() runs onCreate, so failures while inflating or finding views also surface
            // inside this try and are logged.
            dialog.show();
        } catch (Exception e) {
            HJLog.exception(e);
        }
    }

    /**
     * Note the argument order: positiveText comes before negativeText, and positiveListener before
     * negativeListener. Passing an empty negativeText gives the one-button form.
     */
    public static void showAlertDialog(Context context, String title, CharSequence content, String positiveText,
                                        String negativeText, com.soltaza.wrapper.dialog.HJAlertDialog.OnClickListener positiveListener, com.soltaza.wrapper.dialog.HJAlertDialog.OnClickListener negativeListener) {
        try {
            HJAlertDialog dialog = new HJAlertDialog.Builder(context)
                    .setTitle(title)
                    .setContent(content)
                    .setPositiveText(positiveText)
                    .setPositiveListener(positiveListener)
                    .setNegativeText(negativeText)
                    .setNegativeListener(negativeListener)
                    .create();
            dialog.show();
        } catch (Exception e) {
            HJLog.exception(e);
        }
    }

    public static void showUpdateDialog(Context context, String content, HJUpdateDialog.OnClickListener cancelListener,
                                        HJUpdateDialog.OnClickListener okListener, HJUpdateDialog.OnClickListener webListener) {
        HJUpdateDialog.Builder builder = new HJUpdateDialog.Builder(context);
        // Unlike the alert helpers, this chain is not wrapped in try/catch, so any exception from
        // create or show reaches the caller.
        builder.setContent(content)
                .setCancelListener(cancelListener)
                .setOkListener(okListener)
                .setWebListener(webListener)
                .create()
                .show();
    }
}

/*
 * Offers an in-app APK update: a prompt dialog, a background download with a progress dialog, and
 * a hand-off to the system installer. Control runs from showUpdata to showDownloadDialog, which
 * starts HJDownloadApkThread; the thread reports back through a main-looper Handler whose messages
 * call refreshDownloadDialog, installApk or showRedownload. A partial ".apkpart" file named from
 * an MD5 of the URL is resumed with an HTTP Range request if it is under a day old. On decline or
 * cancel the listener gets false, unless the update is forced, in which case the process exits; a
 * launched install or browser download also ends with System.exit(0).
 */
package com.soltaza.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.HJApi;
import com.soltaza.wrapper.dialog.HJDialogManager;
import com.soltaza.wrapper.dialog.HJUpdateDialog;
import com.soltaza.wrapper.util.HJLog;
import com.soltaza.wrapper.util.HJToastUtil;
import com.soltaza.wrapper.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * APK更新处理
 */
public class HJUpdateAPK {
    
    private Context context;
    /**
     * Null until showDownloadDialog runs and again after installApk, so the handler callbacks
     * check it before touching it.
     */
    private ProgressDialog mDownloadDialog;
    /**
     * Kept so the cancel button can signal the running download; each showDownloadDialog call
     * replaces it.
     */
    private HJDownloadApkThread mHjDownloadApkThread;
    /**
     * When true, declining or cancelling ends the process with System.exit(0) instead of reporting
     * false to the listener.
     */
    private boolean isForceUpdate;
    /**
     * Serves both as the download source and as the browser fallback link; the download thread
     * keeps its own copy, which a redirect can replace.
     */
    private String updateURL;
    private OnHJUpdateAPKListener updateAPKListener;

    /**
     * APK更新处理
     * @param context 上下文
     * @param isForceUpdate 是否强制更新
     * @param updateURL APK下载地址
     * @param updateAPKListener 更新处理结果监听
     */
    public HJUpdateAPK(Context context, boolean isForceUpdate, String updateURL, OnHJUpdateAPKListener updateAPKListener){
        // Only stores the arguments; nothing is shown or downloaded until showUpdata is called.
        this.context = context;
        this.isForceUpdate = isForceUpdate;
        this.updateURL = updateURL;
        this.updateAPKListener = updateAPKListener;
    }

    /**
     * 显示更新提示信息
     * @param updataTitle 需要显示的标题
     */
    public void showUpdata(String updataTitle){
        // The three listeners, in order, handle declining, starting the in-app download, and
        // downloading through a browser; showRedownload calls back here with a failure title so
        // the user can retry.
        HJDialogManager.showUpdateDialog(context, updataTitle, new HJUpdateDialog.OnClickListener() {
            @Override
            public void onClick() {
                if(isForceUpdate) {
                    System.exit(0);
                }else{
                    updateAPKListener.updateAPKFinish(false);
                }
            }
        }, new HJUpdateDialog.OnClickListener() {
            @Override
            public void onClick() {
                showDownloadDialog();
            }
        }, new HJUpdateDialog.OnClickListener() {
            @Override
            public void onClick() {
                // Hands the URL to whichever app handles ACTION_VIEW, then exits at once so the
                // old version is not left running.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateURL)));
                System.exit(0);
            }
        });
    }

    /**
     * 显示下载对话框
     */
    protected void showDownloadDialog() {
        // 构造软件下载对话框
        mDownloadDialog = new ProgressDialog(context);
        mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDownloadDialog.setTitle("正在下载更新包，请稍候");
        mDownloadDialog.setIcon(android.R.drawable.ic_dialog_info);
        mDownloadDialog.setIndeterminate(false);
        // With cancelling disabled, the back key cannot dismiss the dialog; only the negative
        // button leaves it, which also stops the download.
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.setProgress(0);
        mDownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // stop only sets a flag; the download loop notices it after the current
                        // read and write finish.
                        if(mHjDownloadApkThread != null) {
                            mHjDownloadApkThread.stop();
                        }
                        if(isForceUpdate) {
                            System.exit(0);
                        }else{
                            updateAPKListener.updateAPKFinish(false);
                        }
                    }
                });

        mDownloadDialog.show();
        // 下载文件存放目录
        File file = context.getExternalFilesDir("download");
        // getExternalFilesDir returns null when shared storage is unavailable; the dialog is
        // already showing, so showRedownload dismisses it and reopens the prompt.
        if(file == null){
            showRedownload();
            return;
        }
        if(!file.exists()){
            file.mkdir();
        }
        String downloadPath = file.getPath();
        // Bound to the main looper so the dialog updates run on the UI thread even though the
        // messages come from the download thread.
        mHjDownloadApkThread = new HJDownloadApkThread(updateURL, downloadPath, new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case HJApi.UPDATE_DOWNLOAD_FINISH://下载完毕后安装APK
                        installApk(msg.getData());
                        break;
                    case HJApi.REFRESH_DOWNLOAD_PROGRESS://刷新进度条
                        refreshDownloadDialog(msg.getData());
                        break;
                    case HJApi.UPDATE_DOWNLOAD_ERROR://获取失败或者下载失败
                        showRedownload();
                        break;
                }
            }
        });
        // Runs on a plain new thread; nothing here joins it, so results arrive only as Handler
        // messages.
        new Thread(mHjDownloadApkThread).start();
    }

    /**
     * 显示重新下载对话框
     */
    protected void showRedownload() {
        // Acts only while the progress dialog is visible, so an error message that arrives after
        // cancel or install has dismissed it is ignored.
        if(mDownloadDialog!=null && mDownloadDialog.isShowing()){
            mDownloadDialog.dismiss();
            showUpdata("更新失败，请检查您的网络，是否重新下载？");
            return;
        }
    }

    /**
     * 安装新版本APK
     */
    protected void installApk(Bundle bundle) {
        if (mDownloadDialog!=null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }
        // Cleared so any later progress or error messages find no dialog and do nothing.
        mDownloadDialog = null;
        // The thread sends the path of the ".apkpart" file under the "filePath" key.
        String parkPath = bundle.getString("filePath");
        HJLog.d("installApk:"+ parkPath);
        if(TextUtils.isEmpty(parkPath)){
            updateAPKListener.updateAPKFinish(false);
            return;
        }
        File parkFile = new File(parkPath);
        if(!parkFile.exists()){
            updateAPKListener.updateAPKFinish(false);
            return;
        }
        // String.replace swaps the text anywhere in the path; for example
        // ".../download/abc.apkpart" becomes ".../download/abc.apk".
        parkPath = parkPath.replace("apkpart", "apk");
        HJLog.d("apkPath:"+parkPath);
        // 下载完成后，需要将.apkpart转为.apk
        File apkFile = new File(parkPath);
        // An older APK with the same name is removed first so the rename has a free target.
        if(apkFile.exists()){
            apkFile.delete();
        }
        parkFile.renameTo(apkFile);
        Uri apkUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = get24UriForFile(context, apkFile);
            // Without a content URI the method returns after a toast, without exiting and without
            // calling the listener.
            if(apkUri == null){
                HJLog.e("7.0获取apkUri失败");
                HJToastUtil.show(context, "安装出现问题，请通过浏览器方式下载更新");
                return;
            }
            Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
            installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 授权临时读取
            installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installApkIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(installApkIntent);
        } else {
            Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
            installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installApkIntent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            context.startActivity(installApkIntent);
        }
        // Exits after launching the installer, so on success the listener is never called.
        System.exit(0);
    }

    /**
     * 获取7.0以上兼容的Uri地址
     * @param context 上下文
     * @param file 需要传递的文件
     * @return Uri地址,如果为null，说明处理出现异常
     */
    private Uri get24UriForFile(Context context, File file) {
        Class getFileProvider = null;
        Method getUriForFileMethod = null;
        try{
            // The provider class and its getUriForFile1(Context, String, File) method are found at
            // runtime; if either is missing, the exception is logged and the null check below
            // returns null.
            getFileProvider = Class.forName("com.soltaza.permission.HJFileProvider");
            getUriForFileMethod = getFileProvider.getDeclaredMethod("getUriForFile1", Context.class, String.class, File.class);
        }catch (Exception e){
            HJLog.exception(e);
        }
        if(getFileProvider==null||getUriForFileMethod==null){
            HJLog.e("HJFileProvider==null||getUriForFileMethod==null");
            return null;
        }
        // The authority passed to the provider is the package name plus ".fileprovider".
        String name = context.getPackageName() + ".fileprovider";
        HJLog.d(name);
        Object obj = null;
        try{
            // The Class object is passed as the receiver; any failure inside the call is logged
            // and leaves obj null.
            obj = getUriForFileMethod.invoke(getFileProvider, context, name, file);
        }catch (Exception e){
            HJLog.exception(e);
        }
        if(obj!=null){
            return (Uri)obj;
        }
        return null;
    }


    /**
     * 刷新进度
     * @param bundle 数据
     */
    protected void refreshDownloadDialog(Bundle bundle) {
        // Only positive values move the bar, since it starts at 0 and the thread never sends lower
        // values.
        int progress = bundle.getInt("progress");
        if(progress > 0 && mDownloadDialog!=null && mDownloadDialog.isShowing()){
            mDownloadDialog.setProgress(progress);
        }
    }

    /**
     * 开启线程循环下载
     */
    class HJDownloadApkThread implements Runnable {
        private String updateURL;
        private String downloadPath;
        private Handler mHandler;
        /**
         * Volatile because stop is called on the UI thread while run reads the flag on the
         * download thread.
         */
        private volatile boolean cancelUpdate = false;

        public HJDownloadApkThread(String updateURL, String downloadPath, Handler mHandler) {
            this.mHandler = mHandler;
            this.updateURL = updateURL;
            this.downloadPath = downloadPath;
        }

        public void stop(){
            cancelUpdate = true;
        }

        @Override
        public void run() {
            try {
                // 86,400,000 ms is 24 hours; a partial file older than that is deleted and the
                // download starts over.
                final int duration = 86400000; // 1d
                String storageState = Environment.getExternalStorageState();
                // Downloading requires mounted external storage; otherwise an error is reported at
                // once.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    long tmpFileSize = 0L;
                    int progress = 0;

                    HttpURLConnection conn = (HttpURLConnection) new URL(updateURL)
                            .openConnection();
                    // Hashing the URL gives the same file name on every attempt for the same URL,
                    // which is what lets a later run find and resume the part.
                    String apkFileName = MD5Util.MD5(updateURL) + ".apkpart";

                    File apkpartFile = new File(downloadPath, apkFileName);
                    HJLog.d(apkpartFile.getPath());
                    if (apkpartFile.exists()){
                        if (apkpartFile.lastModified() + duration > System
                                .currentTimeMillis()) {
                            // A HEAD request gives the final URL after redirects and the full
                            // length without downloading the body.
                            conn.setRequestMethod("HEAD");
                            conn.setInstanceFollowRedirects(true);
                            conn.setConnectTimeout(15 * 1000);
                            conn.setReadTimeout(15 * 1000);
                            int responseCode = conn.getResponseCode();
                            HJLog.d("http code:"+responseCode);
                            // getResponseCode returns -1 when the reply is not valid HTTP.
                            if(responseCode < 0){
                                //获取失败
                                mHandler.sendEmptyMessage(HJApi.UPDATE_DOWNLOAD_ERROR);
                                return;
                            }

                            // The resume request below goes to the redirected URL rather than the
                            // original one.
                            updateURL = conn.getURL().toString();
                            HJLog.d("redirect to:"+updateURL);

                            int apkLength = conn.getContentLength();
                            HJLog.d("apkLength:"+apkLength);

                            tmpFileSize = apkpartFile.length();
                            HJLog.d("apk part size:"+tmpFileSize);

                            conn.disconnect();

                            // Equal sizes mean an earlier run already finished; for example, a
                            // 5,242,880-byte part against a Content-Length of 5,242,880 goes
                            // straight to install.
                            if (tmpFileSize == apkLength) {
                                //已经下载过，直接安装
                                Bundle bundle = new Bundle();
                                bundle.putString("filePath", apkpartFile.getPath());

                                Message message = new Message();
                                message.what = HJApi.UPDATE_DOWNLOAD_FINISH;
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                                return;
                            }

                            //进行断点续传
                            conn = (HttpURLConnection) new URL(updateURL).openConnection();
                            // Asks only for the remaining bytes; with 1,000,000 bytes on disk the
                            // header is "bytes=1000000-".
                            conn.setRequestProperty("Range", "bytes=" + tmpFileSize + "-");
                        }else{
                            //不需要断点续传
                            HJLog.d("apk part is too old:"+new Date(apkpartFile.lastModified()).toString());
                            apkpartFile.delete();
                        }
                    }

                    // Applies to whichever request is used now: a fresh one when there is no
                    // usable part file, or the Range request when resuming.
                    conn.setInstanceFollowRedirects(true);
                    conn.setConnectTimeout(15 * 1000);
                    conn.setReadTimeout(15 * 1000);
                    int responseCode = conn.getResponseCode();
                    HJLog.d("http code:"+responseCode);
                    if(responseCode < 0){
                        //获取失败
                        mHandler.sendEmptyMessage(HJApi.UPDATE_DOWNLOAD_ERROR);
                        return;
                    }
                    // When resuming, a server that ignores Range sends the whole file without
                    // Content-Range; appending it would corrupt the part, so the part is deleted
                    // and the next retry starts from zero.
                    HJLog.d("Content-Range:"+conn.getHeaderField("Content-Range"));
                    //判断是否支持断点续传
                    if (tmpFileSize > 0 && conn.getHeaderField("Content-Range") == null) {
                        //不支持断点续传
                        HJLog.d("not support Content-Range:"+updateURL);
                        apkpartFile.delete();
                        mHandler.sendEmptyMessage(HJApi.UPDATE_DOWNLOAD_ERROR);
                        return;
                    }

                    // getContentLength returns -1 when the length is unknown or too big for an
                    // int, so the header is parsed as a long; if parsing fails, the value stays as
                    // it was.
                    long apklen = conn.getContentLength();
                    if(apklen <= 0){
                        //未获取到长度时apklen为-1
                        String responLenStr = conn.getHeaderField("Content-Length");
                        try{
                            apklen = Long.parseLong(responLenStr);
                        }catch (Exception e1){
                            e1.printStackTrace();
                        }
                    }
                    HJLog.d("apk size:"+apklen);
                    // For a Range reply the length is only what remains, so adding the bytes on
                    // disk gives the total: 1,000,000 + 4,000,000 = 5,000,000.
                    apklen += tmpFileSize;
                    InputStream is = conn.getInputStream();

                    FileOutputStream fileOutputStream = new FileOutputStream(
                            apkpartFile, true);
                    int numread;
                    byte buf[] = new byte[1024 * 64];
                    for (;;) {
                        numread = is.read(buf);
                        // read returns -1 at end of stream, which must not reduce the count.
                        tmpFileSize += numread > 0 ? numread : 0;
                        // Integer percent of the total, e.g. 2,500,000 / 5,000,000 * 100 = 50; a
                        // message is sent only when it rises, and none are sent if the total is
                        // unknown.
                        int _progress = (int)(tmpFileSize / (float)apklen * 100);
                        if (_progress > progress){
                            progress = _progress;
                            Bundle progBundle = new Bundle();
                            progBundle.putInt("progress", progress);

                            Message progMessage = new Message();
                            progMessage.what = HJApi.REFRESH_DOWNLOAD_PROGRESS;
                            progMessage.setData(progBundle);
                            mHandler.sendMessage(progMessage);
                        }
                        // End of stream: streams are closed before the size check and the result
                        // message.
                        if (numread <= 0){
                            fileOutputStream.close();
                            is.close();
                            HJLog.d("download size:"+tmpFileSize);
                            // A short file is reported as an error but kept, so a retry within a
                            // day can resume it; the check is skipped when the total length is
                            // unknown.
                            if(apklen > 0 && tmpFileSize != apklen){
                                //下载未完成
                                mHandler.sendEmptyMessage(HJApi.UPDATE_DOWNLOAD_ERROR);
                                break;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("filePath", apkpartFile.getPath());

                            Message message = new Message();
                            message.what = HJApi.UPDATE_DOWNLOAD_FINISH;
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                            break;
                        }
                        fileOutputStream.write(buf, 0, numread);
                        // Checked after each chunk is written; cancelling sends no message and
                        // leaves the partial file for a later resume.
                        if (cancelUpdate) {
                            fileOutputStream.close();
                            is.close();
                            break;
                        }
                    }
                    conn.disconnect();

                } else {
                    mHandler.sendEmptyMessage(HJApi.UPDATE_DOWNLOAD_ERROR);
                }
            } catch (Exception e) {
                // Any network or file exception ends as an error message, which on the UI thread
                // dismisses the dialog and offers a retry.
                HJLog.e(e.toString(), e);
                mHandler.sendEmptyMessage(HJApi.UPDATE_DOWNLOAD_ERROR);
            }
        }
    }

    /**
     * APK更新处理结果监听
     */
    public interface OnHJUpdateAPKListener{
        /**
         * APK更新处理结果
         * 处理安装成功的话，更新处理完就会执行System.exit(0);
         * @param updateSuccess 更新成功标识，false：更新失败或用户取消(不会进行下一步)
         */
        void updateAPKFinish(boolean updateSuccess);

    }
}

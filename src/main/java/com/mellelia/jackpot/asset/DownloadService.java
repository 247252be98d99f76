/*
 * Service that owns a RequestDispatcher and sends its results through a DownloadBroadcastSender.
 * Clients start or bind it via the static helpers and queue work through
 * ServiceBinder.getService(). onApplicationPause coordinates three things: it holds finished
 * broadcasts, raises a foreground notification while work is pending, and runs a periodic
 * FileSystem flush timer. Tapping the notification re-enters onStartCommand with a cancel extra,
 * which cancels everything and flushes. Once all requests complete, postAllCompleted leaves
 * foreground and does a final flush. Held broadcasts are released in onBind and onRebind.
 */
package com.mellelia.jackpot.asset;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.util.TimerTask;

/**
 * ダウンロード処理を行うサービスクラス
 * アプリがバックグランド化した際に、ステータスバーに通知を出して
 * OS側にプロセスをkillされないようにする
 */
public class DownloadService extends Service {

    /**
     * Extra key under which createIntent stores the receiver action name.
     */
    public static final String RECEIVER_NAME_EXTRA_KEY = "receiver_name";

    /**
     * Extra set only on the notification's cancel intent; onStartCommand acts on nothing else.
     */
    private static final String NOTIFICATION_CANCEL_EXTRA_KEY = "notification_cancel";
    /**
     * Every foreground start reuses this ID, so a new notification replaces the previous one.
     */
    private static final int NOTIFICATION_ID = 1; // アプリ内通知は１つだけにする
    private static final String NOTIFICATION_CHANNEL_ID = "com.mellelia.jackpot.asset.download";

    private final IBinder mBinder = new ServiceBinder();

    // ファイルシステムバッファをフラッシュするタイマータスク
    private TimerTask mFileSystemFlushTimerTask = null;

    /**
     * Given this service as its Context during field initialization; the context is only used
     * later, when sendBroadcast runs.
     */
    private DownloadBroadcastSender mSender = new DownloadBroadcastSender(this);

    // ダウンロードを行うリクエストのディスパッチャー
    private RequestDispatcher mDispatcher = new RequestDispatcher(mSender) {

        // Drops the foreground state and removes the notification. When a FileSystem is enabled,
        // it stops the flush timer and flushes once more.
        @Override
        protected void postAllCompleted() {
            stopForeground(true);
            // ファイルシステムがあればフラッシュ
            if (DownloadConfig.getInstance().getEnableFileSystem()) {
                FileSystemFlushTimerTask.stopTimer(mFileSystemFlushTimerTask);
                DownloadConfig.getInstance().getFileSystem().flush();
            }
        }
    };

    /**
     * Holds the shared singleton; the methods below call getInstance() directly instead.
     */
    private DownloadConfig mConfig = DownloadConfig.getInstance();

    /**
     * サービスの開始リクエストを出す
     *
     * @param context コンテキスト
     * @return サービスから返されるComponentName
     */
    public static ComponentName startService(Context context) {
        // Both helpers build the intent through createIntent, so each carries the receiver name
        // extra.
        return context.startService(createIntent(context));
    }

    /**
     * サービスへのバインド要求
     *
     * @param context コンテキスト
     * @param serviceConnection サービス側から接続通知受け取るコネクション
     * @return サービスへのバインドに成功すればtrue
     */
    public static boolean bindService(Context context, ServiceConnection serviceConnection) {
        // BIND_AUTO_CREATE creates the service if it is not running yet.
        return context.bindService(createIntent(context), serviceConnection, BIND_AUTO_CREATE);
    }

    private static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(RECEIVER_NAME_EXTRA_KEY, DownloadBroadcastReceiver.getReceiverName(context.getPackageName()));
        return intent;
    }


    /**
     * Returns START_NOT_STICKY, so after the process is killed the service is not recreated and
     * its queued requests are not replayed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 通知のキャンセルボタンをクリックされたときのみ処理する
        if (intent.getBooleanExtra(NOTIFICATION_CANCEL_EXTRA_KEY, false)) {
            // Cancels only when work remains. The flush below runs even when nothing was pending.
            if (mDispatcher != null && !mDispatcher.isAllCompleted()) {
                mDispatcher.cancelAll();
            }
            // ファイルシステムがあればフラッシュ
            if (DownloadConfig.getInstance().getEnableFileSystem()) {
                DownloadConfig.getInstance().getFileSystem().flush();
            }
        }
        super.onStartCommand(intent, flags, startId);

        // サービスがOSに終了されても再作成しない
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Releases results held during a pause; since the pause flag is cleared first by
        // onApplicationPause(false), they are broadcast now.
        mSender.sendWaitingBroadcast();
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        // Same release as in onBind, for a client binding again.
        mSender.sendWaitingBroadcast();
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        // Returning true makes the system call onRebind rather than onBind when a client binds
        // again.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Synchronized so concurrent callers queue requests one at a time.
     */
    public synchronized void addRequest(RequestData request) {
        mDispatcher.add(request);
    }

    /**
     * Passes the file id to the dispatcher's cancel.
     */
    public void cancelDownload(String id) {
        mDispatcher.cancel(id);
    }

    /**
     * Must be called on each pause and on each resume, because pausing changes three states
     * together: held broadcasts, the foreground notification and the flush timer. Resuming does
     * not send held results; they wait for onBind or onRebind.
     */
    public void onApplicationPause(boolean pause) {
        if (mSender != null) {
            mSender.setPause(pause);
        }
        if (pause) {
            // ダウンロード中の場合はフォアグランドにもっていく
            if (mDispatcher != null && !mDispatcher.isAllCompleted()) {
                // Only when work remains, so an idle pause shows no notification.
                startForeground(NOTIFICATION_ID, createDownloadingNotification());
            }
            // ファイルシステムがあればフラッシュタイマー開始
            if (DownloadConfig.getInstance().getEnableFileSystem()) {
                startFileSystemFlushTimer();
            }
        } else {
            // true removes the notification as well.
            stopForeground(true);
            // ファイルシステムがあればタイマー停止
            if (DownloadConfig.getInstance().getEnableFileSystem()) {
                FileSystemFlushTimerTask.stopTimer(mFileSystemFlushTimerTask);
            }
        }
    }

    /**
     * The notification's tap intent restarts this service with the cancel extra. On Android 8 and
     * later, it also creates the low-importance channel and attaches it.
     */
    private Notification createDownloadingNotification() {

        // 通知から直接キャンセルしてダウンロードが停止する
        // サービスに全キャンセル要求を送る
        Intent intent = new Intent(this, DownloadService.class);
        // onStartCommand checks this flag to tell a tap on the notification from an ordinary
        // start.
        intent.putExtra(NOTIFICATION_CANCEL_EXTRA_KEY, true);
        // FLAG_ONE_SHOT lets the cancel intent fire only once; Android 12 and later require
        // FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getService(
                this,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
        );
        // The app's own label serves as both the notification title and the channel name.
        String label = getApplicationInfo().loadLabel(getPackageManager()).toString();

        Notification.Builder builder = new Notification.Builder(this)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(label)
            .setContentText(getString(R.string.com_mellelia_jackpot_asset_taptocancel))
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent)
            .setOngoing(true);

        // Android 8以降は通知チャンネルが必要 (a notification without one fails startForeground)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel that already exists is harmless, so this runs on every call.
            manager.createNotificationChannel(new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, label, NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        // Android4.1未満対応
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Before JELLY_BEAN, getNotification is used instead of build.
            return builder.build();
        } else {
            //noinspection deprecation
            return builder.getNotification();
        }
    }

    /**
     * ファイルシステムのバッファを定期的にフラッシュするタイマーを開始する
     */
    private void startFileSystemFlushTimer() {
        // ファイルシステムが無ければ開始しない
        if (DownloadConfig.getInstance().getEnableFileSystem() == false) {
            // Also guarded here because this method is private and could be reached from a new
            // call path.
            return;
        }
        // リクエストペンディングがゼロであればタイマー不要
        if (mDispatcher.isAllCompleted()) {
            return;
        }
        // Any earlier timer is stopped before a new one is stored, so repeated pauses leave one
        // timer in the field.
        FileSystemFlushTimerTask.stopTimer(mFileSystemFlushTimerTask);
        mFileSystemFlushTimerTask = FileSystemFlushTimerTask.startTimer();
    }

    /**
     * サービスにバインドするためのBinder
     */
    public class ServiceBinder extends Binder {
        /**
         * Binder clients call this to get the service instance and queue or cancel requests
         * directly.
         */
        public DownloadService getService() {
            return DownloadService.this;
        }
    }
}

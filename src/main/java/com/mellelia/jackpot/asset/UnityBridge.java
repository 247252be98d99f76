/*
 * Static facade for Unity calls. Every method forwards to the DownloadServiceBridge singleton,
 * which is captured once with the current Unity activity.
 */
package com.mellelia.jackpot.asset;

import com.unity3d.player.UnityPlayer;

public class UnityBridge {
    /**
     * Set when the class is first loaded, so UnityPlayer.currentActivity must already be available
     * by then.
     */
    private static final DownloadServiceBridge sBridge = DownloadServiceBridge.getInstance(UnityPlayer.currentActivity);

    public static void initialize(
            DownloadListener listener,
            int timeoutSeconds,
            int workerCount,
            int retryCount,
            int fileSystemFlushIntervalSeconds,
            String fileSystemId,
            boolean IsEnableFileSystem
    ) {
        // The bridge's initialize must be called before requests, since it starts and binds the
        // service.
        sBridge.initialize(
                listener,
                timeoutSeconds,
                workerCount,
                retryCount,
                fileSystemFlushIntervalSeconds,
                fileSystemId,
                IsEnableFileSystem
        );
    }

    public static boolean requestDownload(String url,
                                          String fileId,
                                          String filePath,
                                          int priority,
                                          String tag,
                                          int version
    ) {
        return sBridge.requestDownload(url, fileId, filePath, priority, tag, version);
    }

    public static void cancelDownload(String fileId) {
        sBridge.cancelDownload(fileId);
    }

    public static void onApplicationPause(boolean pause) {
        sBridge.onApplicationPause(pause);
    }

    public static void setDownloadTimeout(int seconds) {
        sBridge.setDownloadTimeout(seconds);
    }

    public static void setDownloadWorkerCount(int count) {
        sBridge.setDownloadWorkerCount(count);
    }

    public static void setDownloadRetryCount(int count) {
        sBridge.setDownloadRetryCount(count);
    }

    /**
     * Unlike the bridge method, this name ends in "Second".
     */
    public static void setFileSystemFlushIntervalSecond(int seconds) {
        sBridge.setFileSystemFlushIntervalSeconds(seconds);
    }

    /**
     * The offset becomes the start of the byte range requested in every later download attempt.
     */
    public static void SetDownloadDataOffset(int offset) {
        sBridge.SetDownloadDataOffset(offset);
    }
}

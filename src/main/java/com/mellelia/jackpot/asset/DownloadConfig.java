/*
 * Process-wide singleton holding download settings: parallel request limit, retry limit, request
 * timeout, flush interval, start offset and the optional FileSystem. The counters start at the
 * public DEFAULT_ constants and are package-private, so classes in this package may read them
 * directly. Setters store values as given, with no range checks and no synchronization.
 * DownloadService calls getFileSystem().flush() whenever getEnableFileSystem() is true, so
 * setFileSystem must be called with a non-null instance before enabling.
 */
package com.mellelia.jackpot.asset;

import com.mellelia.jackpot.FileSystem;

/**
 * ダウンロード設定
 */
public class DownloadConfig {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one set of values.
     */
    private static DownloadConfig instance = new DownloadConfig();

    // 同時ダウンロード可能な数
    public static final int DEFAULT_MAX_REQUEST_COUNT = 5;
    int mMaxRequestCount = DEFAULT_MAX_REQUEST_COUNT;

    // 最大リトライ数
    public static final int DEFAULT_MAX_RETRY_COUNT = 3;
    int mMaxRetryCount = DEFAULT_MAX_RETRY_COUNT;

    // リクエストタイムアウト
    public static final int DEFAULT_REQUEST_TIMEOUT = 300;
    int mRequestTimeout = DEFAULT_REQUEST_TIMEOUT;

    // ファイルシステムの内容を書き込む頻度
    public static final int DEFAULT_FILE_SYSTEM_FLUSH_INTERVAL_SECONDS = 10;
    int mFileSystemFlushIntervalSeconds = DEFAULT_FILE_SYSTEM_FLUSH_INTERVAL_SECONDS;

    // ファイルシステム
    private FileSystem mFileSystem;

    // ファイルシステムを使用するか
    private boolean mEnableFileSystem;

    // ダウンロード開始位置
    private int mDownloadDataOffset = 0;


    /**
     * Private so getInstance is the only way to reach the settings.
     */
    private DownloadConfig() {}

    public static DownloadConfig getInstance() {
        return instance;
    }

    public int getMaxRequestCount() {
        return mMaxRequestCount;
    }

    /**
     * No lower bound is enforced; zero or negative values are stored as given.
     */
    public void setMaxRequestCount(int maxRequestCount) {
        mMaxRequestCount = maxRequestCount;
    }

    public int getMaxRetryCount() {
        return mMaxRetryCount;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        mMaxRetryCount = maxRetryCount;
    }

    public int getRequestTimeout() {
        return mRequestTimeout;
    }

    public void setRequestTimeout(int requestTimeout) {
        mRequestTimeout = requestTimeout;
    }

    public int getFileSystemFlushIntervalSeconds() {
        return mFileSystemFlushIntervalSeconds;
    }

    public void setFileSystemFlushIntervalSeconds(int fileSystemFlushIntervalSeconds) {
        mFileSystemFlushIntervalSeconds = fileSystemFlushIntervalSeconds;
    }

    /**
     * Null until setFileSystem is called.
     */
    public FileSystem getFileSystem() {
        return mFileSystem;
    }

    public void setFileSystem(FileSystem fileSystem) {
        mFileSystem = fileSystem;
    }

    public boolean getEnableFileSystem() {
        return mEnableFileSystem;
    }

    /**
     * Only a flag; it does not check that a FileSystem has been set.
     */
    public void setEnableFileSystem(boolean isEnable) {
        mEnableFileSystem = isEnable;
    }

    public int getDownloadDataOffset() {
        return mDownloadDataOffset;
    }

    /**
     * Stored as given, with no check against negative values.
     */
    public void setDownloadDataOffset(int newOffset) {
        mDownloadDataOffset = newOffset;
    }
}

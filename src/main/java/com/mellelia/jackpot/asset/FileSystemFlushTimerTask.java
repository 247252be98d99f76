package com.mellelia.jackpot.asset;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Periodically flushes the file system while it is enabled; the check runs on every tick, so
 * disabling it later stops the flushing without cancelling the timer.
 */
public class FileSystemFlushTimerTask extends TimerTask {
	// Each task runs on its own timer thread, which cancel ends with the task.
	private final Timer mTimer = new Timer();

	@Override
	public void run() {
		if(DownloadConfig.getInstance().getEnableFileSystem()) {
			DownloadConfig.getInstance().getFileSystem().flush();
		}
	}

	@Override
	public boolean cancel() {
		mTimer.cancel();
		return super.cancel();
	}

	/**
	 * ファイルシステムをFlushするタイマーを開始する。
	 * Flush間隔はDownloadConfigから取得。
	 */
	public static TimerTask startTimer() {
		FileSystemFlushTimerTask timerTask = new FileSystemFlushTimerTask();
		long intervalMS = TimeUnit.SECONDS.toMillis(DownloadConfig.getInstance().getFileSystemFlushIntervalSeconds());
		// The first flush happens one interval after start.
		timerTask.mTimer.schedule(timerTask, intervalMS, intervalMS);
		return timerTask;
	}

	/**
	 * ファイルシステムをFlushするタイマーを終了する。
	 */
	public static void stopTimer(TimerTask timerTask) {
		if (timerTask != null) {
			timerTask.cancel();
		}
	}
}

/*
 * Singleton entry point that connects game-side calls to the background download service.
 * initialize writes every setting into the shared DownloadConfig, starts DownloadService, binds to
 * it and registers a DownloadBroadcastReceiver that hands results to the listener. Requests and
 * cancels go straight to the bound service once it is connected; before that, a short-lived thread
 * waits on a shared lock until onServiceConnected wakes it or ten seconds pass. onApplicationPause
 * forwards the pause state, unbinds on pause and binds again on resume, so initialize must run
 * before the other calls.
 */
package com.mellelia.jackpot.asset;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.mellelia.jackpot.FileSystem;
import com.unity3d.player.UnityPlayer;

public class DownloadServiceBridge {

	/**
	 * Upper bound in milliseconds that a waiting thread blocks for the binding: 10000 ms is ten
	 * seconds.
	 */
	private static final int WAIT_BIND_SERVICE_MSEC = 10000;

	private Context mContext = null;
	private DownloadListener mListener = null;
	private DownloadBroadcastReceiver mDownloadBroadcastReceiver = null;
	private ServiceConnection mConnection = null;
	private boolean mIsBoundService;
	private DownloadService mBoundService;
	/**
	 * Monitor shared by onServiceConnected, which calls notifyAll on it, and waitServiceBound,
	 * which waits on it.
	 */
	private Object mWaitingServiceBoundLock = new Object();

	private static DownloadServiceBridge sInstance;

	private DownloadServiceBridge() {
	}

	/**
	 * Synchronized so that two concurrent first calls still create a single instance; the context
	 * is overwritten on every call, so binding and receiver registration use whichever context was
	 * passed last.
	 */
	public static synchronized DownloadServiceBridge getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DownloadServiceBridge();
		}
		sInstance.mContext = context;
		return sInstance;
	}

	/**
	 * Settings reach DownloadConfig before the service is started and bound. The file system id is
	 * applied only when the file system is enabled, so a disabled call leaves any earlier file
	 * system in the config.
	 */
	public void initialize(DownloadListener listener,
						   int timeoutSeconds,
						   int workerCount,
						   int retryCount,
						   int fileSystemFlushIntervalSeconds,
						   String fileSystemId,
						   boolean IsEnableFileSystem
	) {

		this.mListener = listener;

		setDownloadTimeout(timeoutSeconds);
		setDownloadWorkerCount(workerCount);
		setDownloadRetryCount(retryCount);
		setFileSystemFlushIntervalSeconds(fileSystemFlushIntervalSeconds);
		setEnableFileSystem(IsEnableFileSystem);

		if (IsEnableFileSystem) {
			setFileSystemId(fileSystemId);
		}

		DownloadService.startService(mContext);
		bindService();
	}

	/**
	 * Returns true in every path, whether the request was handed over at once, queued behind the
	 * bind wait or later dropped.
	 */
	public boolean requestDownload(String url, final String fileId, String filePath, int priority,
								   String tag, int version) {

		final RequestData request = new RequestData();
		request.setFileId(fileId);
		request.setFilePath(filePath);
		request.setUrl(url);
		request.setPriority(priority);
		request.setTag(tag);
		request.setVersion(version);

		if (isConnectedService()) {
			// When connected, addRequest is posted to the UI thread of the current Unity activity
			// rather than run on the caller's thread.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mBoundService.addRequest(request);
				}
			});
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The request is dropped if the service is still not bound after the wait.
					try {
						waitServiceBound();
						mBoundService.addRequest(request);
					} catch (MissingDownloadServiceException e) {
					}
				}
			}).start();
		}

		return true;
	}

	/**
	 * Unlike requestDownload, a connected cancel runs directly on the caller's thread.
	 */
	public void cancelDownload(final String fileId) {
		if (isConnectedService()) {
			mBoundService.cancelDownload(fileId);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						waitServiceBound();
						mBoundService.cancelDownload(fileId);
					} catch (MissingDownloadServiceException e) {
					}
				}
			}).start();
		}
	}

	/**
	 * The service hears about the pause before the unbind. mBoundService is kept after unbinding,
	 * so it still receives the resume call before the next bind.
	 */
	public void onApplicationPause(boolean pause) {
		if (mBoundService != null) {
			mBoundService.onApplicationPause(pause);
		}

		if (pause) {
			unbindService();
		} else {
			bindService();
		}
	}

	public void setDownloadTimeout(int seconds) {
		DownloadConfig.getInstance().setRequestTimeout(seconds);
	}

	public void setDownloadWorkerCount(int count) {
		DownloadConfig.getInstance().setMaxRequestCount(count);
	}

	public void setDownloadRetryCount(int count) {
		DownloadConfig.getInstance().setMaxRetryCount(count);
	}

	public void setFileSystemFlushIntervalSeconds(int seconds) {
		DownloadConfig.getInstance().setFileSystemFlushIntervalSeconds(seconds);
	}

	public void setFileSystemId(String id) {
		DownloadConfig.getInstance().setFileSystem(FileSystem.getInstance(id));
	}

	public void setEnableFileSystem(boolean IsEnableFileSystem) {
		DownloadConfig.getInstance().setEnableFileSystem(IsEnableFileSystem);
	}

	public void SetDownloadDataOffset(int offset) {
		DownloadConfig.getInstance().setDownloadDataOffset(offset);
	}

	/**
	 * Both checks are needed: mIsBoundService becomes true as soon as the bind call succeeds, but
	 * mBoundService is only set later in onServiceConnected.
	 */
	private boolean isConnectedService() {
		return mIsBoundService && mBoundService != null;
	}

	/**
	 * The service is bound and the receiver registered only once until the next unbind.
	 */
	private synchronized void bindService() {
		// A new connection is made only while unbound; mIsBoundService takes the result of the
		// bind call, so a failed bind leaves it false and the next call tries again.
		if (!mIsBoundService) {
			mConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					synchronized (mWaitingServiceBoundLock) {
						// Assigned while holding the lock, so a thread woken by notifyAll sees the
						// service reference when it checks isConnectedService.
						mBoundService = ((DownloadService.ServiceBinder)service).getService();
						mWaitingServiceBoundLock.notifyAll();
					}
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			};

			mIsBoundService = DownloadService.bindService(mContext, mConnection);
		}

		// The receiver is registered at most once between unbinds, even when bindService is called
		// repeatedly.
		if (mDownloadBroadcastReceiver != null) {
			return;
		}
		mDownloadBroadcastReceiver = getReceiver();
		String actionName = DownloadBroadcastReceiver.getReceiverName(mContext.getPackageName());
		// Android 14 and later require an exported flag; the app's own broadcasts reach a receiver
		// that is not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mDownloadBroadcastReceiver, new IntentFilter(actionName), Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mDownloadBroadcastReceiver, new IntentFilter(actionName));
		}
	}

	/**
	 * Clears the bound flag and the receiver but not mBoundService; the receiver stays registered
	 * if there is no context.
	 */
	private void unbindService() {
		if (mContext != null) {
			if (mConnection != null) {
				mContext.unbindService(mConnection);
				mConnection = null;
				mIsBoundService = false;
			}

			if (mDownloadBroadcastReceiver != null) {
				mContext.unregisterReceiver(mDownloadBroadcastReceiver);
				mDownloadBroadcastReceiver = null;
			}
		}
	}

	/**
	 * Creates the receiver from the current listener only when none exists, so a listener set
	 * later does not replace an existing receiver.
	 */
	private DownloadBroadcastReceiver getReceiver() {
		if (mDownloadBroadcastReceiver == null) {
			mDownloadBroadcastReceiver = new DownloadBroadcastReceiver(mListener);
		}

		return mDownloadBroadcastReceiver;
	}

	/**
	 * Blocks until notified or until the timeout passes, then throws
	 * MissingDownloadServiceException if the service is still not connected. On interrupt it
	 * restores the interrupt flag and returns without throwing.
	 */
	private void waitServiceBound() {
		synchronized (mWaitingServiceBoundLock) {
			try {
				// wait can also return without a notify; the connection check that follows decides
				// the outcome either way.
				mWaitingServiceBoundLock.wait(WAIT_BIND_SERVICE_MSEC);
				if (!isConnectedService()) {
					throw new MissingDownloadServiceException("the download service is not yet bound");
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}

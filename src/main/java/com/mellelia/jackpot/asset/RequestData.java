/*
 * Serializable record for one download: the request fields set by the bridge, and the status, byte
 * counts, response code, result kind and message that DownloadTask fills in while the download
 * runs. Status moves from INIT to STARTED in onPreExecute, to DOWNLOADING when the body is being
 * saved, and to FINISH through either finish method.
 */
package com.mellelia.jackpot.asset;

import java.io.Serializable;

public class RequestData implements Serializable {
	public static final String KEY = "result";

	public static final int REQUEST_STATUS_INIT = 0;
	public static final int REQUEST_STATUS_STARTED = 1;
	public static final int REQUEST_STATUS_DOWNLOADING = 2;
	public static final int REQUEST_STATUS_FINISH = 3;

	/**
	 * Public, unlike the other fields, and null until a result kind is set.
	 */
	public DownloadResultKind mResultKind;

	private String mUrl;
	private String mFileId;
	private String mFilePath;
	private int mPriority;
	private String mTag;
	private int mVersion;
	private String mMessage;
	/**
	 * Set only on success to the number of bytes written by that response.
	 */
	private int mSize;
	private int mStatus = REQUEST_STATUS_INIT;
	private int mDownloadedBytes;
	private int mTotalSize;
	private int mResponseCode;

	public DownloadResultKind getResultKind() {
		return mResultKind;
	}

	public void setResultKind(DownloadResultKind resultKind) {
		this.mResultKind = resultKind;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public String getFileId() {
		return mFileId;
	}

	public void setFileId(String fileId) {
		this.mFileId = fileId;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		this.mFilePath = filePath;
	}

	public int getPriority() {
		return mPriority;
	}

	public void setPriority(int priority) {
		this.mPriority = priority;
	}

	public String getTag() {
		return mTag;
	}

	public void setTag(String tag) {
		this.mTag = tag;
	}

	public int getVersion() {
		return mVersion;
	}

	public void setVersion(int version) {
		this.mVersion = version;
	}

	public int getSize() {
		return mSize;
	}

	public void setSize(int size) {
		this.mSize = size;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public int getDownloadedBytes() {
		return mDownloadedBytes;
	}

	public void setDownloadedBytes(int downloadedBytes) {
		this.mDownloadedBytes = downloadedBytes;
	}

	public int getResponseCode() {
		return mResponseCode;
	}

	public void setResponseCode(int responseCode) {
		this.mResponseCode = responseCode;
	}

	/**
	 * True for any finished request, whether it succeeded or not; use isSucceed for the outcome.
	 */
	public boolean isFinished(){
		return mStatus == REQUEST_STATUS_FINISH;
	}

	public boolean isSucceed() {
		return mResultKind == DownloadResultKind.Succeeded;
	}

	/**
	 * Marks the request finished and keeps the result kind already set, so an earlier error kind
	 * remains.
	 */
	public void finish(){
		finish(mResultKind);
	}

	public void finish(DownloadResultKind resultKind) {
		mStatus = REQUEST_STATUS_FINISH;
		mResultKind = resultKind;
	}

	public int getTotalSize() {
		return mTotalSize;
	}

	public void setTotalSize(int totalSize) {
		this.mTotalSize = totalSize;
	}
}

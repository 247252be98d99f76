/*
 * AsyncTask that downloads one RequestData over OkHttp into its file path and reports each state
 * change through a DownloadBroadcastSender. onPreExecute marks the request started, doInBackground
 * makes up to one more attempt than the retry limit and sorts each failure into a
 * DownloadResultKind, and saveResource streams the body with throttled progress reports.
 * onPostExecute or onCancelled sends the final state, and finish then drops the sender and calls
 * postFinish so the owner can free the slot.
 */
package com.mellelia.jackpot.asset;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

abstract class DownloadTask extends AsyncTask<Void, Long, RequestData> {
    /**
     * Shared by every task; each attempt builds a variant with newBuilder, so the attempts share
     * one connection pool while taking the current timeout.
     */
    private static OkHttpClient sHttpClient;

    private RequestData mRequestData = null;
    private DownloadBroadcastSender mSender;

    /**
     * Minimum gap between progress broadcasts, so at most about fifteen go out per second.
     */
    private final long PROGRESS_INTERVAL_TIME_MILLIS = 66;

    abstract protected void postFinish();

    public DownloadTask(RequestData requestData, DownloadBroadcastSender sender) {
        super();
        this.mRequestData = requestData;
        this.mSender = sender;
    }

    public RequestData getRequestData() {
        return mRequestData;
    }

    public void clear() {
        if (mSender != null) {
            mSender = null;
        }
        mRequestData = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute runs on the UI thread before doInBackground, so the STARTED broadcast
        // always comes first.
        mRequestData.setStatus(RequestData.REQUEST_STATUS_STARTED);
        mSender.send(mRequestData);
    }

    @Override
    protected RequestData doInBackground(Void... params) {

        try {

            // Read once per task; the loop runs maxRetryCount + 1 attempts, so a limit of 2 allows
            // attempts 0, 1 and 2.
            int maxRetryCount = DownloadConfig.getInstance().getMaxRetryCount();

            // The loop stops early only when the request is finished, which happens after a
            // successful save or a cancel; the error branches set only a result kind, so another
            // attempt follows.
            for (int retryCount = 0; retryCount <= maxRetryCount; ++retryCount) {

                // The offset is read on each attempt; an offset of 0 gives "bytes=0-", which asks
                // for the whole body.
                String range = String.format("bytes=%d-", DownloadConfig.getInstance().getDownloadDataOffset());

                OkHttpClient client = getHttpClient();

                try {
                    Request request = new Request.Builder()
                            .url(mRequestData.getUrl())
                            .header("Range", range)
                            .get()
                            .build();

                    Response response = client.newCall(request).execute();

                    // Cancellation is checked once the response arrives; the response is closed
                    // before returning Canceled.
                    if (isCancelled()) {
                        response.close();
                        mRequestData.setResultKind(DownloadResultKind.Canceled);
                        return mRequestData;
                    }

                    mRequestData.setResponseCode(response.code());
                    // A missing body counts as a network error and is retried.
                    if (response.body() == null) {
                        mRequestData.setResultKind(DownloadResultKind.NetworkError);
                    } else if (!response.isSuccessful()) {
                        response.close();
                        mRequestData.setResultKind(DownloadResultKind.ErrorResponse);
                    } else {
                        mRequestData = saveResource(response);
                    }
                } catch (SocketTimeoutException e) {
                    mRequestData.setMessage(e.toString());
                    mRequestData.setResultKind(DownloadResultKind.Timeout);
                } catch (UnknownHostException e) {
                    mRequestData.setMessage(e.toString());
                    mRequestData.setResultKind(DownloadResultKind.NetworkError);
                } catch (IOException e) {
                    mRequestData.setMessage(e.toString());
                    // A full disk is recognised only by the exception message text; any other I/O
                    // failure becomes IOError.
                    if (e.getMessage() != null && e.getMessage().matches(".*No space left on device.*")) {
                        mRequestData.setResultKind(DownloadResultKind.DiskFull);
                    } else {
                        mRequestData.setResultKind(DownloadResultKind.IOError);
                    }
                } catch (Exception e) {
                    mRequestData.setMessage(e.toString());
                    mRequestData.setResultKind(DownloadResultKind.UnknownError);
                }

                if (mRequestData.isFinished()) {
                    break;
                }
            }
        }
        finally {
            // Runs even when the loop ends by exhausting retries, so the request finishes with the
            // kind from its last attempt.
            mRequestData.finish();
        }
        return mRequestData;
    }

    /**
     * Writes the body to the file, sends progress while reading, and on success finishes the
     * request and records it in the file system when that is enabled.
     */
    private RequestData saveResource(Response response) throws IOException {
        InputStream is = null;
        OutputStream out = null;
        try {
            String originalUrl = mRequestData.getUrl();

            File outFile = new File(mRequestData.getFilePath());
            File parentDir = new File(outFile.getParent());

            if (!parentDir.isDirectory()) {
                parentDir.mkdirs();
            }

            mRequestData.setStatus(RequestData.REQUEST_STATUS_DOWNLOADING);
            // Reset to 0 so that a response without Content-Length reports a total of 0.
            mRequestData.setTotalSize(0);

            int headerCount = response.headers().size();
            for (int headIndex = 0; headIndex < headerCount; ++headIndex) {
                if ("Content-Length".equalsIgnoreCase(response.headers().name(headIndex))) {
                    // A value above the int range throws NumberFormatException, which
                    // doInBackground reports as UnknownError.
                    int totalSize = Integer.parseInt(response.headers().value(headIndex));
                    mRequestData.setTotalSize(totalSize);
                    break;
                }
            }

            boolean IsAppend = false;

            // With a positive offset the file is opened in append mode so the ranged bytes extend
            // the existing partial file; it is cut back to the offset first, so a retry does not
            // append the range after the bytes of a failed attempt.
            if(DownloadConfig.getInstance().getDownloadDataOffset() > 0){

                IsAppend = true;
            }

            is = new BufferedInputStream(response.body().byteStream());
            FileOutputStream fileOut = new FileOutputStream(outFile,IsAppend);
            out = new BufferedOutputStream(fileOut);
            if (IsAppend) {
                fileOut.getChannel().truncate(DownloadConfig.getInstance().getDownloadDataOffset());
            }
            byte[] buf = new byte[4096];
            int size = 0;
            // Holds the byte count of the last progress broadcast, so the final send after the
            // loop happens only if bytes arrived since then.
            int sentSize = 0;
            int readSize = 0;
            long elapsedTime = System.currentTimeMillis();
            long currentTime;

            while ((readSize = is.read(buf)) != -1) {
                if (isCancelled()) {
                    // Returns with the partial file left in place; the finally block still closes
                    // both streams.
                    mRequestData.finish(DownloadResultKind.Canceled);
                    return mRequestData;
                }

                out.write(buf, 0, readSize);
                // Counts only the bytes of this response, not the offset already on disk.
                size += readSize;

                mRequestData.setDownloadedBytes(size);
                currentTime = System.currentTimeMillis();

                // A progress broadcast goes out only after more than 66 ms since the last one;
                // chunks read at 10, 40 and 70 ms after the start trigger a send only at 70 ms.
                if (size > 0 && (currentTime - elapsedTime) > PROGRESS_INTERVAL_TIME_MILLIS) {
                    mSender.send(mRequestData);
                    sentSize = size;
                    elapsedTime = currentTime;
                }
            }

            out.flush();

            // Send the final progress if it has not been reported yet
            if (size != sentSize) {
                mSender.send(mRequestData);
            }

            mRequestData.finish(DownloadResultKind.Succeeded);
            mRequestData.setUrl(originalUrl);
            mRequestData.setSize(size);
            mRequestData.setMessage(null);

            //ファイルシステム存在時、レスポンス受け取り完了時にFileSystemにデータを追加する
            if(DownloadConfig.getInstance().getEnableFileSystem()) {
                // Records the file id, tag and version after the file is fully written; the flush
                // timer writes the file system to storage later.
                DownloadConfig.getInstance().getFileSystem().modify(mRequestData.getFileId(), mRequestData.getTag(), mRequestData.getVersion());
            }

            return mRequestData;
        } finally {
            // Closed in finally so that both streams are released on success, on cancel and on a
            // thrown I/O error.
            if (is != null) { is.close(); }
            if (out != null) { out.close(); }
        }
    }

    @Override
    protected void onCancelled(RequestData requestData) {
        super.onCancelled(requestData);
        mRequestData.finish(DownloadResultKind.Canceled);
        mSender.send(mRequestData);
        finish();
    }

    @Override
    protected void onPostExecute(RequestData requestData) {
        super.onPostExecute(requestData);
        mSender.send(requestData);
        finish();
    }

    /**
     * The timeout is read on every call, so a change through DownloadConfig applies from the next
     * attempt on.
     */
    private OkHttpClient getHttpClient() {
        if (sHttpClient == null) {
            sHttpClient = new OkHttpClient();
        }

        int requestTimeout = DownloadConfig.getInstance().getRequestTimeout();
        OkHttpClient.Builder builder = sHttpClient.newBuilder();
        return builder
                .connectTimeout(requestTimeout, TimeUnit.SECONDS)
                .readTimeout(requestTimeout, TimeUnit.SECONDS)
                .writeTimeout(requestTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Drops the sender before notifying the owner through postFinish.
     */
    protected void finish() {
        mSender = null;
        this.postFinish();
    }
}

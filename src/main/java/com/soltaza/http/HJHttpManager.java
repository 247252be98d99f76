package com.soltaza.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.soltaza.wrapper.util.HJLog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's HTTP client. Every call blocks, so it runs off the main thread. Failures give null;
 * parameters are not logged, since they carry login tokens.
 */
public class HJHttpManager {
    private static HJHttpManager instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private HJHttpManager() {
    }

    public static synchronized HJHttpManager getInstance() {
        if (instance == null) {
            instance = new HJHttpManager();
        }
        return instance;
    }

    /**
     * Posts the parameters form-encoded; the body of a 2xx answer, else null.
     */
    public String post(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        return body(new Request.Builder().url(parsed).post(form.build()).build());
    }

    /**
     * GET with the parameters in the query; the body of a 2xx answer, else null.
     */
    public String get(String url, Map<String, String> params) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return body(new Request.Builder().url(builder.build()).build());
    }

    /**
     * The image at url, null when it cannot be fetched or decoded.
     */
    public Bitmap getBitmap(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        try (Response response = client.newCall(new Request.Builder().url(parsed).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return BitmapFactory.decodeStream(response.body().byteStream());
        } catch (Exception e) {
            HJLog.e("getBitmap failed: " + e);
            return null;
        }
    }

    private String body(Request request) {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                HJLog.e("http " + response.code() + " " + request.url().encodedPath());
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            HJLog.e("http failed " + request.url().encodedPath() + ": " + e);
            return null;
        }
    }
}

/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves.
 * Only the chain the app calls: OkHttpUtils.get().url(..).addHeader(..).build().connTimeOut(..)
 * .execute(StringCallback). It hands the request on to OkHttp 2 on a worker thread and calls
 * the callback on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Builds a GET request through a chained builder, then runs it on a new thread with its own
 * OkHttpClient; the reply body, or an IOException for a failed call or a non-2xx status (carrying
 * code and body), is posted to the main looper as onResponse or onError.
 */
public class OkHttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private final Request.Builder builder = new Request.Builder();

        public GetBuilder url(String url) {
            builder.url(url);
            return this;
        }

        public GetBuilder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(builder.get().build());
        }
    }

    public static class RequestCall {
        private final Request request;
        private final OkHttpClient client = new OkHttpClient();

        RequestCall(Request request) {
            this.request = request;
        }

        public RequestCall connTimeOut(long millis) {
            client.setConnectTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public void execute(final StringCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Response response = client.newCall(request).execute();
                        final String body = response.body().string();
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + ": " + body);
                        }
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body);
                            }
                        });
                    } catch (final IOException e) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(request, e);
                            }
                        });
                    }
                }
            }).start();
        }
    }
}

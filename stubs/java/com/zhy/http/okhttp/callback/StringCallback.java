/*
 * Stand-in for the okhttputils library's StringCallback (see OkHttpUtils): the reply body as text,
 * or the error, delivered on the main thread.
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class StringCallback {

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}

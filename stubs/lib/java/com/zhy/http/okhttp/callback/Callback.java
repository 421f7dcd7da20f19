/* Stand-in for OkHttpUtils' Callback (com.zhy.http.okhttp.callback): the steps of a request as the
 * app overrides them (onBefore, inProgress and onAfter do nothing unless overridden), plus
 * parseNetworkResponse, which turns the OkHttp response into the value onResponse receives. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}

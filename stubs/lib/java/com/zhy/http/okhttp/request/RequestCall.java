/* Stand-in for OkHttpUtils' RequestCall (com.zhy.http.okhttp.request): execute(Callback) enqueues the
 * built request on OkHttp's shared client and delivers, on the main looper, onBefore, then
 * onResponse (2xx, body parsed by the callback) or onError (I/O failure or non-2xx), then onAfter. */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    /**
     * Always 0, where the library passes the id set on the request builder.
     */
    private static final int ID = 0;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler delivery = new Handler(Looper.getMainLooper());
        // Posted, not run at once: the library calls onBefore directly on the calling thread
        // before enqueueing.
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, ID);
            }
        });
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(delivery, call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendFail(delivery, call, new IOException("HTTP " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                            callback.onAfter(ID);
                        }
                    });
                } catch (Exception e) {
                    sendFail(delivery, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void sendFail(Handler delivery, final Call call, final Exception e, final Callback<T> callback) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
                callback.onAfter(ID);
            }
        });
    }
}

/* Stand-in for OkHttpUtils' put builder (com.zhy.http.okhttp.builder): a PUT whose body is the
 * requestBody(String) given; the app only puts Gson JSON, so it goes out as application/json. */
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PutBuilder extends OkHttpRequestBuilder<PutBuilder> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String requestBody;

    public PutBuilder requestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected Request buildRequest() {
        return new Request.Builder().url(url).headers(headers.build())
                .put(RequestBody.create(JSON, requestBody)).build();
    }
}

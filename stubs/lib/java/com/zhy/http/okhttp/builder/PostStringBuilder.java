/* Stand-in for OkHttpUtils' PostStringBuilder (com.zhy.http.okhttp.builder): a POST whose body is
 * the content(String) given, sent with the mediaType(MediaType) given. */
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected Request buildRequest() {
        return new Request.Builder().url(url).headers(headers.build())
                .post(RequestBody.create(mediaType, content)).build();
    }
}

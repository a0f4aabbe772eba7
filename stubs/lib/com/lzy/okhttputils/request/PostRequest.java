// Stand-in for com.lzy.okhttputils.request.PostRequest: postJson sends the text as a JSON body.
package com.lzy.okhttputils.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Without postJson, sends an empty JSON body.
 */
public class PostRequest extends BaseRequest<PostRequest> {
    private String json = "";

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest postJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }
}

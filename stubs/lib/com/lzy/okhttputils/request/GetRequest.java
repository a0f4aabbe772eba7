// Stand-in for com.lzy.okhttputils.request.GetRequest.
package com.lzy.okhttputils.request;

import okhttp3.Request;

/**
 * Builds the request as GET.
 */
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.get();
    }
}

// Stand-in for com.lzy.okhttputils.request.BaseRequest: common headers and the common and own
// params of a request; execute sends it on OkHttp and answers the callback on the main thread.
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    protected abstract Request.Builder method(Request.Builder builder);

    public <T> void execute(final AbsCallback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        // Common and own params go into the URL's query for every method, while the library's POST
        // requests send them as a form body instead.
        for (Map<String, String> map : new HttpParams[]{utils.getCommonParams(), params}) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        for (Map.Entry<String, String> e : utils.getCommonHeaders().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        callback.onBefore(this);
        final Request request = method(builder).build();
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(call, null, e);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (!response.isSuccessful()) {
                    error(call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    final T result = callback.parseNetworkResponse(response);
                    utils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            // isFromCache is always false, as no cache exists here, while the
                            // library can answer from its cache first.
                            callback.onResponse(false, result, request, response);
                        }
                    });
                } catch (Exception e) {
                    error(call, response, e);
                }
            }

            private void error(final Call call, final Response response, final Exception e) {
                utils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(false, call, response, e);
                    }
                });
            }
        });
    }
}

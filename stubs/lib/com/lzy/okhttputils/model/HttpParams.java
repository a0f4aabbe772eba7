// Stand-in for com.lzy.okhttputils.model.HttpParams: query parameters in order.
package com.lzy.okhttputils.model;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, String> {
}

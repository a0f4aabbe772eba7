// Stand-in for com.lzy.okhttputils.model.HttpHeaders: header names and values in order.
package com.lzy.okhttputils.model;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}

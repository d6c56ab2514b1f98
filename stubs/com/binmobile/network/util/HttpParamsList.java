// Stand-in for the binmobile network helper, which is not served by any registry: the request
// parameters, kept and walked in the order they were put.
package com.binmobile.network.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpParamsList implements Iterable<HttpParam> {
    private final List<HttpParam> params = new ArrayList<>();

    public void put(String key, String value) {
        params.add(new HttpParam(key, value));
    }

    @Override
    public Iterator<HttpParam> iterator() {
        return params.iterator();
    }
}

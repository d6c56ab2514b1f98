// Stand-in for the binmobile network helper, which is not served by any registry: one key/value
// pair of a request.
package com.binmobile.network.util;

public class HttpParam {
    private final String key;
    private final String value;

    public HttpParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

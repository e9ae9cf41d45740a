package com.lorneza.app.core.api;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form parameters of a request, in the order they are put; a later put of a name replaces it. */
public class RequestParams {
    private final Map<String, Object> params = new LinkedHashMap<>();

    /** A null value leaves the name out, as a request carries no null parameter. */
    public void put(String name, Object value) {
        if (value == null) {
            params.remove(name);
        } else {
            params.put(name, value);
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }
}

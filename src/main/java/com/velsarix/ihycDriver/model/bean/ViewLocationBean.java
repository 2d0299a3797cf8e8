/*
 * Gson maps the fence reply into a code, a message and a list of fences. Each fence's coordinate
 * stays a raw string, so callers parse it themselves.
 */
package com.velsarix.ihycDriver.model.bean;

import java.util.List;

/**
 * The yard's fences; coordinate is a JSON array text of {"position":{"lon":..,"lat":..}}.
 */
public class ViewLocationBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String coordinate;

        public String getCoordinate() {
            return coordinate;
        }
    }
}

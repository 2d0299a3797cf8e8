/*
 * Gson fills code and msg from the reply; JieDanActivity shows msg either way and then reloads the
 * list.
 */
package com.velsarix.ihycDriver.model.bean;

/**
 * Reply of taking the current entrusts; code 200 means they were taken, otherwise msg tells why not.
 */
public class TakeOrderBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Gson fills these fields by name from the login reply's JSON, and there are no setters, so the
 * object is read-only.
 */
package com.velsarix.ihycDriver.model.bean;

/**
 * Reply of the car number login; on code 200 token is the Authorization value for later calls.
 */
public class LoginBean {
    private int code;
    private String msg;
    private String token;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}

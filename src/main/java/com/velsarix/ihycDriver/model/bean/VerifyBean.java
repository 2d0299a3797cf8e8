/*
 * Gson fills code and msg; LoginActivity shows msg as a toast whatever the code is.
 */
package com.velsarix.ihycDriver.model.bean;

/**
 * Reply of the login code request; code 200 means the code was sent, otherwise msg tells why not.
 */
public class VerifyBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Callbacks a presenter uses to hand a view an error message or a result.
 */
package com.velsarix.ihycDriver.base;

public  interface BaseView {
    void Error(String msg);
    void  Success(Object object);
}

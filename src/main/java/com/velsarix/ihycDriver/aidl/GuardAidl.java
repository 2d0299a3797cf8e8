/*
 * Declares a single callback, wakeUp, which takes no arguments and returns nothing.
 */
package com.velsarix.ihycDriver.aidl;

public interface GuardAidl {
    void wakeUp();
}

/*
 * Declares the six requests that MyPresenter implements, so callers can depend on the nested
 * interface.
 */
package com.velsarix.ihycDriver.persenter;

import java.util.Map;

public interface contract {
    interface Contract {

        void CarNumberLogin(Map<String, Object> map);

        void verifyLogin(String s);

        void getOrder(String s);

        void takeOrder(String s);

        void wayBill(String s);

        void viewlocation(String s);
    }


}

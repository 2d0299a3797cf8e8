/*
 * Gson maps the entrust list reply into a code and a message for the whole reply, plus one
 * DataBean per entrust in data. JieDanActivity checks code before touching data.
 */
package com.velsarix.ihycDriver.model.bean;

import java.util.List;

/**
 * The truck's current entrusts.
 */
public class OrderBean {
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
        private String entrustNumber;
        private String customer;
        private String goodName;
        private String shipName;
        private String taskType;
        /**
         * Gson matches the JSON key isReceiveOrder by this field name, so the getter's name plays
         * no part in parsing.
         */
        private boolean isReceiveOrder;

        public String getEntrustNumber() {
            return entrustNumber;
        }

        public String getCustomer() {
            return customer;
        }

        public String getGoodName() {
            return goodName;
        }

        public String getShipName() {
            return shipName;
        }

        public String getTaskType() {
            return taskType;
        }

        public boolean isIsReceiveOrder() {
            return isReceiveOrder;
        }
    }
}

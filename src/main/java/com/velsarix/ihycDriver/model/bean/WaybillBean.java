/*
 * Gson maps the waybill reply into a code, a message and one DataBean per tally sheet. Each sheet
 * ties a ticket to its entrust and task, and carries the weighings plus the truck and the time of
 * the task.
 */
package com.velsarix.ihycDriver.model.bean;

import java.util.List;

/**
 * The truck's waybills (tally sheets); weights are numbers.
 */
public class WaybillBean {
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
        private String ticketNumber;
        private String entrustNumber;
        private String entrustTaskNumber;
        /**
         * These doubles are read from JSON numbers; a missing key leaves 0.0, so an absent weight
         * cannot be told apart from zero.
         */
        private double inWeight;
        private double outWeight;
        private double goodsWeight;
        private String taskerCar;
        /**
         * Kept as text; no date parsing is done here.
         */
        private String taskTime;

        public String getTicketNumber() {
            return ticketNumber;
        }

        public String getEntrustNumber() {
            return entrustNumber;
        }

        public String getEntrustTaskNumber() {
            return entrustTaskNumber;
        }

        public double getInWeight() {
            return inWeight;
        }

        public double getOutWeight() {
            return outWeight;
        }

        public double getGoodsWeight() {
            return goodsWeight;
        }

        public String getTaskerCar() {
            return taskerCar;
        }

        public String getTaskTime() {
            return taskTime;
        }
    }
}

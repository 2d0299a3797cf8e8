/*
 * Holds eight string keys, one per phone maker, each equal to the constant's own name in camel
 * case, so IS_OPPO holds isOppo. As final static strings they are compile-time constants, copied
 * into the classes that use them.
 */
package com.velsarix.ihycDriver.constant;

public class PhoneConstant {
    /**
     * 是否是华为手机
     */
    public final static String IS_HUAWEI = "isHuawei";
    /**
     * 是否是小米手机
     */
    public final static String IS_XIAOMI = "isXiaomi";
    /**
     * 是否是oppo手机
     */
    public final static String IS_OPPO = "isOppo";
    /**
     * 是否是vivo手机
     */
    public final static String IS_VIVO = "isVivo";
    /**
     * 是否是魅族手机
     */
    public final static String IS_MEIZU = "isMeizu";
    /**
     * 是否是锤子手机
     */
    public final static String IS_SMARTISAN = "isSmartisan";
    /**
     * 是否是乐视手机
     */
    public final static String IS_LETV = "isLetv";
    /**
     * 是否是三星手机
     */
    public final static String IS_SAMSUNG = "isSamsung";

}

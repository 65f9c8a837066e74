/*
 * Gives five upload event codes, 1 to 5, each a distinct compile-time int constant; the class
 * holds no state.
 */
package com.beltato.supersdk.model;

public class UpLoadType {

    /**
     * 新建人物
     */
    public final static int CREATE_ROLE = 1;
    /**
     * 玩家升级
     */
    public static final int LEVEL_UP = 2;
    /**
     * 开始副本
     */
    public static final int START_INSTANCE = 3;
    /**
     * 完成副本
     */
    public static final int FINISH_INSTANCE = 4;
    /**
     * VIP升级
     */
    public static final int VIP_LEVEL_UP = 5;

}

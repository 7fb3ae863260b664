/*
 * Names three function codes as plain constants that carry no attached values.
 */
package com.calratro.gdc.vo;

public enum FuncCode {

    FC_ELECTRICAL_FIRE,

    /**
     * 配电
     */
    FC_SUPPLYDISTRIBUTION,

    FC_FIRE_POWER;

}

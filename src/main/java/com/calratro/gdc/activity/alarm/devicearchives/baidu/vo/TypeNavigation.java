/*
 * Maps the integer route-type codes 1, 2 and 3 to walking, cycling and driving navigation. getType
 * converts a code to a constant, and getTypeInt converts back.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.vo;

/**
 * 导航类型
 *
 */
public enum TypeNavigation {
    WALK(1),BIKE(2),DRIVE(3);// 步行路线、骑行路线、驾车路线
    private int type;

    TypeNavigation(int type) {
        this.type = type;
    }

    /**
     * 获取导航类型
     */
    public static TypeNavigation getType(int type){
        // Any code other than 1, 2 or 3, such as 0, throws IllegalArgumentException rather than
        // returning null, so callers must pass one of the three known codes.
        TypeNavigation typeNavigation;
        if (type == WALK.getTypeInt()) {// 步行路线
            typeNavigation=WALK;
        } else if (type == BIKE.getTypeInt()) {// 骑行路线
            typeNavigation=BIKE;
        } else if (type == DRIVE.getTypeInt()){
            typeNavigation=DRIVE;// 驾车路线
        }else {
            throw new IllegalArgumentException("参数类型不存在！");
        }
        return typeNavigation;
    }

    public int getTypeInt() {
        return type;
    }
}

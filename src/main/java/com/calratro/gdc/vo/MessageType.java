/*
 * Maps notification kinds to codes 101 through 106. getType(int) finds the constant for a code,
 * and getType() returns a constant's code.
 */
package com.calratro.gdc.vo;

/**
 * 
 * <p>消息通知类型</p>
 * @ClassName MessageType
 */
public enum MessageType {

    ALARM(101), // 告警数据信息
    WARNING(102),
    REPAIR(103),//维修
    UPKEEP(104),//保养
    SYSTEM(105),//系统信息
    CHECK(106);//点检信息
    
    private int type;
    
    private  MessageType(int type) {
        this.type = type;
    }
    
    
    /**
     * @name getType
     * @description 根据传入的值返回枚举对象
     * @param value
     * @return
     */
    public static MessageType getType(int value){
        MessageType type;
        if(value == ALARM.type){
            type = ALARM;
        }else if (value == WARNING.type) {
            type = WARNING;
        }else if (value == REPAIR.type) {
            type = REPAIR;
        }else if (value == UPKEEP.type) {
            type = UPKEEP;
        }else if (value == CHECK.type) {
            type = CHECK;
        }else if (value == SYSTEM.type) {
            type = SYSTEM;
        }else{
            // Codes outside 101 to 106 throw IllegalArgumentException.
            throw new IllegalArgumentException("参数类型不存在！"); 
        }
        return type;
    }

    public int getType() {
        return type;
    }
}

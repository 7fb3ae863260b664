/*
 * Maps each message category to a fixed integer code from 0 to 4, and maps a code back to its
 * category.
 */
package com.calratro.gdc.database.vo;

public enum MessageProcessedType {
    ALARM(0),
    REPAIR(1),
    UPKEEP(2),
    CHECK(3),
    SYSTEM(4);
    
    private int type;

    private MessageProcessedType(int i) {
        this.type = i;
    }

    /**
     * Compares i with each constant's code in declaration order and returns the match, so 2 gives
     * UPKEEP. Any other value, such as 5 or -1, throws IllegalArgumentException instead of
     * returning null.
     */
    public static MessageProcessedType getType(int i) {
        if (i == ALARM.type) {
            return ALARM;
        }
        if (i == REPAIR.type) {
            return REPAIR;
        }
        if (i == UPKEEP.type) {
            return UPKEEP;
        }
        if (i == CHECK.type) {
            return CHECK;
        }
        if (i == SYSTEM.type) {
            return SYSTEM;
        }
        throw new IllegalArgumentException("\u53c2\u6570\u7c7b\u578b\u4e0d\u5b58\u5728\uff01");
    }

    public int getType() {
        return this.type;
    }
}

/*
 * Maps user cache kinds to the integer codes 1 to 3, and maps a code back to its kind.
 */
package com.calratro.gdc.database.vo;

public enum UserCacheType {
    RINGTONE(1),
    INDEX_BANNER(2),
    INITAPP_MENUOPEN(3);
    
    private int type;

    private UserCacheType(int i) {
        this.type = i;
    }

    /**
     * Returns the constant whose code equals i, so 3 gives INITAPP_MENUOPEN. A code of 0, or any
     * value outside 1 to 3, throws IllegalArgumentException.
     */
    public static UserCacheType getType(int i) {
        if (i == RINGTONE.type) {
            return RINGTONE;
        }
        if (i == INDEX_BANNER.type) {
            return INDEX_BANNER;
        }
        if (i == INITAPP_MENUOPEN.type) {
            return INITAPP_MENUOPEN;
        }
        throw new IllegalArgumentException("\u53c2\u6570\u7c7b\u578b\u4e0d\u5b58\u5728\uff01");
    }

    public int getType() {
        return this.type;
    }
}

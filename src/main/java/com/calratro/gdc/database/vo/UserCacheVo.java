/*
 * Holds one user cache entry: an int id, a UserCacheType naming the kind of entry, and its value,
 * always kept as a string whatever the kind.
 */
package com.calratro.gdc.database.vo;

public class UserCacheVo {
    private int cacheId;
    private UserCacheType cacheType;
    private String cacheValue;

    public int getCacheId() {
        return this.cacheId;
    }

    public void setCacheId(int i) {
        this.cacheId = i;
    }

    public void setCacheType(UserCacheType userCacheType) {
        this.cacheType = userCacheType;
    }

    public void setCacheValue(String str) {
        this.cacheValue = str;
    }

    public UserCacheType getCacheType() {
        return this.cacheType;
    }

    public String getCacheValue() {
        return this.cacheValue;
    }
}

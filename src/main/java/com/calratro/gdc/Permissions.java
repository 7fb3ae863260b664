package com.calratro.gdc;

public final class Permissions {

    //推送消息权限
    public static final class PushPermissions {
        /**
         * Permission name prefixed with the application ID com.calratro.gdc.
         */
        public static final String MESSAGE_PERMISSION = "com.calratro.gdc.permission.JPUSH_MESSAGE";
    }
}

/*
 * Key names under which login session values are stored in SharedPreferences; the timer tasks read
 * the token entry to sign their requests.
 */
package com.calratro.gdc.prefkeys;

/**
 * 登录后的SharedPreferences信息
 */
public interface SessionKeys {

    String accountName = "accName";        // 账号名称

    String token = "token";                // userToken

    String createTime = "cTime";           // 创建时间

    String deviceKey = "dKey";             // deviceKey

    String companyId = "companyId";        // 公司id

    String companyVo = "companyVo";

    String accountPassword = "accPassword";// 账号密码
}

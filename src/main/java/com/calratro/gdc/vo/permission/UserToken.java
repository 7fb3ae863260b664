/*
 * Serializable holder for a company id, login type, account name, token string, dKey string and a
 * Date cTime, with plain accessors only.
 */
package com.calratro.gdc.vo.permission;

import java.io.Serializable;
import java.util.Date;

public class UserToken implements Serializable{
	private static final long serialVersionUID = 1L;
	private Long companyId;
	  private int loginType;
	  private String accName;
	  private String token;
	  private String dKey;
	  private Date cTime;
	public String getAccName() {
		return accName;
	}
	public Long getCompanyId() {
		return companyId;
	}
	public int getLoginType() {
		return loginType;
	}
	public String getToken() {
		return token;
	}
	/**
	 * The lower-case letter after get in getcTime and getdKey makes the bean property names cTime
	 * and dKey.
	 */
	public Date getcTime() {
		return cTime;
	}
	public String getdKey() {
		return dKey;
	}
	public void setAccName(String accName) {
		this.accName = accName;
	}
	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setcTime(Date cTime) {
		this.cTime = cTime;
	}
	public void setdKey(String dKey) {
		this.dKey = dKey;
	}

}

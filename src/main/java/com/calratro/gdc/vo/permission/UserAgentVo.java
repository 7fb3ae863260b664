/*
 * Pairs an id and company id with an error code and a nested CompanyVo, and renders the whole
 * object as JSON through fastjson in toString.
 */
package com.calratro.gdc.vo.permission;

import com.alibaba.fastjson.JSONObject;
import com.calratro.gdc.vo.commuData.CompanyVo;

import java.io.Serializable;

public class UserAgentVo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private String comId;
	/**
	 * Primitive, so it reads 0 until setErrorCode is called.
	 */
	private int errorCode;
	private CompanyVo companyVo;
	
	public String getComId() {
		return comId;
	}

	public CompanyVo getCompanyVo() {
		return companyVo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getId() {
		return id;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public void setCompanyVo(CompanyVo companyVo) {
		this.companyVo = companyVo;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return JSONObject.toJSONString(this);
	}

}

/*
 * Carries an update check result: a status code and message, and, for a found package, its name,
 * version string, version code, force flag, size, download address and change log. Both
 * constructors leave the package fields at defaults, so they are filled through setters.
 */
package com.calratro.gdc.vo.update;

import java.io.Serializable;

public class ApkInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 返回状态码 */
	private int resultCode;

	/** 返回信息 */
	private String resultMessage;
	/**
	 * apk名称
	 */
	private String apkName;
	/**
	 * apk对应版本号
	 */
	private String apkVersion;

	/**
	 * apk对应版本代码
	 */
	private int apkCode;

	/**
	 * 是否强制升级
	 */
	private boolean force;
	/**
	 * apk大小
	 */
	private int apkSize;
	/**
	 * 下载地址
	 */
	private String downloadUrl;
	/**
	 * 更新日志
	 */
	private String apkLog;

	public ApkInfo() {
	}

	/**
	 * Sets only the status pair; the package fields stay null, 0 or false, so a status-only reply
	 * can be built without package data.
	 */
	public ApkInfo(int resultCode, String resultMessage) {
		super();
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}

	public int getApkCode() {
		return apkCode;
	}

	public String getApkLog() {
		return apkLog;
	}

	public String getApkName() {
		return apkName;
	}

	public int getApkSize() {
		return apkSize;
	}

	public String getApkVersion() {
		return apkVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	/**
	 * Boolean getter named isForce, so the bean property is force.
	 */
	public boolean isForce() {
		return force;
	}

	public void setApkCode(int apkCode) {
		this.apkCode = apkCode;
	}

	public void setApkLog(String apkLog) {
		this.apkLog = apkLog;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setApkSize(int apkSize) {
		this.apkSize = apkSize;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

}

/*
 * Bundles a feedback submission's content, sign, cardId, a list of OSSvo entries and a map of
 * strings keyed by Long, and renders the whole object as JSON through fastjson in toString.
 */
package com.calratro.gdc.vo.commuData;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FeedBackUploadVo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String content;//处理内容
	private String sign;//版本号
	private String cardId;//用户标识
	private List<OSSvo> oss;
	/**
	 * None of the constructors fill this map, so it stays null unless setPointValue is called.
	 */
	private Map<Long, String> pointValue;

	public FeedBackUploadVo() {
	}

	/**
	 * Leaves oss null as well as pointValue.
	 */
	public FeedBackUploadVo(String content, String sign, String cardId) {
		this.content = content;
		this.sign = sign;
		this.cardId = cardId;
	}

	public FeedBackUploadVo(List<OSSvo> oss, String content, String sign, String cardId) {
		this.oss = oss;
		this.content = content;
		this.sign = sign;
		this.cardId = cardId;
	}

	public String getCardId() {
		return cardId;
	}

	public String getContent() {
		return content;
	}

	public List<OSSvo> getOss() {
		return oss;
	}

	public Map<Long, String> getPointValue() {
		return pointValue;
	}

	public String getSign() {
		return sign;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOss(List<OSSvo> oss) {
		this.oss = oss;
	}

	public void setPointValue(Map<Long, String> pointValue) {
		this.pointValue = pointValue;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public String toString() {
		// Serializes every property exposed by the getters, so logging this object prints cardId
		// and content in full.
		return JSONObject.toJSONString(this);
	}
}

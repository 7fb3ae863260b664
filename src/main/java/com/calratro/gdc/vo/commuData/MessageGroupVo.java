/*
 * Summarizes one message group: its type code and type name, icon URL, message count, most recent
 * message text, id and rtime. The TYPE_ constants carry annotations marking them as not
 * serialized, so only instance data is meant to reach the JSON.
 */
package com.calratro.gdc.vo.commuData;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MessageGroupVo implements Serializable {
	//消息组类型：101-报警;102-预警;103-报修待办;104-维保待办;105-通知;106-巡检待办
	@JSONField(serialize = false)
	public static final int TYPE_ALARM = 101;
	@JSONField(serialize = false)
	public static final int TYPE_CHECK = 106;
	@JSONField(serialize = false)
	public static final int TYPE_NOTICE = 105;
	@JSONField(serialize = false)
	public static final int TYPE_REPAIR = 103;
	@JSONField(serialize = false)
	public static final int TYPE_UPKEEP = 104;
	@JSONField(serialize = false)
	public static final int TYPE_WARNING = 102;

	private static final long serialVersionUID = 1L;

	private String iconUrl;
	private Long id;//消息id
	/**
	 * Primitive, so it reads 0 when never set, whereas the boxed id and rtime read null.
	 */
	private int num;//消息数量
	private String recentMes;//最近一条消息
	private Long rtime;
	/**
	 * The setter stores any int, not only the TYPE_ codes above. typeName is stored separately and
	 * is never derived from this value, so keeping the two in step is the caller's job.
	 */
	private int type;
	private String typeName;

	public String getIconUrl() {
		return iconUrl;
	}

	public Long getId() {
		return id;
	}

	public int getNum() {
		return num;
	}

	public String getRecentMes() {
		return recentMes;
	}

	public Long getRtime() {
		return rtime;
	}

	public int getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setRecentMes(String recentMes) {
		this.recentMes = recentMes;
	}

	public void setRtime(Long rtime) {
		this.rtime = rtime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}

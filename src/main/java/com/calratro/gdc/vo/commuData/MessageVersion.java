/*
 * Holds a message type code with an id and a version number as a plain serializable bean.
 */
package com.calratro.gdc.vo.commuData;

import java.io.Serializable;

public class MessageVersion implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int type;//消息类型：101-报警;102-预警;103-报修待办;104-维保待办;105-通知;106-巡检待办
	/**
	 * Primitive long, so an unset version reads 0 rather than null.
	 */
	private long version;//版本号

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public long getVersion() {
		return version;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVersion(long version) {
		this.version = version;
	}


}

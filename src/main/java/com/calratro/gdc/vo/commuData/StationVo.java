/*
 * Holds nine plain values describing a station: its own id, a company id and name, sign, name,
 * type, manager, description and position. Values are set either all at once through the full
 * constructor or one by one through setters on an instance made with the no-argument constructor;
 * nothing is validated or derived.
 */
package com.calratro.gdc.vo.commuData;

import java.io.Serializable;

public class StationVo implements Serializable {
	
	private Long id;
	private Long comId;
	private String comName;
	private String sign;
	private String name;
	private Long type;
	private Long manager;
	private String description;
	private String position;
	
	public StationVo() {
	}
	
	/**
	 * Arguments map one to one onto fields; any may be null, since all are reference types and
	 * none is checked.
	 */
	public StationVo(Long id, Long comId, String comName, String sign, String name, Long type, Long manager,
			String description, String position) {
		super();
		this.id = id;
		this.comId = comId;
		this.comName = comName;
		this.sign = sign;
		this.name = name;
		this.type = type;
		this.manager = manager;
		this.description = description;
		this.position = position;
	}

	public Long getComId() {
		return comId;
	}
	public String getComName() {
		return comName;
	}
	public String getDescription() {
		return description;
	}
	public Long getId() {
		return id;
	}
	public Long getManager() {
		return manager;
	}
	public String getName() {
		return name;
	}
	public String getPosition() {
		return position;
	}
	public String getSign() {
		return sign;
	}
	public Long getType() {
		return type;
	}
	public void setComId(Long comId) {
		this.comId = comId;
	}
	public void setComName(String comName) {
		this.comName = comName;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setManager(Long manager) {
		this.manager = manager;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setType(Long type) {
		this.type = type;
	}
}

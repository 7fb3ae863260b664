/*
 * Describes a point's id, name, type code, type text and unit, and orders instances by type code
 * so a sorted list groups them by type. toString renders the object as JSON through fastjson.
 */
package com.calratro.gdc.vo.commuData;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PqcVo implements Serializable,Comparable<PqcVo> {
    @JSONField(serialize = false)
    public static final int POINTTYPE_TEMP=1;
    @JSONField(serialize = false)
    public static final int POINTTYPE_VIBRATE=2;
	  private Long pointId;
	  private String pointName;
	  private int pointType;
	  private String pointTypeS;
	  private String pointUnit;
	  
	@Override
	public int compareTo(PqcVo o) {
		if(this.getPointType()<o.getPointType()){
			return -1;
		}else if(this.getPointType()>o.getPointType()){
			return 1;
		}
		return 0;
	}

	public Long getPointId() {
		return pointId;
	}
	public String getPointName() {
		return pointName;
	}
	public int getPointType() {
		return pointType;
	}
	public String getPointTypeS() {
		return pointTypeS;
	}
	public String getPointUnit() {
		return pointUnit;
	}
	public void setPointId(Long pointId) {
		this.pointId = pointId;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	public void setPointType(int pointType) {
		this.pointType = pointType;
	}
	public void setPointTypeS(String pointTypeS) {
		this.pointTypeS = pointTypeS;
	}
	public void setPointUnit(String pointUnit) {
		this.pointUnit = pointUnit;
	}

	/**
	 * Goes through the getters, so the output has pointId, pointName, pointType, pointTypeS and
	 * pointUnit.
	 */
	public String toString(){
		return JSONObject.toJSONString(this);
	}

}

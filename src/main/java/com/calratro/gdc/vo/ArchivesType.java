/*
 * Maps three archive kinds to integer codes 101 to 103 and back: getPointRecType turns a code into
 * its constant, and getTypeInt or getTypeString return the number or its decimal text.
 */
package com.calratro.gdc.vo;

public enum ArchivesType {

  DEVICE(101),INITAPP(102),DEVICEPATROL(103);
	
	private int type;
	
	private ArchivesType(int type) {
		this.type = type;
	}
	
	/**
	 * @name getPointRecType
	 * @description 根据传入的值返回枚举对象
	 * @param typeInt
	 * @return
	 */
	public static ArchivesType getPointRecType(int typeInt){
		ArchivesType PointRecType;
		if(typeInt == DEVICE.type){
			PointRecType = DEVICE;
		}else if(typeInt == INITAPP.type){
			PointRecType = INITAPP;
		}else if(typeInt == DEVICEPATROL.type){
			PointRecType = DEVICEPATROL;
		}else{
			// Any other code, such as 104 or 0, throws rather than returning null.
			throw new IllegalArgumentException("参数类型不存在！"); 
		}
		return PointRecType;
	}
	
	public int getTypeInt() {
		return type;
	}
	
	public String getTypeString() {
		return String.valueOf(type);
	}
}

/*
 * Holds five feedback kinds keyed by codes 1 through 5. getFeedbackType tests each constant in
 * turn to turn a code into its constant, and getTypeInt or getTypeString return the code as a
 * number or as text.
 */
package com.calratro.gdc.vo;

public enum FeedbackType {

	DEVICE_PATROL(1),
	DEVICE_REPAIR(2),
	DEVICE_UPKEEP(3),
	DEVICE_CHECK(4),
	DEVICE_MAINTENANCE(5);
	
	private int type;
	
	private FeedbackType(int type) {
		this.type = type;
	}
	
	/**
	 * @name getFeedbackType
	 * @description 根据传入的值返回枚举对象
	 * @param typeInt
	 * @return
	 */
	public static FeedbackType getFeedbackType(int typeInt){
		FeedbackType PointRecType;
		if(typeInt == DEVICE_PATROL.type){
			PointRecType = DEVICE_PATROL;
		}else if(typeInt == DEVICE_REPAIR.type){
			PointRecType = DEVICE_REPAIR;
		}else if(typeInt == DEVICE_UPKEEP.type){
			PointRecType = DEVICE_UPKEEP;
		}else if(typeInt == DEVICE_CHECK.type){
			PointRecType = DEVICE_CHECK;
		}else if(typeInt == DEVICE_MAINTENANCE.type){
			PointRecType = DEVICE_MAINTENANCE;
		}else{
			// Codes outside 1 to 5, such as 0 or 6, throw IllegalArgumentException instead of
			// returning null.
			throw new IllegalArgumentException("参数类型不存在！"); 
		}
		return PointRecType;
	}

	public int getTypeInt() {
		return type;
	}
	
	public String getTypeString() {
		// For DEVICE_CHECK this yields "4".
		return String.valueOf(type);
	}
}

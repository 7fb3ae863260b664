/*
 * Maps list-loading modes to codes, 0 for refresh and 1 for load more, and getLoadDataType turns a
 * code back into its constant.
 */
package com.calratro.gdc.vo;

public enum LoadDataType {

	REFRESH(0),
	LOADMORE(1);
	
	private int typeInt;
	
	private LoadDataType(int typeInt) {
		this.typeInt = typeInt;
	}
	
	/**
	 * @name getLoadDataType
	 * @description 根据传入的值返回枚举对象
	 * @param typeInt
	 * @return
	 */
	public static LoadDataType getLoadDataType(int typeInt){
		LoadDataType PointRecType;
		if(typeInt == REFRESH.typeInt){
			PointRecType = REFRESH;
		}else if(typeInt == LOADMORE.typeInt){
			PointRecType = LOADMORE;
		}else{
			// Any other code, such as 2 or -1, throws.
			throw new IllegalArgumentException("参数类型不存在！"); 
		}
		return PointRecType;
	}
	
	public int getTypeInt() {
		return typeInt;
	}
}

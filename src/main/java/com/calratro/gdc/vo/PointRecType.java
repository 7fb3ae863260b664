/*
 * Enumerates kinds of measuring-point history data by integer code. The 1xx codes cover measured
 * quantities such as current, voltage, load, leakage, temperature and rate, and the 2xx codes
 * cover switch and remote-signaling states. getPointRecType tests each constant in turn to turn a
 * code into its constant, and getTypeInt or getTypeString return the code as a number or as text.
 */
package com.calratro.gdc.vo;

/**
 * <p>测点历史数据类型枚举</p>
 * @ClassName PointRecType
 */
public enum PointRecType {

	/**
	 * 电流
	 */
	CURRENT(101),
	/**
	 * Codes are neither declared in numeric order nor contiguous: the set is 101 to 106, 111 to
	 * 118, 131 and 201 to 203, so codes such as 107, 119 or 130 have no constant.
	 */
	CURRENT_IB(111),
	CURRENT_IC(112),
	/**
	 * 零序电流
	 */
	CURRENT_IN(131),
	/**
	 * 线电压
	 */
	VOLTAGE(102),
	VOLTAGE_UBC(113),
	VOLTAGE_UCA(114),
	
	/**
	 * 相电压
	 */
	VOLTAGE_UAN(115),
	VOLTAGE_UBN(116),
	VOLTAGE_UCN(117),
	/**
	 * 不平衡度
	 */
	VOLTAGE_UD(118),
	LOAD(103),
	LEAKAGE(104),
	TEMPERATURE(105),
	RATE(106),
	/**可控开关量*/
	CONTROLLED_SWITCH(201),
	/**不可控开关量*/
	UNCONTROLLABLE_SWITCH(202),
	/**一般遥信*/
	GENERAL_REMOTE_SIGNALING(203);
	
	private int type;
	
	private PointRecType(int type) {
		this.type = type;
	}
	
	/**
	 * @name getPointRecType
	 * @description 根据传入的值返回枚举对象
	 * @param typeInt
	 * @return
	 */
	public static PointRecType getPointRecType(int typeInt){
		PointRecType PointRecType;
		if(typeInt == CURRENT.type){
			PointRecType = CURRENT;
		}else if(typeInt == CURRENT_IB.type){
			PointRecType = CURRENT_IB;
		}else if(typeInt == CURRENT_IC.type){
			PointRecType = CURRENT_IC;
		}else if(typeInt == CURRENT_IN.type){
			PointRecType = CURRENT_IN;
		}else if(typeInt == VOLTAGE.type){
			PointRecType = VOLTAGE;
		}else if(typeInt == VOLTAGE_UBC.type){
			PointRecType = VOLTAGE_UBC;
		}else if(typeInt == VOLTAGE_UCA.type){
			PointRecType = VOLTAGE_UCA;
		}else if(typeInt == VOLTAGE_UAN.type){
			PointRecType = VOLTAGE_UAN;
		}else if(typeInt == VOLTAGE_UBN.type){
			PointRecType = VOLTAGE_UBN;
		}else if(typeInt == VOLTAGE_UCN.type){
			PointRecType = VOLTAGE_UCN;
		}else if(typeInt == VOLTAGE_UD.type){
			PointRecType = VOLTAGE_UD;
		}else if(typeInt == LOAD.type){
			PointRecType = LOAD;
		}else if(typeInt == LEAKAGE.type){
			PointRecType = LEAKAGE;
		}else if(typeInt == TEMPERATURE.type){
			PointRecType = TEMPERATURE;
		}else if(typeInt == RATE.type){
			PointRecType = RATE;
		}else if(typeInt == CONTROLLED_SWITCH.type){
			PointRecType = CONTROLLED_SWITCH;
		}else if(typeInt == UNCONTROLLABLE_SWITCH.type){
			PointRecType = UNCONTROLLABLE_SWITCH;
		}else if(typeInt == GENERAL_REMOTE_SIGNALING.type){
			PointRecType = GENERAL_REMOTE_SIGNALING;
		}else{
			// Any code not in that set, for instance 107 or 204, throws. A new constant also needs
			// its own branch above, or looking up its code will fail here.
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

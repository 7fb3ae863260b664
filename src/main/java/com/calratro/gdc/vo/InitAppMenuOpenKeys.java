/*
 * Ties menu sections to string keys, with the four-digit keys "0301" and "0302" starting with the
 * "03" of FIRE. The static getKey finds a constant by its key, and the instance getKey returns it.
 */
package com.calratro.gdc.vo;

public enum InitAppMenuOpenKeys {
	POWERMANAGER("01"),POWERSUPPLY("02"),FIRE("03"),FIRE_ELECTRICALFIRE("0301"),FIRE_FIREPOWER("0302"),
	ELEVATOR("04"),LIGHT("05"),WATER("06"),HAVC("07");
	
	private String key;
	
	private InitAppMenuOpenKeys(String key) {
		this.key = key;
	}
	
	/**
	 * @discription 获取，根据传入的值拿到枚举对象
	 * @param keyValue
	 * @return
	 */
	public static InitAppMenuOpenKeys getKey(String keyValue){
		InitAppMenuOpenKeys key;
		// The argument's own equals is called, so a null keyValue throws NullPointerException
		// before any key is compared.
		if(keyValue.equals(POWERMANAGER.key)){
			key = POWERMANAGER;
		}else if(keyValue.equals(POWERSUPPLY.key)){
			key = POWERSUPPLY;
		}else if(keyValue.equals(FIRE.key)){
			key = FIRE;
		}else if(keyValue.equals(FIRE_ELECTRICALFIRE.key)){
			key = FIRE_ELECTRICALFIRE;
		}else if(keyValue.equals(FIRE_FIREPOWER.key)){
			key = FIRE_FIREPOWER;
		}else if(keyValue.equals(ELEVATOR.key)){
			key = ELEVATOR;
		}else if(keyValue.equals(LIGHT.key)){
			key = LIGHT;
		}else if(keyValue.equals(WATER.key)){
			key = WATER;
		}else if(keyValue.equals(HAVC.key)){
			key = HAVC;
		}else{
			// Matching is exact, so "0303" or " 01" with a leading space also ends here.
			throw new IllegalArgumentException("参数类型不存在！"); 
		}
		return key;
	}

	public String getKey() {
		return key;
	}

}

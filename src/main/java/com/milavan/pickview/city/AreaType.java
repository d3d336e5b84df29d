/*
 * Names the three levels of a six-character area code and finds a level either by its text value
 * or from the code's trailing zeros.
 */
package com.milavan.pickview.city;

public enum AreaType {
	
	// 省份
	PROVINCE("province", 1),
	
	// 地级市
	CITY("city", 2),
	
	// 区
	DISTRICT("district", 3);

	// code 码是6位
	private static final int AREA_KEY_LEN = 6;

	private AreaType(String value, int level) {
		setValue(value);
	}

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public static AreaType get(String key) {
		for (AreaType type : AreaType.values()) {
			// A null key matches nothing, so the method returns null instead of throwing.
			if (type.value.equals(key)) {
				return type;
			}
		}
		return null;
	}
	
	/**
	 * The "0000" test must come first because such codes also end in "00": 110000 gives PROVINCE,
	 * 110100 CITY, 110105 DISTRICT, and null or any other length gives null.
	 */
	public static AreaType judgeType(String code) {
	    if (code != null && code.length() == AREA_KEY_LEN) {
	        if (code.endsWith("0000")) {
	            return PROVINCE;
	        } else if (code.endsWith("00")) {
	            return CITY;
	        } else {
	            return DISTRICT;
	        }
	    }
	    return null;
	}
	
}

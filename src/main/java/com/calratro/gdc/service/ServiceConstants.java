package com.calratro.gdc.service;

/**
 * Fields are implicitly public static final plain ints, so levels and kinds are interchangeable.
 */
public interface ServiceConstants {
	
	int LEVEL_ONE = 1,LEVEL_TWO=2;
	
	int KIND_ONE = 1,KIND_TWO=2, KIND_THREE=3;
}

/*
 * Holds two values of any type as a fixed pair, set once by the constructor and read back through
 * two getters; callers cast each value.
 */
package com.ixvario;

/************************************************************************************
 * Description: This class gets two objects (tuple) from any type
 *************************************************************************************/
public class Tuple {

	private final Object mObject1;
	private final Object mObject2;
	
	public Tuple (Object object1, Object object2) {
		mObject1 = object1;
		mObject2 = object2;
	}

	public Object getObject1() {
		return mObject1;
	}

	public Object getObject2() {
		return mObject2;
	}	
	
}

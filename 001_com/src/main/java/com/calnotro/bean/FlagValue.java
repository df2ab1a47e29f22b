package com.calnotro.bean;

/**
 * Process-wide singleton holding a single int flag, created on the first getInstance call.
 */
public class FlagValue {
private static FlagValue instance;
/**
 * Reads 0 until setFlag is called.
 */
private int flag;
private FlagValue(){
	
}
public static FlagValue getInstance(){
	if(instance==null){
		instance=new FlagValue();
	}
	return instance;
}
public int getFlag() {
	return flag;
}
public void setFlag(int flag) {
	this.flag = flag;
}



}

package com.calnotro.bean;

/**
 * Created on first getInstance call, so every caller shares one flag.
 */
public class FlagValue {
private static FlagValue FlagValue;
private int flag;
private FlagValue(){
	
}
public static FlagValue getInstance(){
	if(FlagValue==null){
		FlagValue=new FlagValue();
	}
	return FlagValue;
}
public int getFlag() {
	return flag;
}
public void setFlag(int flag) {
	this.flag = flag;
}



}

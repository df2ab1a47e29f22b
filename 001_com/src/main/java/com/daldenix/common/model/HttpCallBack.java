package com.daldenix.common.model;

/**
 * For a server-reported error the managers call failed with a null throwable and, except in
 * MuseumDoingsManage and ShowProductType, a null message.
 */
public interface HttpCallBack {
	public void successed(Object info);
	public void failed(Throwable t, int errorNo, String strMsg);
}

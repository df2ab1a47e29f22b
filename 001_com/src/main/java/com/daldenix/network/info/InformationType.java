/*
 * Record of one category with string id, mId and typeName, each only set, never read within this
 * class.
 */
package com.daldenix.network.info;

/**
 * 资讯分类
 */
public class InformationType {
	private String id;
	private String mId;
	private String typeName;

	public void setId(String id) {
		this.id = id;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}

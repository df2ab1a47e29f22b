/*
 * Record of one exhibit type with int id and museumId, a subTitle and an exhibitName. id and
 * exhibitName can be read back, while museumId and subTitle are only set.
 */
package com.daldenix.network.info;

/**
 * 展品类型（文物、标本、植物、古树……）
 */
public class ProductTypeInfo {
	private int id;
	private int museumId;
	private String subTitle;
	private String exhibitName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMuseumId(int museumId) {
		this.museumId = museumId;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getExhibitName() {
		return exhibitName;
	}

	public void setExhibitName(String exhibitName) {
		this.exhibitName = exhibitName;
	}
}

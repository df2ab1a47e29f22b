/*
 * Mutable record of one museum with 41 fields: location text, venue and curator descriptions,
 * visitor notices, picture and media strings, dates, coordinates, counters and a result string.
 * Each field has a setter; only music and video have getters, so the rest are written but not read
 * back through this class. Every field is null, 0 or 0.0 until its setter runs.
 */
package com.daldenix.network.info;

/**
 * 博物馆信息
 */
public class MuseumInfo {
	/**
	 * id, cId and statId are the only int fields, and longitude and latitude the only doubles; all
	 * others are strings.
	 */
	private int id;
	private String name;
	/**
	 * Location is split into separate province, city, area and address strings, with no combined
	 * form here.
	 */
	private String province;
	private String city;
	private String area;
	private String address;
	private String curator;
	/**
	 * Venue size and floor are strings, so this class parses no numbers or units.
	 */
	private String venuesSize;
	private String venuesFloor;
	private String venuesShortDetail;
	private String venuesDetail;
	private String curatorDetail;
	private String showProductDetail;
	private String openTime;
	private String trafficGuide;
	private String admittanceNotice;
	private String visitNotice;
	private String services;
	private String phone;
	private String ticKetInfo;
	private String floorPlans;
	/**
	 * Picture fields hold raw strings with no splitting or validation in this class.
	 */
	private String mainPicture;
	private String scenePicture;
	private String modelPictures;
	private String pictures;
	private String picturesThumbnails;
	private String music;
	private String video;
	/**
	 * The three dates are raw strings, neither parsed nor compared here.
	 */
	private String buildDate;
	private String registerDate;
	private String modifyDate;
	private int cId;
	private String url;
	/**
	 * Coordinates default to 0.0 when never set, which is itself a valid point, so an unset
	 * location cannot be told apart from 0,0.
	 */
	private double longitude;
	private double latitude;
	private int statId;
	/**
	 * The four counters are strings, unlike ShowProductInfo, whose collect, praise and comment
	 * counts are ints.
	 */
	private String collectCount;
	private String praiseCount;
	private String showHallCount;
	private String showProductCount;
	private String result;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCurator(String curator) {
		this.curator = curator;
	}

	public void setVenuesSize(String venuesSize) {
		this.venuesSize = venuesSize;
	}

	public void setVenuesFloor(String venuesFloor) {
		this.venuesFloor = venuesFloor;
	}

	public void setVenuesShortDetail(String venuesShortDetail) {
		this.venuesShortDetail = venuesShortDetail;
	}

	public void setVenuesDetail(String venuesDetail) {
		this.venuesDetail = venuesDetail;
	}

	public void setCuratorDetail(String curatorDetail) {
		this.curatorDetail = curatorDetail;
	}

	public void setShowProductDetail(String showProductDetail) {
		this.showProductDetail = showProductDetail;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setTrafficGuide(String trafficGuide) {
		this.trafficGuide = trafficGuide;
	}

	public void setAdmittanceNotice(String admittanceNotice) {
		this.admittanceNotice = admittanceNotice;
	}

	public void setVisitNotice(String visitNotice) {
		this.visitNotice = visitNotice;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTicKetInfo(String ticKetInfo) {
		this.ticKetInfo = ticKetInfo;
	}

	public void setFloorPlans(String floorPlans) {
		this.floorPlans = floorPlans;
	}

	public void setMainPicture(String mainPicture) {
		this.mainPicture = mainPicture;
	}

	public void setScenePicture(String scenePicture) {
		this.scenePicture = scenePicture;
	}

	public void setModelPictures(String modelPictures) {
		this.modelPictures = modelPictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public void setPicturesThumbnails(String picturesThumbnails) {
		this.picturesThumbnails = picturesThumbnails;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	/**
	 * Returns null if setMusic was never called.
	 */
	public String getMusic() {
		return music;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVideo() {
		return video;
	}

	public void setBuildDate(String buildDate) {
		this.buildDate = buildDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public void setcId(int cId) {
		this.cId = cId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setStatId(int statId) {
		this.statId = statId;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setShowHallCount(String showHallCount) {
		this.showHallCount = showHallCount;
	}

	public void setShowProductCount(String showProductCount) {
		this.showProductCount = showProductCount;
	}

	public void setResult(String result) {
		this.result = result;
	}
}

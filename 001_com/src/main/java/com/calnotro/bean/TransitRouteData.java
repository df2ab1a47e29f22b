package com.calnotro.bean;

/**
 * Builds a transit route description in the car buffer by appending segments. addCarStr,
 * addCarChange and addText each append to the same buffer and return the whole text so far.
 * addCarWithSplit puts "/" before every piece except the first, while addCar appends with no
 * separator.
 */
public class TransitRouteData {
	private String linename;
	private String shorttime;
	private String distance;
	/**
	 * Public and shared by every append method and toString, so outside writes show up in their
	 * results.
	 */
	public StringBuffer car = new StringBuffer();
	/**
	 * Starts at 0 and is not changed by any method of this class.
	 */
	public int foot = 0;
	
	private void addCarWithSplit(String s) {
		if (car.length() != 0) {
			car.append('/');
		}
		car.append(s);
	}
	private void addCar(String s) {
		car.append(s);
	}
	public String addCarStr(String str) {
		int i = str.indexOf('(');
		if (i >= 0) {
			String s = str.substring(0, i);
			addCarWithSplit(s);
			
			// Skips two characters after "(" and drops the last character; for example, "A(xB,C)"
			// on an empty buffer gives "A/B/C".
			String[] strLine = str.substring(i + 2, str.length() - 1).split(",");
			for (int j = 0; j < strLine.length; j++) {
				addCarWithSplit(strLine[j]);
			}
		}
		else {
			addCarWithSplit(str);
		}
		return car.toString();
	}
	
	public String addCarChange(String str) {
		int i = str.indexOf('(');
		if (i >= 0) {
			String s = str.substring(0, i);
			addCar(" --> " + s);
			
			// Skips only "(" here; for example, "D(E,F)" on "A" gives "A --> D/E/F", because the
			// arrow piece is added without a "/".
			String[] strLine = str.substring(i + 1, str.length() - 1).split(",");
			for (int j = 0; j < strLine.length; j++) {
				addCarWithSplit(strLine[j]);
			}
		}
		else {
			addCar(" --> " + str);
		}
		return car.toString();
	}
	
	/**
	 * A non-empty str must hold a comma at index 2 or later, or substring throws; "xy12,z" appends
	 * "12". An empty str appends "0".
	 */
	public String addText(String str) {
		if (str.length() > 0) {
			int i = str.indexOf(',');
			str = str.substring(2, i);
			addCarWithSplit(str);
		}
		else 
			addCarWithSplit("0");
		
			
		return car.toString();
	}
	@Override
	public String toString() {
		return car.toString();
	}
	
	public String getLinename() {
		return linename;
	}
	public void setLinename(String linename) {
		this.linename = linename;
	}
	public String getShorttime() {
		return shorttime;
	}
	public void setShorttime(String time) {
		this.shorttime = time;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}

}

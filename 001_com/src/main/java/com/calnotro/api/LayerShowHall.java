/*
 * Holds the endpoint for querying show halls by layer id, plus a key-value pair type.
 */
package com.calnotro.api;

public class LayerShowHall {
	public final String URL = "http://10.0.0.250:8082/api/layerShowHall/searchLayerShowHallByLayerId?";
	
	public void loadDataById(int id) {

	}
	
	private class KeyValue {
		public String key;
		public String value;
	}
}

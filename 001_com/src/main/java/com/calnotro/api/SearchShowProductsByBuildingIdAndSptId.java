/*
 * Posts a show-product query by building ID, show-product-type ID and museum ID, and hands the
 * caller the reply's "showProducts" JSONArray as it is, without mapping it to model objects.
 * Transport failures are forwarded unchanged, and a JSON parse failure is reported with errorNo 0.
 */
package com.calnotro.api;

import com.daldenix.common.model.HttpCallBack;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchShowProductsByBuildingIdAndSptId {
      private String url="http://cloud.museum.example:8082/api/showProduct/searchShowProductsByBuildingIdAndSptId?";
      /**
       * For example, ("2", "7", "5") posts to
       * ...?buildingId=2&sptId=7&mId=5&platform=calnotro_android&device=android.
       */
      public void searchShowProduct(String buildingId,String sptId,String museumId,final HttpCallBack callback){
    	  StringBuffer sb=new StringBuffer(url);
    	  sb.append("buildingId=");
    	  sb.append(buildingId);
    	  sb.append("&sptId=");
    	  sb.append(sptId);
    	  sb.append("&mId=");
    	  sb.append(museumId);
    	  sb.append("&platform=calnotro_android&device=android");
    	  System.out.println(sb.toString());
    	  FinalHttp fh=new FinalHttp();
    	  fh.post(sb.toString(), new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callback.failed(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// successed receives a raw JSONArray, so callers must read each product's
					// fields themselves.
					callback.successed(parseJson(t));
				} catch (JSONException e) {
					callback.failed(e, 0, e.toString());
					e.printStackTrace();
				}
			}
		});
      }
      
      /**
       * The showProducts array; fails with JSONException when showProducts is missing or is not an
       * array.
       */
      private JSONArray parseJson(String result)throws JSONException{
          JSONObject json =new JSONObject(result);
    	  return json.getJSONArray("showProducts");
      }
      
    
}

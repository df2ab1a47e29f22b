/*
 * Queries a remote show-product service over HTTP POST and turns the JSON reply into a list of
 * ShowProductAndTypeInfo, each pairing one product type with the products listed under it. Both
 * public methods build a query URL from their arguments plus fixed platform and device parameters,
 * post it with FinalHttp, and report through the given HttpCallBack. Transport errors go to failed
 * with the library's error number, parse errors go to failed with number 0, and a fully parsed
 * list goes to successed. Parsing runs parseJson, then parseProduct on each entry's "showProduct"
 * array and parseType on its "showProductType" object.
 */
package com.calnotro.api;

import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.info.ProductTypeInfo;
import com.daldenix.network.info.ShowProductInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchShowProductInfoAndType {
 	/**
 	 * Both base URLs end in "?", so the first appended pair starts with "num=" and needs no
 	 * separator.
 	 */
 	private String url="http://cloud.museum.example:8082/api/showProduct/searchShowProductInfoByBid?";
	private String url_byMid="http://cloud.museum.example:8082/api/showProduct/searchShowProductInfoByMid?";
    /**
     * For example, num=10, bId="3", mId="5" posts to
     * ...searchShowProductInfoByBid?num=10&bId=3&mId=5&platform=calnotro_android&device=android,
     * with the arguments appended as given.
     */
    public void searchShowProductInfoByBid(int num,String bId,String mId,final HttpCallBack callback){
    	StringBuffer sb=new StringBuffer(url);
    	sb.append("num=");
    	sb.append(num);
    	sb.append("&bId=");
    	sb.append(bId);
    	sb.append("&mId=");
    	sb.append(mId);
    	sb.append("&platform=calnotro_android&device=android");
    	
    	// Prints the full request URL, query included, to standard output.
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
					List<ShowProductAndTypeInfo> data=parseJson(t);
					callback.successed(data);
				} catch (JSONException e) {
					// A malformed reply is reported with errorNo 0 and the exception text as the
					// message, and successed is not called.
					callback.failed(e, 0, e.toString());
					e.printStackTrace();
				}
			}
		});
    }
    
    /**
     * Same flow as searchShowProductInfoByBid but without bId and against url_byMid; the reply
     * goes through the same parseJson, so both endpoints must return the same JSON shape.
     */
    public void searchShowProductInfoByMid(int num,String mId,final HttpCallBack callback){
    	StringBuffer sb=new StringBuffer(url_byMid);
    	sb.append("num=");
    	sb.append(num);
    	sb.append("&mId=");
    	sb.append(mId);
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
					List<ShowProductAndTypeInfo> data=parseJson(t);
					callback.successed(data);
				} catch (JSONException e) {
					callback.failed(e, 0, e.toString());
					e.printStackTrace();
				}
			}
		});
    }
    
    
    /**
     * Expects a top-level object with a "list" array, each element holding a "showProduct" array
     * and a "showProductType" object. Any missing or mistyped key throws and discards the whole
     * result, so no partial list is returned; an empty "list" gives an empty list.
     */
    private List<ShowProductAndTypeInfo> parseJson(String result) throws JSONException{
    	List<ShowProductAndTypeInfo> data=new ArrayList<ShowProductAndTypeInfo>();
    	JSONObject json=new JSONObject(result);
    	JSONArray array=json.getJSONArray("list");
    	for(int i=0;i<array.length();i++){
    		JSONObject info=array.getJSONObject(i);
    	   List<ShowProductInfo> list=parseProduct(info.getJSONArray("showProduct"));
           // getJSONObject throws rather than returning null, so parseType's null branch is never
           // reached from here.
           ProductTypeInfo type =parseType(info.getJSONObject("showProductType"));
    	   ShowProductAndTypeInfo frag=new ShowProductAndTypeInfo();
    	   frag.setInfos(list);
    	   frag.setType(type);
    	   data.add(frag);
    	}	
    	return data;
    }
    
    /**
     * 解析对象
     * @param array
     * @throws JSONException
     */
    private  List<ShowProductInfo> parseProduct(JSONArray array )throws JSONException{
    	List<ShowProductInfo> list=new ArrayList<ShowProductInfo>();
    	for(int i=0;i<array.length();i++){
    		ShowProductInfo info=new ShowProductInfo();
    		JSONObject productObject=array.getJSONObject(i);
    		// Each key read below is required; a missing key throws JSONException and fails the
    		// whole response.
    		info.setsId(productObject.getInt("sId"));
        	info.setSptId(productObject.getInt("sptId"));
        	info.setId(productObject.getInt("id"));
        	info.setmId(productObject.getInt("mId"));
        	info.setName(productObject.getString("name"));
        	info.setModelPicture(productObject.getString("modelPicture"));
        	info.setPictures(productObject.getString("pictures"));
        	info.setMainPicture(productObject.getString("mainPicture"));
        	info.setThumbnails(productObject.getString("thumbnails"));
        	info.setMusic(productObject.getString("music"));
        	info.setVideo(productObject.getString("video"));
        	info.setDetail(productObject.getString("detail"));
        	info.setDynasty(productObject.getString("dynasty"));
        	info.setDecade(productObject.getString("decade"));
        	info.setCoding(productObject.getString("coding"));
        	list.add(info);
    	}
    
    	return list;
    }

    
    /***
     * 解析type
     * @param json
     * @throws JSONException
     */
    private static  ProductTypeInfo parseType(JSONObject json)throws JSONException{
      // Returns null only when passed null; the JSON "mId" goes to museumId and "name" to
      // exhibitName.
      ProductTypeInfo info=null;
      if(json!=null){
    	  info=new ProductTypeInfo();
    	  info.setId(json.getInt("id"));
    	  info.setMuseumId(json.getInt("mId"));
    	  info.setSubTitle(json.getString("subTitle"));
    	  info.setExhibitName(json.getString("name"));
          }
      return info;
    }


}

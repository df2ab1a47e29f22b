/*
 * Asks a remote HTTP service about show products, such as praising, collecting, looking up and
 * listing them, and hands each answer to a caller-supplied HttpCallBack. Every public method is
 * static and follows one pattern: it builds a query string on a fixed base address, posts it with
 * a fresh FinalHttp, and parses the JSON text in an anonymous AjaxCallBack. The result becomes a
 * ShowProductInfo or a list of them, passed to successed, and failures reach failed. No state is
 * shared between calls, so requests may run in any order and overlap. Three of the list queries
 * share parseJson, which accepts items without statistics, while the others parse inline and
 * require them.
 */
package com.daldenix.network;

import android.util.Log;

import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.info.ShowProductInfo;
import com.daldenix.util.device.URLConstans;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文展品管理
 */
public class ShowProductManage {

    /**
     * Puts all parameters in the query string, so the post carries no body. Example: id 7 gives a
     * query of id=7, then platform and device=android. On success the caller gets a
     * ShowProductInfo whose only field set is result, copied from the response; server error
     * codes, parse errors and transport failures all go to failed.
     */
    public static void ShowProdAddPraise(int id,final HttpCallBack callBack) {
        // A new client is made per call, so no connection settings or state carry over between
        // requests.
        FinalHttp http=new FinalHttp();
        StringBuffer sf=new StringBuffer("http://cloud.museum-api.example:8082/api/showProduct/addPraise?");
        sf.append("id="+id);
        sf.append("&platform="+URLConstans.getPlatformName()+"&device=android");
        // post returns at once and this method returns nothing; the outcome arrives later through
        // the anonymous callback, so callers must act inside their HttpCallBack.
        http.post(sf.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // The library's own handling runs first; only then is the body parsed and the
                // caller notified.
                super.onSuccess(t);
                try {
                    JSONObject object=new JSONObject(t);
                    // The test looks at the raw response text, so the word errorCode anywhere in
                    // the body, even inside a product field, takes this branch. getInt then throws
                    // if errorCode is not a top-level integer, and that case ends in the catch
                    // below. Parsing comes first, so a body that is not a JSON object also goes
                    // straight to the catch.
                    if(t.contains("errorCode")){
                        // Only the server's code is forwarded; both the throwable and the message
                        // are null, so a caller must not read either one on this path.
                        callBack.failed(null,object.getInt("errorCode"),null);
                    }else{
                        ShowProductInfo info=new ShowProductInfo();
                        // getString throws when result is absent, so a body with neither errorCode
                        // nor result still ends in failed through the catch.
                        info.setResult(object.getString("result"));
                        callBack.successed(info);
                    }
                } catch (JSONException e) {
                    // A parse error reaches failed with errorNo 0 and the exception text, as in
                    // every handler in this class.
                    callBack.failed(e,0,e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Transport failures are passed on unchanged, so a caller can't tell from the
                // shape of the call whether failed came from the network, the server code or a
                // parse error, except by which arguments are null or zero.
                callBack.failed(t, errorNo, strMsg);
            }
        });
    }
    /**
     * Same flow as ShowProdAddPraise with the user id added. uId is a String here and is appended
     * as it stands, so a null uId becomes the text null in the query.
     */
    public static void ShowProdAddCollect(int id,String uId,final HttpCallBack callBack) {
        FinalHttp http=new FinalHttp();
        StringBuffer sf=new StringBuffer("http://cloud.museum-api.example:8082/api/showProduct/addCollect?");
        sf.append("id="+id);
        sf.append("&uId="+uId);
        sf.append("&platform="+URLConstans.getPlatformName()+"&device=android");
        // Prints the full request address, user id included, to standard output.
        System.out.println("sf="+sf.toString());
        http.post(sf.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object=new JSONObject(t);
                    if(t.contains("errorCode")){
                        callBack.failed(null,object.getInt("errorCode"),null);
                    }else{
                        ShowProductInfo info=new ShowProductInfo();
                        info.setResult(object.getString("result"));
                        callBack.successed(info);
                    }
                } catch (JSONException e) {
                    callBack.failed(e,0,e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.failed(t, errorNo, strMsg);
            }
        });
    }
    /**
     * Same request and response handling as ShowProdAddCollect, but uId is an int, so it is always
     * sent as decimal digits.
     */
    public static void ShowProdcannelCollect(int id,int uId,final HttpCallBack callBack) {
        FinalHttp http=new FinalHttp();
        StringBuffer sf=new StringBuffer("http://cloud.museum-api.example:8082/api/showProduct/cannelCollect?");
        sf.append("id="+id);
        sf.append("&uId="+uId);
        sf.append("&platform="+URLConstans.getPlatformName()+"&device=android");
        http.post(sf.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object=new JSONObject(t);
                    if(t.contains("errorCode")){
                        callBack.failed(null,object.getInt("errorCode"),null);
                    }else{
                        ShowProductInfo info=new ShowProductInfo();
                        info.setResult(object.getString("result"));
                        callBack.successed(info);
                    }
                } catch (JSONException e) {
                    callBack.failed(e,0,e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.failed(t, errorNo, strMsg);
            }
        });
    }
    /**
     * The answer is only the result string from the response, passed through unread; deciding what
     * that text means is left to the caller.
     */
    public static void ShowProdexistsCollect(int id,int uId,final HttpCallBack callBack) {
        FinalHttp http=new FinalHttp();
        StringBuffer sf=new StringBuffer("http://cloud.museum-api.example:8082/api/showProduct/existsCollect?");
        sf.append("id="+id);
        sf.append("&uId="+uId);
        sf.append("&platform="+URLConstans.getPlatformName()+"&device=android");
        http.post(sf.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object=new JSONObject(t);
                    if(t.contains("errorCode")){
                        callBack.failed(null,object.getInt("errorCode"),null);
                    }else{
                        ShowProductInfo info=new ShowProductInfo();
                        info.setResult(object.getString("result"));
                        callBack.successed(info);
                    }
                } catch (JSONException e) {
                    callBack.failed(e,0,e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.failed(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Finds one product by its coding within museum mId. When the body has no errorCode and
     * parses, successed gets exactly one ShowProductInfo, with result set to no when nothing
     * matched and to yes when every field was filled.
     */
    public static void ShowProdCoding(int coding,int mId,final HttpCallBack callBack) {
        FinalHttp http=new FinalHttp();
        StringBuffer sf=new StringBuffer("http://cloud.museum-api.example:8082/api/showProduct/searchShowProductByCoding?");
        sf.append("coding="+coding);
        sf.append("&mId="+mId);
        sf.append("&platform="+URLConstans.getPlatformName()+"&device=android");
        System.out.println("prod_coding="+sf.toString());
        http.post(sf.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Prints the raw response body to standard output before parsing.
                System.out.println("coding_result="+t);
                try {
                    JSONObject object=new JSONObject(t);
                    if(t.contains("errorCode")){
                        callBack.failed(null,object.getInt("errorCode"),null);
                    }else{
                        ShowProductInfo info = new ShowProductInfo();
                        // isNull is true both for a missing key and for a JSON null, so either
                        // shape is taken as no match; for example a body holding showProduct as
                        // null yields result no with every other field unset.
                        if (object.isNull("showProduct")){
                            info.setResult("no");
                        }else{
                            JSONObject productObject=object.getJSONObject("showProduct");
                            // showProductStatis is required here. If it is missing or null,
                            // getJSONObject throws and failed runs, even though the product
                            // itself was found.
                            JSONObject statisObject=productObject.getJSONObject("showProductStatis");
                            // Each product field is required: one missing key or a value of the
                            // wrong type throws, and the partly filled info is dropped, because
                            // control jumps to the catch before successed.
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
                            info.setStatId(statisObject.getInt("id"));
                            info.setCollectCount(statisObject.getInt("collectCount"));
                            info.setPraiseCount(statisObject.getInt("praiseCount"));
                            info.setCommentCount(statisObject.getInt("commentCount"));
                            // yes is written last, so it is set only when every read before it
                            // succeeded.
                            info.setResult("yes");
                        }

                        // Both the no and the yes branch end here, so the caller reads result to
                        // tell a miss from a hit.
                        callBack.successed(info);



                    }
                } catch (JSONException e) {
                    callBack.failed(e,0,e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.failed(t, errorNo, strMsg);
            }
        });
    }
    /**
     * Fetches one product by id. Unlike ShowProdCoding it never sets result, so a caller can't
     * check it for yes or no here.
     */
    public static void ShowProdId(int id,final HttpCallBack callBack) {
        FinalHttp http=new FinalHttp();
        StringBuffer sf=new StringBuffer("http://cloud.museum-api.example:8082/api/showProduct/searchShowProductById?");
        sf.append("id="+id);
        sf.append("&platform="+URLConstans.getPlatformName()+"&device=android");
        System.out.println("prodId_url="+sf.toString());
        http.post(sf.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                System.out.println("prodId_result="+t);
                try {
                    JSONObject object=new JSONObject(t);
                    if(t.contains("errorCode")){
                        callBack.failed(null,object.getInt("errorCode"),null);
                    }else{
                        ShowProductInfo info=new ShowProductInfo();
                        // getJSONObject throws if showProduct is absent or null, so an id with no
                        // product ends in failed.
                        JSONObject productObject=object.getJSONObject("showProduct");
                        // Statistics are optional here: when showProductStatis is missing or null,
                        // the four statistic fields stay at whatever ShowProductInfo holds by
                        // default.
                        if(!productObject.isNull("showProductStatis")){
                            JSONObject statisObject=productObject.getJSONObject("showProductStatis");
                            info.setStatId(statisObject.getInt("id"));
                            info.setCollectCount(statisObject.getInt("collectCount"));
                            info.setPraiseCount(statisObject.getInt("praiseCount"));
                            info.setCommentCount(statisObject.getInt("commentCount"));
                        }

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
                        // Reached only when the product object and every product field were read
                        // without an exception.
                        callBack.successed(info);
                    }
                } catch (JSONException e) {
                    callBack.failed(e,0,e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.failed(t, errorNo, strMsg);
            }
        });
    }
    /**
     * Paged list of products in museum mId with type sptId. Example: pageSize 10, pageNum 2, mId
     * 5, sptId 3 sends pageSize=10&pageNum=2&mId=5&sptId=3&returnCount=true, then platform and
     * device. returnCount is requested, but no count is read from the response.
     */
    public static void ShowProdType(int pageSize, int pageNum,int mId,int sptId,final HttpCallBack callBack) {
        FinalHttp http=new FinalHttp();
        StringBuffer sf=new StringBuffer("http://cloud.museum-api.example:8082/api/showProduct/searchShowProductByType?");
        sf.append("pageSize="+pageSize);
        sf.append("&pageNum="+pageNum);
        sf.append("&mId="+mId);
        sf.append("&sptId="+sptId);
        sf.append("&returnCount=true"+"&platform="+URLConstans.getPlatformName()+"&device=android");
        http.post(sf.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object=new JSONObject(t);
                    if(t.contains("errorCode")){
                        callBack.failed(null,object.getInt("errorCode"),null);
                    }else{
                        // getJSONArray throws if showProducts is absent, so a body without it ends
                        // in failed.
                        JSONArray array=object.getJSONArray("showProducts");
                        List<ShowProductInfo> list=new ArrayList<ShowProductInfo>();
                        // Items are converted in array order, so the list keeps the server's
                        // order; an empty array yields an empty list, which still goes to
                        // successed.
                        for (int i = 0; i < array.length(); i++) {
                            ShowProductInfo info=new ShowProductInfo();
                            JSONObject productObject=array.getJSONObject(i);
                            // Each item must carry statistics. ShowProdSearchByProductType queries
                            // the same endpoint through parseJson, which accepts items without
                            // them, so the two methods can differ on the same data.
                            JSONObject statisObject=productObject.getJSONObject("showProductStatis");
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
                            info.setStatId(statisObject.getInt("id"));
                            info.setCollectCount(statisObject.getInt("collectCount"));
                            info.setPraiseCount(statisObject.getInt("praiseCount"));
                            info.setCommentCount(statisObject.getInt("commentCount"));
                            list.add(info);
                        }
                        // The list reaches the caller only after every item parsed; there is no
                        // partial result.
                        callBack.successed(list);
                    }
                } catch (JSONException e) {
                    callBack.failed(e,0,e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.failed(t, errorNo, strMsg);
            }
        });
    }
    /**
     * Lists the products a user has collected. No page size or page number is sent, so paging, if
     * any, is up to the server.
     */
    public static void ShowProdUserId(String uId,final HttpCallBack callBack) {
        FinalHttp http=new FinalHttp();
        StringBuffer sf=new StringBuffer("http://cloud.museum-api.example:8082/api/showProduct/searchCollectShowProductsByUserId?");
        sf.append("uId="+uId);
        sf.append("&returnCount=true"+"&platform="+URLConstans.getPlatformName()+"&device=android");
        System.out.println("prodUserId_url="+sf.toString());
        http.post(sf.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Prints the raw response body to standard output.
                System.out.println("prodUserId_result="+t);
                try {
                    JSONObject object=new JSONObject(t);
                    if(t.contains("errorCode")){
                        callBack.failed(null,object.getInt("errorCode"),null);
                    }else{
                        JSONArray array=object.getJSONArray("showProducts");
                        List<ShowProductInfo> list=new ArrayList<ShowProductInfo>();
                        for (int i = 0; i < array.length(); i++) {
                            ShowProductInfo info=new ShowProductInfo();
                            JSONObject productObject=array.getJSONObject(i);
                            // Statistics are required per item, as in ShowProdType, so one item
                            // without them turns the whole answer into failed.
                            JSONObject statisObject=productObject.getJSONObject("showProductStatis");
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
                            info.setStatId(statisObject.getInt("id"));
                            info.setCollectCount(statisObject.getInt("collectCount"));
                            info.setPraiseCount(statisObject.getInt("praiseCount"));
                            info.setCommentCount(statisObject.getInt("commentCount"));
                            list.add(info);
                        }
                        // The list, possibly empty, goes to successed only after the loop finished
                        // without an exception.
                        callBack.successed(list);
                    }
                } catch (JSONException e) {
                    callBack.failed(e,0,e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.failed(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Unlike the other handlers, this one makes no errorCode test. Any body that parses as a JSON
     * object ends in successed, with an empty list when showProductMap is missing, null or empty.
     */
    public static void searchUidMid(String uId, String mId,final HttpCallBack callBack) {
        FinalHttp http=new FinalHttp();
        StringBuffer sf=new StringBuffer("http://cloud.museum-api.example:8082/api/showProduct/searchShowProductByUidAndSptIdAndMid?");
        sf.append("uId="+uId);
        sf.append("&mId="+mId);
        sf.append("&platform="+URLConstans.getPlatformName()+"&device=android");
        // Logs the request address at debug level, using the label as the tag.
        Log.d("prodUserId_url=",sf.toString());
        http.post(sf.toString(), new AjaxCallBack<String>(){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.d("t=",t);
                try {
                    JSONObject object = new JSONObject(t);
                    List <ShowProductInfo> listinfo = new ArrayList<ShowProductInfo>();
                    // getString on a nested object returns its JSON text, so an empty map compares
                    // equal to {}. The check also matters because names() returns null for an
                    // empty object, and the loop below calls length() on it.
                    if(!object.isNull("showProductMap")&&!object.getString("showProductMap").equals("{}")){
                        Log.d("loading","loading");
                        /**取出showProductMap值*/
                        JSONObject productMap = object.getJSONObject("showProductMap");
                        // Keys come in the order org.json's names() gives, which need not match
                        // the order in the body, so the flattened list may not follow the text.
                        for(int i=0;i<productMap.names().length();i++){
                            /**取出每个键对应的数组**/
                            JSONArray array = productMap.getJSONArray(productMap.names().get(i).toString());
                            for(int j=0;j<array.length();j++){
                                /**取出showProducts的值**/
                                JSONArray products = array.getJSONObject(j).getJSONArray("showProducts");
                                for(int m=0;m<products.length(); m++){
                                    JSONObject productObject = products.getJSONObject(m);
                                    ShowProductInfo swdata = new ShowProductInfo();
                                    // Only id and the three picture strings are filled; name,
                                    // statistics and the other fields stay unset in these items.
                                    swdata.setId(productObject.getInt("id"));
                                    swdata.setPictures(productObject.getString("pictures"));
                                    swdata.setMainPicture(productObject.getString("mainPicture"));
                                    swdata.setThumbnails(productObject.getString("thumbnails"));
                                    listinfo.add(swdata);
                                }

                            }

                        }
                    }

                    // One list is built across every key and entry; a wrong type anywhere above
                    // throws, and the caller then gets failed instead of a partial list.
                    callBack.successed(listinfo);
                } catch (JSONException e) {
                    callBack.failed(e,0,e.toString());
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.failed(t,errorNo,strMsg);
            }
        });
    }


    /**
     * field names the searched field and fieldValue its value. field is sent as given; fieldValue
     * is URL-encoded, so search text may hold &, = or spaces.
     */
    public static void ShowProdSearch(int pageSize, int pageNum, final String field, String fieldValue,final HttpCallBack callBack) {
        // Paged search on one field. From the query on, the response handling matches
        // ShowProdType: an errorCode body goes to failed, and each item must have statistics.
        FinalHttp http=new FinalHttp();
        StringBuffer sf=new StringBuffer("http://cloud.museum-api.example:8082/api/showProduct/searchShowProduct?");
        sf.append("pageSize="+pageSize);
        sf.append("&pageNum="+pageNum);
        sf.append("&field="+field);
        sf.append("&fieldValue="+CommonFunction.encode(fieldValue));
        sf.append("&returnCount=true"+"&platform="+URLConstans.getPlatformName()+"&device=android");
        http.post(sf.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object=new JSONObject(t);
                    if(t.contains("errorCode")){
                        callBack.failed(null,object.getInt("errorCode"),null);
                    }else{
                        // A missing showProducts key throws, so a body with neither errorCode nor
                        // a list still ends in failed.
                        JSONArray array=object.getJSONArray("showProducts");
                        List<ShowProductInfo> list=new ArrayList<ShowProductInfo>();
                        for (int i = 0; i < array.length(); i++) {
                            ShowProductInfo info=new ShowProductInfo();
                            JSONObject productObject=array.getJSONObject(i);
                            // Statistics are required per item here too. One item without them
                            // means failed, and no list.
                            JSONObject statisObject=productObject.getJSONObject("showProductStatis");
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
                            info.setStatId(statisObject.getInt("id"));
                            info.setCollectCount(statisObject.getInt("collectCount"));
                            info.setPraiseCount(statisObject.getInt("praiseCount"));
                            info.setCommentCount(statisObject.getInt("commentCount"));
                            list.add(info);
                        }
                        // Reached only when every item in the array was parsed.
                        callBack.successed(list);
                    }
                } catch (JSONException e) {
                    callBack.failed(e,0,e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.failed(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 文展品查询,根据大展Id和文展品类型id查文展品信息
     * @param pageCount 每页显示多少条数据
     * @param currentCount 显示第几页数据
     * @param sptId 类型id
     * @param sid 大展id
     * @param callBack 回调函数
     */
    public static void searchShowProductBySidAndSptId(int pageCount,int currentCount,String sptId,String sid,final HttpCallBack callBack) {
        // Paged list by show id and type id, with both appended as given, then parsed by
        // parseJson, so items without statistics are accepted. Example: page size 20 and page 1
        // send pageSize=20&pageNum=1 before sptId and sId.
        FinalHttp http=new FinalHttp();
        StringBuffer sf=new StringBuffer("http://cloud.museum-api.example:8082/api/showProduct/searchShowProductBySidAndSptId?");
        sf.append("pageSize="+pageCount);
        sf.append("&pageNum="+currentCount);
        sf.append("&sptId="+sptId);
        sf.append("&sId="+sid);
        sf.append("&returnCount=true"+"&platform="+URLConstans.getPlatformName()+"&device=android");
        System.out.println(sf.toString());
        http.post(sf.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // parseJson returns null for a body containing errorCode, so such an answer
                    // reaches successed as null, not failed; a caller must check for null before
                    // using the list.
                    List<ShowProductInfo> data = parseJson(t);
                    callBack.successed(data);
                } catch (JSONException e) {
                    // Parse errors are reported through failed with errorNo 0 and the exception
                    // text.
                    callBack.failed(e,0,e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.failed(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Paged list within a building, filtered by type and museum. Unlike the other paged queries it
     * sends no returnCount, and parsing goes through parseJson, so an errorCode body reaches
     * successed as null.
     */
    public static void ShowProdSearchByBuildingIdAndProductType(int pageCount, int currentCount, String museumId, String buildingId, String productTypeId, final HttpCallBack callBack) {
        FinalHttp http=new FinalHttp();
        StringBuffer sf=new StringBuffer("http://cloud.museum-api.example:8082/api/showProduct/searchShowProductsByBuildingIdAndSptId?");

        sf.append("buildingId="+buildingId);
        sf.append("&pageSize="+pageCount);
        sf.append("&pageNum="+currentCount);
        sf.append("&sptId="+productTypeId);
        sf.append("&mId="+museumId);
        sf.append("&platform="+URLConstans.getPlatformName()+"&device=android");
        // Prints the request address to standard output.
        System.out.println(sf.toString());
        http.post(sf.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // Same parseJson result as searchShowProductBySidAndSptId: a list, possibly
                    // empty, or null for an error body.
                    List<ShowProductInfo> data = parseJson(t);
                    callBack.successed(data);
                } catch (JSONException e) {
                    callBack.failed(e,0,e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.failed(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 文展品查询,根据馆id和文展品类型id查文展品信息
     * @param pageCount 每页显示多少条数据
     * @param currentCount 显示第几页数据
     * @param museumId 馆id
     * @param productTypeId 类型id
     * @param callBack 回调函数
     */
    public static void ShowProdSearchByProductType(int pageCount, int currentCount, String museumId, String productTypeId, final HttpCallBack callBack) {
        // Sends the same parameters to the same endpoint as ShowProdType, but takes the ids as
        // Strings and parses with parseJson. So an error body gives successed with null instead of
        // failed, and items missing statistics are kept.
        FinalHttp http=new FinalHttp();
        StringBuffer sf=new StringBuffer("http://cloud.museum-api.example:8082/api/showProduct/searchShowProductByType?");
        sf.append("pageSize="+pageCount);
        sf.append("&pageNum="+currentCount);
        sf.append("&sptId="+productTypeId);
        sf.append("&mId="+museumId);
        sf.append("&returnCount=true"+"&platform="+URLConstans.getPlatformName()+"&device=android");
        System.out.println(sf.toString());
        http.post(sf.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // A caller of this method must handle a null list as well as an empty one.
                    List<ShowProductInfo> data = parseJson(t);
                    callBack.successed(data);
                } catch (JSONException e) {
                    callBack.failed(e,0,e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.failed(t, errorNo, strMsg);
            }
        });


    }

    /**
     * 展品数据解析
     * @throws JSONException
     */
    private static List<ShowProductInfo> parseJson(String t) throws JSONException {
        // The JSON is parsed before the errorCode test, so a body that is not a JSON object throws
        // here and the caller's catch reports it, even when it holds that word.
        JSONObject object = new JSONObject(t);
        // The same whole-text test as the inline handlers, but here it returns null and does not
        // throw, so each caller turns an error body into successed with null.
        if (t.contains("errorCode")) return null;
        List<ShowProductInfo> list = new ArrayList<ShowProductInfo>();
        // showProducts is required; without it getJSONArray throws and the caller reports failed.
        JSONArray array = object.getJSONArray("showProducts");
        for (int i = 0; i < array.length(); i++) {
            ShowProductInfo info = new ShowProductInfo();
            JSONObject productObject = array.getJSONObject(i);
            // Statistics are optional: a missing or null showProductStatis leaves the four
            // statistic fields unset, while a present one must hold all four as integers.
            if(!productObject.isNull("showProductStatis")){
                JSONObject statisObject = productObject.getJSONObject("showProductStatis");
                info.setStatId(statisObject.getInt("id"));
                info.setCollectCount(statisObject.getInt("collectCount"));
                info.setPraiseCount(statisObject.getInt("praiseCount"));
                info.setCommentCount(statisObject.getInt("commentCount"));
            }

            // Every product field is required; one item with a missing or mistyped field throws,
            // and the whole list is lost.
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
        // The list keeps the array's order and is empty when showProducts is an empty array.
        return list;
    }

}

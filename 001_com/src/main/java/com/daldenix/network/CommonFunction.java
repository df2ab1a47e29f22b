/*
 * Shared helpers for network requests: query value encoding, error code extraction and default
 * query parameters.
 */
package com.daldenix.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CommonFunction {

    /**
     * A value for a query string. String.valueOf sends a null value as the text "null".
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns 0 when str is not JSON or has no int "errorCode", so a 0 result cannot tell "no
     * code" apart from "unparseable".
     */
    public static int getErrorCode(String str) {
        int error = 0;
        try {
            error = (new JSONObject(str)).getInt("errorCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return error;
    }

    /**
     * Builds a new list on each call, with platform fixed to "app".
     */
    public static List<URLElement> getDefaultInput() {
        List<URLElement> list = new ArrayList<URLElement>();

        list.add(new URLElement("returnCount", "true"));
        list.add(new URLElement("platform", "app"));
        list.add(new URLElement("device", "android"));
        return list;
    }
}

/*
 * Response envelope that keeps its payload as raw JSON text for later parsing.
 */
package com.belvenia.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class MResult {
    public boolean success;
    public String data;
    public String message;

    /**
     * Parses data again on each call and returns null when parsing fails.
     */
    public JSONObject dataAsJson(){
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json ;
    }
}

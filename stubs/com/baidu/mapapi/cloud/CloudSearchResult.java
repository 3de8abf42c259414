// Plain stand-in for the Baidu map SDK's cloud search result.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSearchResult {
    public int status;
    public int total;

    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
        total = json.optInt("total");
    }
}

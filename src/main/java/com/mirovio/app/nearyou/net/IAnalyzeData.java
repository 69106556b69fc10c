/*
 * Declares how a JSON response is read: a completion check on the code string, plus accessors for
 * data, code, message and message type.
 */
package com.mirovio.app.nearyou.net;

import org.json.JSONException;
import org.json.JSONObject;

public interface IAnalyzeData {
    boolean getRequestComplete(String data);
    String getData(JSONObject object) throws JSONException;
    String getCode(JSONObject object) throws JSONException;
    String getMessage(JSONObject object) throws JSONException;
    int getmsgType(JSONObject object) throws JSONException;

}

/*
 * Turns JSON responses from the async HTTP library into success or failure calls for subclasses. A
 * shared IAnalyzeData, installed once through init, reads the code, message type, message and data
 * of each successful body. Only a complete code with message type 0 reaches success, which gets
 * the data string. Every other outcome, including JSON parse errors and transport failures, ends
 * in the overridable failuer hook. Server-reported errors can also show a toast when isShowError
 * is set.
 */
package com.mirovio.app.nearyou.net;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.mirovio.app.nearyou.util.ConfigUtil;
import com.mirovio.app.nearyou.util.LogUtil;
import com.mirovio.app.nearyou.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAsyncHttpResponseHandler extends JsonHttpResponseHandler {
    /**
     * Shared by all instances; init must run before the first response arrives, since onSuccess
     * dereferences it without a null check.
     */
    private static IAnalyzeData s_analyzeData;
    public static final int NON_LOADING_INFO=-1;
    public static void init(IAnalyzeData analyzeData){
        s_analyzeData=analyzeData;
    }

    private String TAG;
    private boolean isShowError;

    public boolean isShowError() {
        return isShowError;
    }

    public void setShowError(boolean showError) {
        isShowError = showError;
    }


    public BaseAsyncHttpResponseHandler(boolean isShowError){
        this.isShowError=isShowError;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        LogUtil.i("http_test", this.getRequestURI().toString() + ":"
                + response);
        try {
            // The code check comes first: a code the analyzer rejects fails with that code and the
            // message, and the message type is never read.
            if (!s_analyzeData.getRequestComplete(s_analyzeData.getCode(response)))
                failuer(s_analyzeData.getCode(response),
                        s_analyzeData.getMessage(response));
            else {
                // A nonzero message type is passed in place of the code as its decimal text; for
                // example, 3 becomes "3".
                if(s_analyzeData.getmsgType(response)!=0){
                    failuer(String.valueOf(s_analyzeData.getmsgType(response)),s_analyzeData.getMessage(response));
                }else{

                    //处理正常业务逻辑数据
                    success(s_analyzeData.getData(response));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error calls only the no-argument hook, so no toast appears even when
            // isShowError is true.
            failuer();
        }
    }



    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        LogUtil.i("http_test", "error:" + this.getRequestURI() + ":"
                + errorResponse);
        // HTTP and transport failures log the body and go straight to the no-argument hook, so
        // isShowError has no effect on this path.
        showErrorToast();
        failuer();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        LogUtil.i("http_test", "error:" + this.getRequestURI() + ":"
                + errorResponse);
        showErrorToast();
        failuer();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        LogUtil.i("http_test", "error:" + this.getRequestURI() + ":"
                + responseString);
        showErrorToast();
        failuer();
    }

    /**
     * Receives only the data string from the analyzer; a JSONException thrown here is caught in
     * onSuccess and becomes a failuer() call.
     */
    public abstract void success(String data) throws JSONException;

    private void showErrorToast(){

    }

    /**
     * Every failure path reaches this hook; the default does nothing.
     */
    public void failuer(){
    }
    public void failuer(String code, String msg) {
        // The no-argument hook runs before the toast; in debug builds the toast text is the
        // request URI followed directly by the message.
        failuer();
        if(isShowError)
            ToastUtil.showToastLong(ConfigUtil.debug ? this.getRequestURI().toString() + msg : msg);
    }

}

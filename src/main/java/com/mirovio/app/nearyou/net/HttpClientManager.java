/*
 * Sends signed form POSTs for the app through shared AsyncHttpClient instances. init must run
 * first: it sets a 10 s timeout on the normal client and 60 s on the long one, and it records the
 * device and app version fields. post and postLongTimeout pass the caller's map to getParams,
 * which adds the common device fields, a seconds timestamp and the client IP. sign then sorts
 * every key, hashes the joined pairs plus a fixed suffix with MD5, and stores the result as sign.
 * getHttpsUrl sends a plain GET with no added fields.
 */
package com.mirovio.app.nearyou.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.mirovio.app.nearyou.GApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirovio.app.nearyou.util.AESJniUtil;
import com.mirovio.app.nearyou.util.ConfigUtil;
import com.mirovio.app.nearyou.util.LogUtil;
import com.mirovio.app.nearyou.util.MD5Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class HttpClientManager {

    private static AsyncHttpClient client = new AsyncHttpClient();
    public static AsyncHttpClient client_longtimeour= new AsyncHttpClient();
    /**
     * Built with the library's no-fix flag and ports 80 and 443; init sets no timeout on this
     * client.
     */
    private static AsyncHttpClient clientHttps= new AsyncHttpClient(false,80,443);

    private static String system_type;
    private static String device_type;
    private static String device_uuid;
    private static String system_version;
    private static String app_version;

    /**
     * 初始化超时时间和设备信息
     */
    public static void init(Context context) {
        client.setTimeout(10000);
        client_longtimeour.setTimeout(60000);

        system_type = "android";
        device_type = Build.MODEL;
        system_version = Build.VERSION.RELEASE;
        // Stays "unknow" if the package lookup below fails.
        app_version = "unknow";



        try {
            PackageManager pm = GApplication.context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
                    0);
            // The integer versionCode, not the version name, is sent as app_version.
            app_version = "" + pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtil.i("test", system_type);
        LogUtil.i("test", device_type);
        LogUtil.i("test", "" + device_uuid);
        LogUtil.i("test", system_version);
        LogUtil.i("test", app_version);
    }

    public static void getHttpsUrl(String url, ResponseHandlerInterface responseHandler) {
        clientHttps.get(url, responseHandler);
    }

    public static void post(String url, HashMap<String, String> params,
                            BaseAsyncHttpResponseHandler responseHandler) {
        RequestParams requestParams = getParams(params);
        LogUtil.i("test", "" + url + ":" + requestParams.toString());
        client.post(url, requestParams, responseHandler);
    }

    public static void postLongTimeout(String url, HashMap<String, String> params,
                            BaseAsyncHttpResponseHandler responseHandler) {
        RequestParams requestParams = getParams(params);
        LogUtil.i("test", "" + url + ":" + requestParams.toString());
        client_longtimeour.post(url, requestParams, responseHandler);
    }

    private static RequestParams getParams(HashMap<String, String> map) {
        // init leaves device_uuid unset, so it is fetched on the first request and cached, and
        // fetched again while it remains empty.
        if (TextUtils.isEmpty(device_uuid)) {
            device_uuid = ConfigUtil.phoneSCode(GApplication.context);
        }

        // These puts change the caller's map itself, and they overwrite any caller entries with
        // the same names.
        map.put("pkg_id", GApplication.context.getPackageName());
        map.put("system_type", system_type);
        map.put("device_type", device_type);
        map.put("device_uuid", device_uuid);
        map.put("system_version", system_version);
        map.put("app_version", app_version);
        // Whole seconds since the epoch, truncated; for example, 12345 ms gives "12".
        map.put("timestamp", System.currentTimeMillis() / 1000 + "");
        map.put("client_ip", ConfigUtil.getIp());
        // Signing runs after all common fields are added, so the hash covers them as well.
        Map<String, String> signedMap = sign(map);
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> en : signedMap.entrySet()) {
            requestParams.add(en.getKey(), en.getValue());
        }
        return requestParams;
    }

    private static SortedMap<String, Object> covertToSort(Map<String, String> map) {
        // A TreeMap orders keys in natural String order, so the signature does not depend on
        // HashMap iteration order.
        SortedMap<String, Object> smap = new TreeMap<String, Object>();
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String k = entry.getKey();
            smap.put(k, entry.getValue());
        }
        return smap;
    }

    private static String joinSign(SortedMap<String, Object> map) {
        StringBuffer sb = new StringBuffer();
        Set<?> set = map.entrySet();
        Iterator<?> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            // Each entry appends key=value&; a null value would print as the text null.
            sb.append(k + "=" + v + "&");
        }
        // Drops the trailing &. The map is never empty here, because getParams always adds eight
        // keys.
        sb.deleteCharAt(sb.length() - 1);
        // A fixed suffix from AESJniUtil.decode is appended before hashing; for example, {b=2,
        // a=1} hashes "a=1&b=2" followed by that suffix.
        sb.append(AESJniUtil.decode("31899b2bca0fde1cdd481917c9b4df2a53e733c145e28d5d86cd2f8c86302cac"));
        return MD5Util.MD5Encode(sb.toString(), "UTF-8");
    }

    private static Map<String, String> sign(Map<String, String> map) {
        SortedMap<String, Object> smap = covertToSort(map);
        String sign = joinSign(smap);
        // The sign entry goes in after hashing, so it is sent but is not part of its own input.
        map.put("sign", sign);
        return map;
    }
}

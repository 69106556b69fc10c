/*
 * Wraps each app API call as a static method that builds a parameter map from parallel key and
 * value arrays. It posts that map through HttpClientManager.post to a URL from DataUrls. Most
 * calls put the current user's id, read from DataCenter.getUser(), in user_id, so a user must be
 * loaded first; login, getConfig and getUserConfig do not read it. toHashMap drops any key whose
 * value is null or empty, and the client manager adds the common signed fields afterwards.
 */
package com.mirovio.app.nearyou.net;

import android.text.TextUtils;

import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.data.DataUrls;

import java.util.HashMap;

public class HttpsDao {
    /**
     * Asks for the current user's own profile, with to_user_id taken from DataCenter.getUserId()
     * and user_id from DataCenter.getUser().
     */
    public static void getMyInfo(BaseAsyncHttpResponseHandler handler) {
        getUserInfo(DataCenter.getUserId(),handler);
    }

    public static void getUserInfo(String uid, BaseAsyncHttpResponseHandler handler){
        // The target uid is sent as to_user_id; a null or empty uid is left out of the request.
        HttpClientManager.post(DataUrls.GET_USER_INFO, toHashMap(new String[]{ "user_id", "to_user_id"}, new String[]{ "" + DataCenter.getUser().getUser_id(), uid}), handler);

    }

    /**
     * 删除好友请求
     * @param uid
     * @param handler
     */
    public static void delFriend(String uid,BaseAsyncHttpResponseHandler handler){
        HttpClientManager.post(DataUrls.DEL_FRIEND,toHashMap(new String[] {"user_id","to_user_id"},new String[]{
                ""+DataCenter.getUser().getUser_id(),
                uid
        }),handler);
    }

    /**
     * 举报好友请求
     */
    public static void report(String to_user_id,String content,BaseAsyncHttpResponseHandler handler){
        // Keys and values are matched by position, so content lines up with the second key, not
        // with the method's parameter order.
        HttpClientManager.post(DataUrls.REPORT,toHashMap(
                new String[]{"user_id","content","to_user_id"},
                new String[]{
                        "" + DataCenter.getUser().getUser_id(),
                        content,
                        to_user_id
                }),handler
        );
    }
    /**
     * 登录请求
     * @param third_type
     * @param third_id
     * @param nick_name
     * @param avatar_url
     * @param gender
     * @param location
     */
    public static void login(String third_type,String third_id,String nick_name,String avatar_url,String gender,String location,BaseAsyncHttpResponseHandler handler){
        // No user_id is sent, and any empty field, such as a blank avatar_url, is left out of the
        // post.
        HttpClientManager.post(DataUrls.USER_LOGIN, toHashMap(
                new String[]{"third_type","third_id","nick_name","avatar_url","gender","location"},
                new String[]{third_type, third_id, nick_name, avatar_url, gender, location}),handler);
    }

    /**
     * 获取版本升级信息
     * @param handler
     */
    public static void getConfig(BaseAsyncHttpResponseHandler handler){
        // Null arrays give an empty map, so only the common fields and sign are posted.
        HttpClientManager.post(DataUrls.APP_UPGRADE,toHashMap(null, null),handler);
    }



    /**
     * 获取订单请求
     * @param amount
     * @param currency
     * @param channel
     * @param good_id
     * @param handler
     */
    public static void getOrderId(String amount,String currency,String channel,String good_id,BaseAsyncHttpResponseHandler handler){
        // The good_id argument is sent under the key goods_id.
        HttpClientManager.post(DataUrls.GETORDERID, toHashMap(new String[]{"user_id","amount","currency","channel","goods_id"},
                new String[] {""+DataCenter.getUser().getUser_id(),amount, currency, channel,good_id}),handler);
    }

    /**
     * 获取呼叫对象
     * @param type
     * @param search_type
     * @param key
     * @param to_user_id
     * @param handler
     */
    public static void getCaller(int type,int search_type,String key,String to_user_id, BaseAsyncHttpResponseHandler handler){
        HttpClientManager.post(DataUrls.GETCALLER, toHashMap(new String[]{"user_id","type","search_type","search","to_user_id"},
                new String[]{""+DataCenter.getUser().getUser_id(),type+"",search_type+"",key+"",to_user_id}),handler);
    }

    /**
     * 获取连接id
     * @param connect_type
     * @param connect_id
     * @param anchor_id
     * @param type
     * @param handler
     */
    public static void getConnectid(int connect_type,String connect_id,String anchor_id, int type,BaseAsyncHttpResponseHandler handler){
        // connect_type and type are ints and are always sent; connect_id or anchor_id is left out
        // when empty.
        HttpClientManager.post(DataUrls.GETCONNECTID, toHashMap(new String[]{"user_id","connect_type","connect_id","anchor_id","type"},
                new String[]{""+DataCenter.getUser().getUser_id(),connect_type+"",connect_id,anchor_id,type+""}),handler);
    }

    /**
     * 接通计费
     * @param call_log_id
     */
    public static void conntectedMile(String call_log_id,String random,int type, BaseAsyncHttpResponseHandler handler){
        // type is turned into text, so 2 becomes "2"; call_log_id and random pass through
        // unchanged.
        HttpClientManager.post(DataUrls.GETFEE, toHashMap(new String[]{"user_id","call_log_id","random","type"},
                new String[]{""+DataCenter.getUser().getUser_id(),call_log_id,random,type+""}),handler);
    }

    /**
     * 挂断请求
     * @param call_log_id
     * @param handler
     */
    public static void getHandup(String call_log_id,String handup_type,BaseAsyncHttpResponseHandler handler){
        // handup_type is passed as a string and is left out when empty.
        HttpClientManager.post(DataUrls.GETHANDUP, toHashMap(new String[]{"user_id","call_log_id","handup_type"},
                new String[]{""+DataCenter.getUser().getUser_id(),call_log_id,handup_type}),handler);
    }

    /**
     * 获取用户配置
     * @param handler
     */
    public static void getUserConfig(String channel,BaseAsyncHttpResponseHandler handler){
        // Posts to the same APP_UPGRADE URL as getConfig, adding only the channel field.
        HttpClientManager.post(DataUrls.APP_UPGRADE,toHashMap(new String[]{"channel"}, new String[]{channel}),handler);
    }

    public static void getUserDiamond(BaseAsyncHttpResponseHandler handler){
        // The current user's id fills both user_id and to_user_id; the trailing comma in the array
        // adds no element.
        HttpClientManager.post(DataUrls.GET_DIAMONDS,toHashMap(new String[]{"user_id","to_user_id"}, new String[]{""+DataCenter.getUser().getUser_id(),
                ""+DataCenter.getUser().getUser_id(),}),handler);
    }
    /**
     * 获取可以赠送礼物的数据列表
     *
     * @param use_type
     * @param handler
     */
    public static void getGoods(int use_type, BaseAsyncHttpResponseHandler handler) {
        // use_type is always present, because the text of an int is never empty.
        HttpClientManager.post(DataUrls.GIFT_GETS, toHashMap(new String[]{"user_id","use_type"},
                new String[]{""+DataCenter.getUser().getUser_id(),""+use_type}), handler);
    }

    /**
     * google购买授权
     *
     * @param purchase_data
     * @param signature
     * @param handler
     */
    public static void authGoogle(String purchase_data, String signature, BaseAsyncHttpResponseHandler handler) {
        // purchase_data and signature are forwarded unchanged as form fields, and the hash added
        // by HttpClientManager covers them too.
        HttpClientManager.post(DataUrls.GET_AUTHGOOGLE, toHashMap(new String[]{"user_id","purchase_data","signature"},
                new String[]{DataCenter.getUser().getUser_id()+"",purchase_data,signature}), handler);
    }

    /**
     * @param gift_id 道具id
     * @param to_user_id 赠送用户的id
     */
    public static void sendGoods(String gift_id, String to_user_id, BaseAsyncHttpResponseHandler handler) {
        HttpClientManager.post(DataUrls.GIFT_GIVE,toHashMap(new String[]{"user_id","gift_id","to_user_id"},
                new String[]{""+DataCenter.getUser().getUser_id(),gift_id,to_user_id}),handler);
    }

    /**
     * 键数组和值数组转HashMap，空值不放入
     *
     * @param key
     * @param value
     * @return
     */
    private static HashMap<String, String> toHashMap(String[] key, String[] value) {
        // Null arrays give an empty map rather than an error.
        HashMap<String, String> map = new HashMap<String, String>();
        if (key != null && value != null) {
            // Unequal lengths, such as three keys and two values, throw before any request is
            // made.
            if (key.length != value.length) {
                throw new RuntimeException("key lenth not equal to value lenth");
            }
            for (int i = 0; i < key.length; i++) {
                // TextUtils.isEmpty is true for null and "", so those keys are skipped; a value of
                // " " is still sent.
                if (!TextUtils.isEmpty(value[i])) {
                    map.put(key[i], value[i]);
                }
            }
        }
        return map;
    }
}

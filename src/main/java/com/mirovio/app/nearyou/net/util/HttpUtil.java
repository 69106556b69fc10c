/*
 * Builds form-style parameter maps for user, tag, wallet, gift and chat endpoints and posts them.
 * Each static method creates a fresh HashMap of string keys, fills it from its arguments, and
 * passes it to HttpClientManager.post along with a DataUrls endpoint constant and the caller's
 * handler. Many methods put the same id under both to_user_id and user_id. The methods share no
 * state, need no call order and return nothing. Whatever comes back is reached only through the
 * handler the caller supplies.
 */
package com.mirovio.app.nearyou.net.util;

import android.text.TextUtils;

import com.mirovio.app.nearyou.data.DataUrls;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpClientManager;

import java.util.HashMap;

public class HttpUtil {

    /**
     * 获取用户信息
     *
     * @param userId
     * @param response
     */
    public static void getUserInfo(String userId, BaseAsyncHttpResponseHandler response) {
        // Both keys get the same id, so this request always names the caller as both requester and
        // target. There is no way to ask for another user's info through this method.
        HashMap<String,String> params = new HashMap<>();
        params.put("to_user_id",userId);
        params.put("user_id",userId);
        HttpClientManager.post(DataUrls.GET_USER_INFO,params,response);
    }

    /**
     * 编辑用户信息
     *
     * @param nickName
     * @param avatarUrl
     * @param userId
     * @param response
     */
    public static void editUserInfo(String nickName, String avatarUrl, String userId, BaseAsyncHttpResponseHandler response) {
        // user_id is put unconditionally, even when null, because HashMap accepts null values.
        // Only the two optional fields below are filtered.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // TextUtils.isEmpty is true for both null and "", so a blank field is left out of the map
        // rather than sent empty. For example, nickName "" with avatarUrl "a.png" sends only
        // user_id and avatar_url.
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nick_name", nickName);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            params.put("avatar_url", avatarUrl);
        }
        HttpClientManager.post(DataUrls.EDIT_INFO, params, response);
    }

    /**
     * 获取某用户标签
     *
     * @param userId   需要获取的标签用户ID
     * @param response
     */
    public static void getTags(String userId, BaseAsyncHttpResponseHandler response) {
        HashMap<String, String> params = new HashMap<>();
        // The one id fills both keys, so despite the parameter description, only the tags of that
        // same id used as requester can be fetched.
        params.put("to_user_id", userId);
        params.put("user_id", userId);
        HttpClientManager.post(DataUrls.GET_TAG, params, response);
    }

    /**
     * APP用户认证申请
     *
     * @param userId
     * @param picUrl
     * @param videoUrl
     * @param authCode
     * @param response
     */
    public static void ApplyVip(String userId, String picUrl, String videoUrl, String authCode, BaseAsyncHttpResponseHandler response) {

        // Unlike editUserInfo, every field is put unconditionally, so null or empty URLs and codes
        // are sent exactly as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("to_user_id", userId);
        params.put("pic_url", picUrl);
        params.put("video_url", videoUrl);
        params.put("auth_code", authCode);
        HttpClientManager.post(DataUrls.APPLY_RESULT, params, response);
    }


    /**
     * 获取所有金币
     *
     * @param userId
     * @param response
     */
    public static void getGoods(String userId, BaseAsyncHttpResponseHandler response) {
        // Only user_id is sent and no to_user_id. The same holds for incharge, walletWithdraw,
        // userShare and friendList.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        HttpClientManager.post(DataUrls.GIFT_DIAMOND, params, response);
    }

    /**
     * 获取金币数目
     *
     * @param userId
     * @param response
     */
    public static void getDiamonds(String userId, BaseAsyncHttpResponseHandler response) {
        // This has the same two-key shape as getUserInfo. Only the endpoint differs between this
        // method, getProfits, getBuyRecord and getStatus.
        HashMap<String, String> params = new HashMap<>();
        params.put("to_user_id", userId);
        params.put("user_id", userId);
        HttpClientManager.post(DataUrls.GET_DIAMONDS, params, response);
    }

    /**
     * 获取收益金币
     *
     * @param userId
     * @param response
     */
    public static void getProfits(String userId, BaseAsyncHttpResponseHandler response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_user_id", userId);
        params.put("user_id", userId);
        HttpClientManager.post(DataUrls.GET_PROFITS, params, response);
    }

    /**
     * 获取充值记录
     *
     * @param userId
     * @param response
     */
    public static void getBuyRecord(String userId, BaseAsyncHttpResponseHandler response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_user_id", userId);
        params.put("user_id", userId);
        HttpClientManager.post(DataUrls.PAYMENT_FIND, params, response);
    }

    /**
     * 获取私聊消息
     *
     * @param userId
     * @param response
     */
    public static void getStatus(String userId, BaseAsyncHttpResponseHandler response) {
        // Only the caller's id is sent, under both keys, to GET_STATUS; nothing selects a
        // conversation partner.
        HashMap<String, String> params = new HashMap<>();
        params.put("to_user_id", userId);
        params.put("user_id", userId);
        HttpClientManager.post(DataUrls.GET_STATUS, params, response);
    }

    /**
     * 通过IM发送私聊消息
     * @param toUserId
     * @param userId
     * @param content
     * @param gender
     * @param response
     */
    public static void chartSend(String toUserId,String userId,String content,String gender,BaseAsyncHttpResponseHandler response){
        // Sender and recipient differ here: toUserId goes under to_user_id and userId under
        // user_id. The content and gender strings are added unchanged.
        HashMap<String,String> params=new HashMap<>();
        params.put("content",content);
        params.put("to_user_id",toUserId);
        params.put("gender",gender);
        params.put("user_id",userId);
        HttpClientManager.post(DataUrls.CHAT_SEND,params,response);
    }

    /**
     * 绑定支付宝
     * @param userId
     * @param account
     * @param name
     * @param response
     */
    public static void binding(String userId,String account,String name,BaseAsyncHttpResponseHandler response){
        // account_type is fixed to "1", so every account bound through this method carries that
        // single type. The name argument travels under the key username.
        HashMap<String,String> params=new HashMap<>();
        params.put("to_user_id",userId);
        params.put("user_id",userId);
        params.put("account",account);
        params.put("username",name);
        params.put("account_type",String.valueOf(1));
        HttpClientManager.post(DataUrls.PAYMENT_BANDING,params,response);
    }

    /**
     * 返回绑定账号的列表
     * @param userId
     * @param response
     */
    public static void getBinding(String userId,BaseAsyncHttpResponseHandler response){
        // The caller's id fills both keys, so only the caller's own bound accounts can be
        // requested.
        HashMap<String,String> params=new HashMap<>();
        params.put("to_user_id",userId);
        params.put("user_id",userId);
        HttpClientManager.post(DataUrls.WALLET_GETBANDING,params,response);
    }

    /**
     * 返回可赠送礼物列表
     * @param toUserId
     * @param userId
     * @param usetype
     * @param response
     */
    public static void getGIfts(String toUserId,String userId,String usetype,BaseAsyncHttpResponseHandler response){
        // usetype is copied unchanged under use_type; the method does not check it against any
        // known set.
        HashMap<String,String> params=new HashMap<>();
        params.put("to_user_id",toUserId);
        params.put("user_id",userId);
        params.put("use_type",usetype);
        HttpClientManager.post(DataUrls.GIFT_GETS,params,response);
    }


    public static void getPerm(String toUserid,String userId,BaseAsyncHttpResponseHandler response){
        // Requester and target are separate ids here, keyed the same way as in chartSend.
        HashMap<String,String> params=new HashMap<>();
        params.put("to_user_id",toUserid);
        params.put("user_id",userId);
        HttpClientManager.post(DataUrls.PERM,params,response);
    }

    /**
     * 赠送用户礼物
     * @param userId
     * @param toUserId
     * @param giftid
     * @param response
     */
    public static void giftGive(String userId,String toUserId,String giftid,BaseAsyncHttpResponseHandler response){
        // type is always "1". The argument order is userId then toUserId, the reverse of
        // chartSend, so callers must not swap the two ids when switching between these methods.
        HashMap<String,String> params=new HashMap<>();
        params.put("to_user_id",toUserId);
        params.put("user_id",userId);
        params.put("gift_id",giftid);
        params.put("type",String.valueOf(1));
        HttpClientManager.post(DataUrls.GIFT_GIVE,params,response);
    }
    /**
     * 完善信息
     *
     * @param userId
     * @param avar
     * @param nickname
     * @param birth
     * @param gender
     * @param response
     */
    public static void submitInfo(String userId, String avar, String nickname, int birth, int gender,
                                  String userFrom, String channel, BaseAsyncHttpResponseHandler response) {
        // The int arguments become decimal strings, so gender 2 becomes "2". userFrom is keyed
        // source_no and channel is keyed channel_no. All eight entries are put even when a string
        // is null.
        HashMap<String, String> params = new HashMap<>();
        params.put("to_user_id", userId);
        params.put("user_id", userId);
        params.put("avatar_url", avar);
        params.put("nick_name", nickname);
        params.put("birthday", String.valueOf(birth));
        params.put("gender", String.valueOf(gender));
        params.put("source_no", userFrom);
        params.put("channel_no", channel);
        HttpClientManager.post(DataUrls.USER_AMEND, params, response);
    }

    /**
     * 增加用户标签
     *
     * @param userId
     * @param name
     * @param color
     * @param response
     */
    public static void addTags(String userId, String name, String color, BaseAsyncHttpResponseHandler response) {
        HashMap<String, String> params = new HashMap<>();
        // name and color are sent unchanged as tag_name and tag_color, and the tag is tied to the
        // caller's own id under both id keys.
        params.put("to_user_id", userId);
        params.put("user_id", userId);
        params.put("tag_name", name);
        params.put("tag_color", color);
        HttpClientManager.post(DataUrls.USER_TAG_ADD, params, response);
    }

    /**
     * APP意见反馈
     *
     * @param userId
     * @param content
     * @param opinion
     * @param response
     */
    public static void feedback(String userId, String content, String opinion, BaseAsyncHttpResponseHandler response) {
        // The argument named content is sent under contact, while opinion keeps its own key.
        // Swapping the two arguments would send the feedback text as the contact value.
        HashMap<String, String> params = new HashMap<>();
        params.put("to_user_id", userId);
        params.put("user_id", userId);
        params.put("opinion", opinion);
        params.put("contact", content);
        HttpClientManager.post(DataUrls.APP_OPINION, params, response);
    }

    /**
     * 返回充值信息
     *
     * @param userId
     * @param response
     */
    public static void incharge(String userId, BaseAsyncHttpResponseHandler response) {
        // Only user_id is sent; any recharge details come back through the handler.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        HttpClientManager.post(DataUrls.WALLET_INCHARGE, params, response);
    }

    /**
     * 返回提现信息
     * @param userId
     * @param price
     * @param withdraw
     * @param response
     */
    public static void walletWithdraw(String userId, String price, String withdraw, BaseAsyncHttpResponseHandler response) {
        // These keys are camelCase (goldNumber, accountType), unlike the snake_case keys used
        // everywhere else. price is sent as the gold amount and withdraw as the account type, both
        // unparsed strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goldNumber", price);
        params.put("accountType", withdraw);
        HttpClientManager.post(DataUrls.WALLET_WITHDRAW, params, response);
    }

    public static void userShare(String userId, BaseAsyncHttpResponseHandler response) {
        // Only the caller's id is sent to USER_SHARE.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        HttpClientManager.post(DataUrls.USER_SHARE, params, response);
    }

    public static void friendList(String userId, BaseAsyncHttpResponseHandler response) {
        // Only the caller's id is sent, so the list requested is always the caller's own friends.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        HttpClientManager.post(DataUrls.FRIEND_LIST, params, response);
    }
}

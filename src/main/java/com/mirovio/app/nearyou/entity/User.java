/*
 * Data holder for a user record: ten fields with getter and setter pairs, two constructors and a
 * toString, with no validation. Most fields keep underscore names, while nickName alone gets its
 * key from a Gson annotation. Numbers default to 0 and references to null when never set.
 */
package com.mirovio.app.nearyou.entity;

import com.google.gson.annotations.SerializedName;

public class User extends BaseBean {
    private int user_id;
    private int account_type;
    private int login_type;
    private String token;
    private String face_token;
    private String avatar_url;
    /**
     * A String, not a boolean, so callers must compare its text rather than test it as a flag.
     */
    private String user_not_exist;
    private int account_status;
    /**
     * toString renders this through its own toString, or as the text null when unset.
     */
    private UserInfo userInfo;
    /**
     * Maps the JSON key nick_name onto the camelCase field for Gson in both directions.
     */
    @SerializedName("nick_name")
    private String nickName;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFace_token() {
        return face_token;
    }

    public void setFace_token(String face_token) {
        this.face_token = face_token;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getUser_not_exist() {
        return user_not_exist;
    }

    public void setUser_not_exist(String user_not_exist) {
        this.user_not_exist = user_not_exist;
    }

    public int getAccount_status() {
        return account_status;
    }

    public void setAccount_status(int account_status) {
        this.account_status = account_status;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, including the token and face_token values.
        return "User{" +
                "user_id=" + user_id +
                ", account_type=" + account_type +
                ", login_type=" + login_type +
                ", token='" + token + '\'' +
                ", face_token='" + face_token + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", user_not_exist='" + user_not_exist + '\'' +
                ", account_status=" + account_status +
                ", userInfo=" + userInfo +
                ", nickName='" + nickName + '\'' +
                '}';
    }

    /**
     * Leaves every field at its default, 0 or null, for setters to fill afterwards.
     */
    public User() {
    }

    /**
     * Sets nine of the ten fields; nickName is not a parameter, so it stays null until setNickName
     * is called.
     */
    public User(int user_id, int account_type, int login_type, String token, String face_token, String avatar_url, String user_not_exist, int account_status, UserInfo userInfo) {
        this.user_id = user_id;
        this.account_type = account_type;
        this.login_type = login_type;
        this.token = token;
        this.face_token = face_token;
        this.avatar_url = avatar_url;
        this.user_not_exist = user_not_exist;
        this.account_status = account_status;
        this.userInfo = userInfo;
    }


}

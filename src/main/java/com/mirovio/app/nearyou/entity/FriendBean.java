/*
 * A friend entry from the friend list, holding the id, nickname and avatar URL as strings; only
 * getters are declared, so the fields are filled directly, for example by JSON mapping.
 */
package com.mirovio.app.nearyou.entity;

/**
 * A friend from FRIEND_LIST.
 */
public class FriendBean extends BaseBean {

    private String user_id;
    private String nick_name;
    private String avatar_url;

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }
}

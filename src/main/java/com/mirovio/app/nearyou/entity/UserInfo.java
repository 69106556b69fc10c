package com.mirovio.app.nearyou.entity;

/**
 * The user's own profile from GET_USER_INFO, kept in User.
 */
public class UserInfo extends BaseBean {

    /**
     * "2" is an anchor.
     */
    private String account_type;
    /**
     * "0" female, "1" male.
     */
    private String gender;

    public String getAccount_type() {
        return account_type;
    }

    public String getGender() {
        return gender;
    }
}

package com.mirovio.app.nearyou.entity;

/**
 * The bound payout account (WALLET_GETBANDING); an empty account means none is bound.
 */
public class AccountBean extends BaseBean {

    private String account;
    private String username;

    public String getAccount() {
        return account;
    }

    public String getUsername() {
        return username;
    }
}

/*
 * Flat record of one transaction entry: twelve String fields, each with a getter and setter that
 * pass the value through unchanged. Amounts, timestamps and type codes all stay as text, so
 * callers must parse, format and interpret them.
 */
package com.mirovio.app.nearyou.entity;

public class TransactionBean extends BaseBean {

    private String bill_id;
    /**
     * Numeric-looking values such as this, goods_worth and cny_amount are Strings; convert them
     * before comparing or adding, since string order differs from numeric order ("9" sorts after
     * "10").
     */
    private String gold_number;
    private String goods_worth;
    private String avatar_url;
    /**
     * Like wallet_type and trans_type, no allowed set of values is checked here; any string, or
     * null, is stored.
     */
    private String in_out_type;
    private String to_user_id;
    private String nick_name;
    /**
     * No date format is imposed on update_at or created_at; they hold whatever text was set.
     */
    private String update_at;
    private String created_at;
    private String wallet_type;
    private String trans_type;
    private String cny_amount;

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getGold_number() {
        return gold_number;
    }

    public void setGold_number(String gold_number) {
        this.gold_number = gold_number;
    }

    public String getGoods_worth() {
        return goods_worth;
    }

    public void setGoods_worth(String goods_worth) {
        this.goods_worth = goods_worth;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getIn_out_type() {
        return in_out_type;
    }

    public void setIn_out_type(String in_out_type) {
        this.in_out_type = in_out_type;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getWallet_type() {
        return wallet_type;
    }

    public void setWallet_type(String wallet_type) {
        this.wallet_type = wallet_type;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public String getCny_amount() {
        return cny_amount;
    }

    public void setCny_amount(String cny_amount) {
        this.cny_amount = cny_amount;
    }
}

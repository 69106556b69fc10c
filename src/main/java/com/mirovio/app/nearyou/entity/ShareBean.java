/*
 * Plain data holder with no logic: three scalar fields and a list of nested UserDatasBean records,
 * each reached through a getter and setter that store and return the value unchanged, with no
 * validation or derived values.
 */
package com.mirovio.app.nearyou.entity;

import java.util.List;

public class ShareBean extends BaseBean {

    /**
     * Kept as a String, unlike the int counters below, so any numeric use must parse it first.
     */
    private String promoter_recharge_award;

    /**
     * Nothing ties this count to the size of user_datas, and an unset value reads as 0.
     */
    private int user_count;

    private int gold_numbers;

    /**
     * Null until set; the setter stores the caller's list reference itself, so later changes to
     * that list show through here.
     */
    private List<UserDatasBean> user_datas;

    public String getPromoter_recharge_award() {
        return promoter_recharge_award;
    }

    public void setPromoter_recharge_award(String promoter_recharge_award) {
        this.promoter_recharge_award = promoter_recharge_award;
    }

    public int getUser_count() {
        return user_count;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }

    public int getGold_numbers() {
        return gold_numbers;
    }

    public void setGold_numbers(int gold_numbers) {
        this.gold_numbers = gold_numbers;
    }

    public List<UserDatasBean> getUser_datas() {
        return user_datas;
    }

    public void setUser_datas(List<UserDatasBean> user_datas) {
        this.user_datas = user_datas;
    }

    public static class UserDatasBean {

        /**
         * This is a String while the parent's gold_numbers is an int, so summing entries needs
         * parsing.
         */
        private String gold_number;
        private String avatar_url;
        private String user_id;
        private String nick_name;

        public String getGold_number() {
            return gold_number;
        }

        public void setGold_number(String gold_number) {
            this.gold_number = gold_number;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }
    }
}

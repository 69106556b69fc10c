/*
 * Plain holder of six string fields, whose names match the keys as written, so a mapper that reads
 * by field name needs no annotations. It does not extend BaseBean and so is not Serializable.
 */
package com.mirovio.app.nearyou.entity;

public class ExtendMessage {
    private String call_log_id;
    private String is_play_balloon;
    /**
     * These balloon and fuzzy settings are strings here, while FindResp holds the same four names
     * as ints that default to 0. Moving a value from one class to the other needs parsing.
     */
    private String is_play_fuzzy;
    private String play_balloon_times;
    private String play_balloon_interval;
    private String type;

    public String getIs_play_balloon() {
        return is_play_balloon;
    }

    public void setIs_play_balloon(String is_play_balloon) {
        this.is_play_balloon = is_play_balloon;
    }

    public String getIs_play_fuzzy() {
        return is_play_fuzzy;
    }

    public void setIs_play_fuzzy(String is_play_fuzzy) {
        this.is_play_fuzzy = is_play_fuzzy;
    }

    public String getPlay_balloon_times() {
        return play_balloon_times;
    }

    public void setPlay_balloon_times(String play_balloon_times) {
        this.play_balloon_times = play_balloon_times;
    }

    public String getPlay_balloon_interval() {
        return play_balloon_interval;
    }

    public void setPlay_balloon_interval(String play_balloon_interval) {
        this.play_balloon_interval = play_balloon_interval;
    }

    public String getCall_log_id() {
        return call_log_id;
    }

    public void setCall_log_id(String call_log_id) {
        this.call_log_id = call_log_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

package com.mirovio.app.nearyou.entity;

/**
 * A user tag from GET_TAG: its text and its colour as hex digits without '#'.
 */
public class TagBean extends BaseBean {

    private String tag_code;
    private String tag_color;

    public String getTagCode() {
        return tag_code;
    }

    public String getTagColor() {
        return tag_color;
    }
}

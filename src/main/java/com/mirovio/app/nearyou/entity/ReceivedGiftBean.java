package com.mirovio.app.nearyou.entity;

/**
 * Content of a DialogMessage: type 2 gift banner, 3 room notice, 110 call ring, others a toast.
 */
public class ReceivedGiftBean extends BaseBean {

    private String txtInfo;
    private String time;
    private int type;
    private String title;

    public String getTxtInfo() {
        return txtInfo;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}

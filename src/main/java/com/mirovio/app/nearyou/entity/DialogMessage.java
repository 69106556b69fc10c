package com.mirovio.app.nearyou.entity;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The IM message the room sends and MainActivity receives. content is the JSON of a
 * ReceivedGiftBean (type, title, txtInfo, time). It travels as {"content": content}.
 */
@MessageTag("app:DialogMsg")
public class DialogMessage extends MessageContent {
    private final String content;

    public DialogMessage(String content) {
        this.content = content;
    }

    /**
     * Rebuilds a received message from the bytes encode() gave.
     */
    public DialogMessage(byte[] data) {
        try {
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).getString("content");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getContent() {
        return content;
    }
}

// Stand-in for the RongCloud IM kit's ConversationListAdapter: one row per conversation, with the target's
// name (from RongIM's user info), its unread count and its latest message.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationListAdapter extends BaseAdapter {
    protected final Context context;
    private List<Conversation> conversations = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Conversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        Conversation conversation = getItem(position);
        int unread = conversation.getUnreadMessageCount();
        row.setText(displayName(conversation.getTargetId()) + (unread > 0 ? "  (" + unread + ")" : "")
                + "\n" + summary(conversation.getLatestMessage()));
        return row;
    }

    /** The user's name, or the id while the name is unknown. */
    public static String displayName(String userId) {
        UserInfo info = RongIM.getInstance().getUserInfo(userId);
        return info == null || info.getName() == null ? userId : info.getName();
    }

    /** A text message's text; another type shows as its object name. */
    public static String summary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        return "[" + content.getClass().getAnnotation(MessageTag.class).value() + "]";
    }
}

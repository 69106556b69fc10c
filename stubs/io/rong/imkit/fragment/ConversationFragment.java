// Stand-in for the RongCloud IM kit's ConversationFragment: one conversation's messages, an input and a send
// button that sends a TextMessage. The conversation comes from setUri (rong://pkg/conversation/<type>?targetId=..)
// or from the arguments "targetId" (String) and "conversationType" (ConversationType). While shown, its
// messages count as read.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Shows one conversation as plain "sender: summary" text rows above a bare text box and a send
 * button. The RongCloud kit's ConversationFragment instead draws message bubbles with avatars and
 * has a richer input bar.
 */
public class ConversationFragment extends Fragment {
    private ConversationType type;
    private String targetId;
    private ArrayAdapter<String> adapter;
    private final Runnable refresh = this::refresh;

    public void setUri(Uri uri) {
        type = ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        targetId = uri.getQueryParameter("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (targetId == null && getArguments() != null) {
            targetId = getArguments().getString("targetId");
            type = (ConversationType) getArguments().getSerializable("conversationType");
        }
        final Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(send);
        root.addView(bar);
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            input.setText("");
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), text, "",
                    new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        });
        RongIMClient.getInstance().addChangeListener(refresh);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RongIMClient.getInstance().removeChangeListener(refresh);
    }

    private void refresh() {
        if (isResumed()) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
        }
        adapter.clear();
        for (Message message : RongIMClient.getInstance().getHistoryMessages(type, targetId)) {
            adapter.add(ConversationListAdapter.displayName(message.getSenderUserId()) + ": "
                    + ConversationListAdapter.summary(message.getContent()));
        }
    }
}

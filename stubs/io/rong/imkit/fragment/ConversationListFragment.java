// Stand-in for the RongCloud IM kit's ConversationListFragment: the stored conversations of the types named in
// its Uri (all when none), kept current; a tap opens the conversation (RongIM.startConversation).
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;

public class ConversationListFragment extends Fragment {
    private ConversationType[] types = new ConversationType[0];
    private ConversationListAdapter adapter;
    private final Runnable refresh = this::refresh;

    /** The types shown are those named as query parameters (rong://pkg/conversationlist?private=false&...). */
    public void setUri(Uri uri) {
        // Only whether a type's query parameter is present counts here, and its value is ignored.
        // In the RongCloud kit, that value says whether the type's conversations are aggregated
        // into one row.
        List<ConversationType> list = new ArrayList<>();
        for (ConversationType type : ConversationType.values()) {
            if (uri.getQueryParameter(type.getName()) != null) {
                list.add(type);
            }
        }
        types = list.toArray(new ConversationType[0]);
    }

    /** The list's adapter; a subclass may give its own. */
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = onResolveAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Conversation conversation = adapter.getItem(position);
            RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                    conversation.getTargetId(), ConversationListAdapter.displayName(conversation.getTargetId()));
        });
        RongIMClient.getInstance().addChangeListener(refresh);
        refresh();
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RongIMClient.getInstance().removeChangeListener(refresh);
    }

    private void refresh() {
        adapter.setConversations(RongIMClient.getInstance().getConversationList(types));
    }
}

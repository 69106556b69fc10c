/*
 * Shows the current user's friends in a vertical RecyclerView. init() builds the FriendAdapter and
 * makes a tapped friend open ConversationActivity as a private chat, and onResume() fetches the
 * list over HTTP each time the fragment resumes. The response is parsed with Gson into a
 * FriendList and pushed into the adapter, and an empty-state view shows when the result is null or
 * empty.
 */
package com.mirovio.app.nearyou.ui.conversation;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.mirovio.app.nearyou.BaseFragment;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.adapter.FriendAdapter;
import com.mirovio.app.nearyou.adapter.OnItemChildClickListener;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.FriendBean;
import com.mirovio.app.nearyou.entity.FriendList;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.util.HttpUtil;

import io.rong.imlib.model.Conversation;

/**
 * 好友列表：FRIEND_LIST，点击好友进入与其的会话
 */
public class FriendsListFragment extends BaseFragment {
    private RecyclerView rv_friends;
    private View tv_friends_empty;
    private FriendAdapter adapter;

    @Override
    public int layoutId() {
        return R.layout.fragment_friends_list;
    }

    @Override
    public void findView() {
        rv_friends = f(R.id.rv_friends);
        tv_friends_empty = f(R.id.tv_friends_empty);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void init(LayoutInflater inflater) {
        adapter = new FriendAdapter(context);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener<FriendBean>() {
            @Override
            public void onItemChildClickListener(View view, FriendBean friend, int index) {
                // These extras match what ConversationActivity.loadParams reads when the intent
                // has no URI.
                Intent intent = new Intent(context, ConversationActivity.class);
                intent.putExtra("userName", friend.getNick_name());
                intent.putExtra("userId", friend.getUser_id());
                // The type travels as a Serializable enum and is read back with
                // getSerializableExtra.
                intent.putExtra("type", Conversation.ConversationType.PRIVATE);
                startActivity(intent);
            }
        });
        rv_friends.setLayoutManager(new LinearLayoutManager(context));
        rv_friends.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void registerReciever() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Friends change when one is deleted from a conversation, so the list is fetched each time.
        HttpUtil.friendList(DataCenter.getUserId(), new BaseAsyncHttpResponseHandler(false) {
            @Override
            public void success(String JsonData) {
                // The adapter is only created in init(); a response that arrives while it is null
                // is dropped rather than dereferenced.
                if (adapter == null) {
                    return;
                }
                // Gson returns null for an empty body or "null", which the empty-view check below
                // covers.
                FriendList friends = getGson().fromJson(JsonData, FriendList.class);
                adapter.setList(friends);
                adapter.notifyDataSetChanged();
                // Example: a body of [] gives an empty list, so the placeholder shows and the list
                // stays blank.
                tv_friends_empty.setVisibility(friends == null || friends.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}

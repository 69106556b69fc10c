/*
 * Opens an IM chat screen. loadParams() reads the target id, display name and conversation type
 * either from a rong URI or from intent extras, falls back to a private chat, and closes the
 * screen when there is no target id. findView() sets the title, and init() adds the IM
 * ConversationFragment if the container is still empty. The menu opens UserDetailActivity for a
 * result, and an OK result closes this screen.
 */
package com.mirovio.app.nearyou.ui.conversation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.ui.UserDetailActivity;

import java.util.Locale;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

/**
 * 会话：与一个用户的消息和输入框（IM 的 ConversationFragment）；标题栏进入该用户的聊天设置（UserDetailActivity）。
 * Started with the extras userId, userName and type (RoomActivity, FriendsListFragment), or by the IM's
 * rong://<package>/conversation/<type>?targetId=..&title=.. (a tap in the conversation list).
 */
public class ConversationActivity extends BaseActivity {
    /**
     * Request code that tags the UserDetailActivity launch so onActivityResult can pick out its
     * reply.
     */
    private static final int REQUEST_DETAIL = 1014;
    private String userId;
    private String userName;
    private Conversation.ConversationType type;

    @Override
    public int layoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    public void loadParams() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            userId = uri.getQueryParameter("targetId");
            userName = uri.getQueryParameter("title");
            // For example, a last segment of "private" becomes PRIVATE. Locale.ROOT keeps the
            // uppercasing independent of the device language, and valueOf throws
            // IllegalArgumentException for a segment that names no ConversationType constant.
            type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        } else {
            userId = intent.getStringExtra("userId");
            userName = intent.getStringExtra("userName");
            type = (Conversation.ConversationType) intent.getSerializableExtra("type");
        }
        // Only the extras path can leave type null here, because valueOf never returns null.
        if (type == null) {
            type = Conversation.ConversationType.PRIVATE;
        }
        if (TextUtils.isEmpty(userId)) {
            finish();
        }
    }

    @Override
    public void findView() {
        // Falls back to the id, so the title still shows something when the name is missing.
        initTitle(TextUtils.isEmpty(userName) ? userId : userName);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void init() {
        // After a recreation the fragment manager has put the fragment back already.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_conversation) == null) {
            Bundle args = new Bundle();
            args.putString("targetId", userId);
            args.putSerializable("conversationType", type);
            ConversationFragment fragment = new ConversationFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_conversation, fragment).commit();
        }
    }

    @Override
    public void refreshData() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_conversation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_user_detail) {
            Intent intent = new Intent(this, UserDetailActivity.class);
            // Only the target id is passed; the detail screen gets no name or type.
            intent.putExtra("id", userId);
            startActivityForResult(intent, REQUEST_DETAIL);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The friend was deleted and the conversation removed.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            finish();
        }
    }
}

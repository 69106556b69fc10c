/*
 * Drive the messages tab, conversations, a user's detail screen and incoming IM messages against
 * the backend's seed users. Each test runs as seed user ME, launches MainActivity and waits until
 * the IM client reports a current user. Sent messages are read back from RongRemote.sent(),
 * incoming ones are injected with RongRemote.deliver, and results are checked in views, in the
 * text AppDriver.screenshot returns, in the backend's log and follows, and in the IM conversation
 * list. ME's follows live on the shared backend, so they are cleared both before and after each
 * test.
 */
package com.mirovio.app.nearyou;

import static com.mirovio.app.nearyou.AppDriver.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.User;
import com.mirovio.app.nearyou.ui.UserDetailActivity;
import com.mirovio.app.nearyou.ui.conversation.ConversationActivity;
import com.mirovio.app.nearyou.ui.main.MainActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongRemote;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import server.Backend;

/** The messages tab, a conversation, a user's detail and incoming IM messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesTest {
    /**
     * Seed backend user ids; the assertions show LILY's name as "Lily", TOM's as "Tom", and ME's
     * messages signed "Leo".
     */
    private static final int ME = 1005, LILY = 1001, TOM = 1002;
    private Backend backend;

    @Before
    public void signIn() {
        backend = AppDriver.backend();
        // Cleared here too, so follows left over from an earlier test cannot add rows to the
        // friends list.
        backend.user(ME).follows.clear();
        // A hand-built user with only the id and the backend's face token; no other profile field
        // is stored.
        User user = new User();
        user.setUser_id(ME);
        user.setFace_token(backend.user(ME).face_token);
        DataCenter.setUser(user);
    }

    /** The seed user's follows are shared with other test classes. */
    @After
    public void unfollow() {
        backend.user(ME).follows.clear();
    }

    @Test
    public void sentMessageShowsInTheConversationAndInTheList() throws Exception {
        MainActivity main = launchMain();
        ConversationActivity chat = openConversation(LILY, "Lily");
        // find returns the first EditText and the first Button in depth-first order, so this
        // relies on the input box and the send button coming first of their kinds.
        find(chat.getWindow().getDecorView(), EditText.class).setText("hello Lily");
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        // Waiting for exactly one sent message also fails the test if the tap sent more than one.
        AppDriver.waitFor(() -> RongRemote.sent().size() == 1);
        Message sent = RongRemote.sent().get(0);
        assertEquals(String.valueOf(LILY), sent.getTargetId());
        assertEquals("hello Lily", ((TextMessage) sent.getContent()).getContent());
        ListView messages = find(chat.getWindow().getDecorView(), ListView.class);
        // The sender's name comes from the backend through the app's user info provider.
        AppDriver.waitFor(() -> "Leo: hello Lily".equals(messages.getAdapter().getItem(0)));
        AppDriver.screenshot(chat, "messages-conversation");

        main.findViewById(R.id.iv_main_message).performClick();
        // The row's text is matched in the screenshot text, name and last message on separate
        // lines.
        AppDriver.waitFor(() -> shown(main, "messages-list").contains("Lily\nhello Lily"));

        // A tap on the row opens the conversation through the IM's rong:// link.
        ListView conversations = find(main.findViewById(R.id.viewpager_message), ListView.class);
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        Intent open = shadowOf(app()).getNextStartedActivity();
        // The started intent names no class; resolving it through the package manager shows it
        // maps to ConversationActivity.
        assertEquals(ConversationActivity.class.getName(), open.resolveActivity(app().getPackageManager()).getClassName());
        ConversationActivity again = AppDriver.launch(ConversationActivity.class, open);
        assertTrue(shown(again, "messages-conversation-again").contains("Lily\nChat settings\nLeo: hello Lily"));
    }

    @Test
    public void friendsListShowsTheBackendsFriends() throws Exception {
        backend.user(ME).follows.add(LILY);
        backend.user(ME).follows.add(TOM);
        MainActivity main = launchMain();
        main.findViewById(R.id.iv_main_message).performClick();
        AppDriver.idle();
        main.findViewById(R.id.rb_friends).performClick();
        RecyclerView friends = main.findViewById(R.id.rv_friends);
        AppDriver.waitFor(() -> friends.getAdapter().getItemCount() == 2);
        // The main looper's clock is advanced one second after the two items are known, before the
        // screenshot is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String texts = AppDriver.screenshot(main, "messages-friends");
        assertTrue(texts, texts.contains("Lily") && texts.contains("Tom"));
        friends.getChildAt(0).performClick();
        // Friends appear in the order followed, so the first row is LILY and opens her detail.
        assertEquals(String.valueOf(LILY), AppDriver.follow().getIntent().getStringExtra("userId"));
    }

    @Test
    public void deletingAFriendPostsDelFriendAndRemovesTheConversation() throws Exception {
        backend.user(ME).follows.add(LILY);
        launchMain();
        // A message from LILY first creates the conversation that deleting her must remove.
        RongRemote.deliver(String.valueOf(LILY), TextMessage.obtain("hi"));
        AppDriver.idle();
        ConversationActivity chat = openConversation(LILY, "Lily");
        shadowOf(chat).clickMenuItem(R.id.menu_user_detail);
        // The detail intent is only peeked, so it can be handed back later as the request the chat
        // receives a result for.
        Intent toDetail = shadowOf(chat).peekNextStartedActivityForResult().intent;
        UserDetailActivity detail = (UserDetailActivity) AppDriver.follow();
        TextView nickname = detail.findViewById(R.id.userDetailNickname);
        // The nickname arrives from the backend, so the test waits for it before reading the
        // gender row.
        AppDriver.waitFor(() -> "Lily".contentEquals(nickname.getText()));
        assertEquals("女", ((TextView) detail.findViewById(R.id.userDetailgender)).getText().toString());
        AppDriver.screenshot(detail, "messages-user-detail");
        View delete = detail.findViewById(R.id.userDetailDel);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AppDriver.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The backend logs each request; this entry shows the delete request was sent.
        assertTrue(backend.log.contains("DEL_FRIEND /friend/del 1000"));
        assertFalse(backend.user(ME).follows.contains(LILY));
        assertTrue(RongIMClient.getInstance().getConversationList().isEmpty());
        // Handing RESULT_OK back to the chat, as the system would, must make it finish too.
        shadowOf(chat).receiveResult(toDetail, Activity.RESULT_OK, null);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void incomingMessageRaisesTheUnreadCountAndClearEmptiesTheList() {
        MainActivity main = launchMain();
        main.findViewById(R.id.iv_main_message).performClick();
        AppDriver.idle();
        RongRemote.deliver(String.valueOf(LILY), TextMessage.obtain("hi"));
        TextView count = main.findViewById(R.id.tv_unread_count);
        // One delivered message makes the unread count "1" once the tab has processed it.
        AppDriver.waitFor(() -> "1".contentEquals(count.getText()));

        main.findViewById(R.id.tv_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("0", count.getText().toString());
        assertTrue(RongIMClient.getInstance().getConversationList().isEmpty());
    }

    @Test
    public void inTheBackgroundAnIncomingMessageRaisesANotification() {
        launchMain();
        // A process entry for the app with cached importance makes the app count as running in the
        // background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        RongRemote.deliver(String.valueOf(LILY), TextMessage.obtain("hi"));
        AppDriver.idle();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("您收到一条消息", shadowOf(posted.get(0)).getContentText());
        // A notification channel must exist under the posted notification's channel id.
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
    }

    private static MainActivity launchMain() {
        MainActivity main = AppDriver.launch(MainActivity.class);
        // The IM client has connected once it reports a current user id.
        AppDriver.waitFor(() -> RongIMClient.getInstance().getCurrentUserId() != null);
        return main;
    }

    /** As RoomActivity starts it. */
    private static ConversationActivity openConversation(int userId, String userName) {
        // The "arg" value and the private conversation type are passed as RoomActivity passes
        // them.
        Intent intent = new Intent(app(), ConversationActivity.class).putExtra("arg", 10)
                .putExtra("userName", userName).putExtra("userId", String.valueOf(userId))
                .putExtra("type", Conversation.ConversationType.PRIVATE);
        return AppDriver.launch(ConversationActivity.class, intent);
    }

    private static String shown(Activity activity, String name) {
        // The checked exception is rethrown unchecked so this can be called inside waitFor's
        // lambdas.
        try {
            return AppDriver.screenshot(activity, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        // The view itself is tested before its children, giving a depth-first search that returns
        // the first match or null.
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

package com.mirovio.app.nearyou.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.mirovio.app.nearyou.BaseFragment;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.adapter.FragmentAdapter;
import com.mirovio.app.nearyou.ui.conversation.FriendsListFragment;
import com.mirovio.app.nearyou.ui.conversation.SationListFragment;
import com.mirovio.app.nearyou.util.ConfigUtil;
import com.mirovio.app.nearyou.util.DialogUtil;
import com.mirovio.app.nearyou.util.RongIMUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class MessageFragment extends BaseFragment{


    @BindView(R.id.viewpager_message)
    ViewPager mMessagePage;
    @BindView(R.id.vg_converlist_title)
    RelativeLayout mLvTitle;
    @BindView(R.id.rb_message)
    RadioButton mRbMessage;
    @BindView(R.id.rb_friends)
    RadioButton mRbFriends;
    @BindView(R.id.tv_unread)
    TextView mTvUnRead;
    @BindView(R.id.tv_unread_count)
    TextView mTvUnReadCount;
    @BindView(R.id.tv_clear)
    TextView mTvClear;

    private int mCurrentPosition=0;
    private Conversation.ConversationType[] mConversationsTypes = null;
    private SationListFragment mConversationListFragment = null;

    @Override
    public int layoutId() {
        return R.layout.fragment_message;
    }

    @OnCheckedChanged({R.id.rb_message,R.id.rb_friends})
    void onChecked(CompoundButton view,boolean isChecked){
        switch (view.getId()) {
            case R.id.rb_message:
                if (isChecked) {
                    mTvUnRead.setVisibility(View.VISIBLE);
                    mTvUnReadCount.setVisibility(View.VISIBLE);
                    mTvClear.setVisibility(View.VISIBLE);
                    mMessagePage.setCurrentItem(0);
                }
                break;
            case R.id.rb_friends:
                if (isChecked) {
                    mTvUnRead.setVisibility(View.GONE);
                    mTvUnReadCount.setVisibility(View.GONE);
                    mTvClear.setVisibility(View.GONE);
                    mMessagePage.setCurrentItem(1);
                }
                break;
        }
    }

    @OnClick(R.id.tv_clear)
    void click(View view){
        DialogUtil.createUpgradeDialog(getActivity(), true, "是否清空私信列表?", "提示", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearSation();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public void clearSation() {
        RongIM.getInstance().clearConversations(
                new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        setUnReadCount(0);
                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        showToastShort(R.string.error_connect);
                    }
                }, Conversation.ConversationType.PRIVATE);
    }

    public void setUnReadCount(int unReadCount) {
        if (unReadCount <= 0) {
            mTvUnReadCount.setText("0");
        }else if (unReadCount >= 100) {
            mTvUnReadCount.setText("99+");
        }else {
            mTvUnReadCount.setText(String.valueOf(unReadCount));
        }
    }

    @Override
    public void init(LayoutInflater inflater) {

    }

    @Override
    public void setListener() {
        mMessagePage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mRbMessage.setChecked(true);
                }else {
                    mRbFriends.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // The count that RongIMUtil.getUnReadCount broadcasts.
    private BroadcastReceiver unReadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setUnReadCount(intent.getIntExtra("unReadNum", 0));
        }
    };

    @Override
    public void registerReciever() {
        getActivity().registerReceiver(unReadReceiver, new IntentFilter("refreshData"));
        RongIMUtil.getUnReadCount(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(unReadReceiver);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLvTitle.getLayoutParams();
        layoutParams.setMargins(0, ConfigUtil.getStatusHeight(getActivity()), 0, 0);
        FragmentAdapter adapter=new FragmentAdapter(getChildFragmentManager());
        adapter.addFragment(initConversationList());
        adapter.addFragment(new FriendsListFragment());
        mMessagePage.setAdapter(adapter);
        mMessagePage.setCurrentItem(mCurrentPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        mCurrentPosition=mMessagePage.getCurrentItem();
        mMessagePage.setAdapter(null);
    }

    private Fragment initConversationList() {
        if (mConversationListFragment == null) {
            SationListFragment listFragment = new SationListFragment();
            listFragment.onResolveAdapter(RongContext.getInstance());
            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//订阅号
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统
                    .build();
            mConversationsTypes = new Conversation.ConversationType[]{
                    Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.SYSTEM

            };
            listFragment.setUri(uri);
            mConversationListFragment = listFragment;
            return listFragment;
        } else {
            return mConversationListFragment;
        }
    }

}

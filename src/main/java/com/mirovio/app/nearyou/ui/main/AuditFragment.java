/*
 * Shows a single find button that starts a random match in RoomActivity; the content is padded at
 * the top by the status bar height so it starts below the status bar.
 */
package com.mirovio.app.nearyou.ui.main;

import android.view.LayoutInflater;
import android.view.View;

import com.mirovio.app.nearyou.BaseFragment;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.ui.RoomActivity;
import com.mirovio.app.nearyou.util.ConfigUtil;

/**
 * 审核版首页：没有视频按钮，首页按钮和本页按钮开始一次随机匹配（未过审时匹配结果进入聊天）
 */
public class AuditFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int layoutId() {
        return R.layout.fragment_audit;
    }

    @Override
    public void setListener() {
        // Only this fragment's own button is wired here.
        f(R.id.btn_audit_find).setOnClickListener(this);
    }

    @Override
    public void init(LayoutInflater inflater) {
        content.setPadding(0, ConfigUtil.getStatusHeight(getActivity()), 0, 0);
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void registerReciever() {
    }

    @Override
    public void onClick(View v) {
        // Not yet shown: nothing to start from.
        if (context == null) {
            return;
        }
        // These are the same three params as HomeFragment.toRoom, fixed to a random call with the
        // default search type and an empty third value.
        putParam("007", RoomActivity.CALL_TYPE_RONDOM);
        putParam("008", RoomActivity.SEARCHTYPE_DEFAULT);
        putParam("009", "");
        startActWithAni(RoomActivity.class);
    }
}

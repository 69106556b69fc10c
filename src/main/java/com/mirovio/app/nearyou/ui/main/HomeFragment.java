/*
 * Turns clicks on four main-screen controls into a RoomActivity start. onClick() picks the call
 * type by view id, getSearchType() maps the checked gender radio button to a search type, and
 * toRoom() stores both as params and starts the room with an animation. setListener() wires
 * nothing, so the clicks arrive only through an outside caller of onClick().
 */
package com.mirovio.app.nearyou.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.mirovio.app.nearyou.BaseFragment;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.ui.RoomActivity;
import com.mirovio.app.nearyou.util.ConfigUtil;

/**
 * 首页：MainActivity 把视频球、爱心、VIP 和首页按钮的点击交给这里，每个按钮开始一次匹配。
 * Video ball and heart: a random match; VIP button: a VIP match; home button: someone of the
 * opposite sex. The chosen gender (any, boy, girl) filters the first two.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private RadioGroup rg_home_search;

    @Override
    public int layoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void findView() {
        rg_home_search = f(R.id.rg_home_search);
    }

    @Override
    public void setListener() {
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
        // Ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_main_video:
            case R.id.iv_main_loveani:
                toRoom(RoomActivity.CALL_TYPE_RONDOM, getSearchType());
                break;
            case R.id.iv_main_direct:
                toRoom(RoomActivity.CALL_TYPE_VIP, getSearchType());
                break;
            case R.id.iv_main_home:
                // The opposite-sex match ignores the gender buttons and always sends the default
                // search type.
                toRoom(RoomActivity.CALL_TYPE_OPPSEX, RoomActivity.SEARCHTYPE_DEFAULT);
                break;
            default:
                break;
        }
    }

    private int getSearchType() {
        // Before findView() has run there is no radio group, so the default is used.
        if (rg_home_search == null) {
            return RoomActivity.SEARCHTYPE_DEFAULT;
        }
        // getCheckedRadioButtonId() returns -1 when nothing is checked, which lands in default.
        // For example, with rb_home_boy checked, a video ball tap sends CALL_TYPE_RONDOM with
        // SEARCHTYPE_BOY.
        switch (rg_home_search.getCheckedRadioButtonId()) {
            case R.id.rb_home_boy:
                return RoomActivity.SEARCHTYPE_BOY;
            case R.id.rb_home_gril:
                return RoomActivity.SEARCHTYPE_GRIL;
            default:
                return RoomActivity.SEARCHTYPE_DEFAULT;
        }
    }

    private void toRoom(int type, int searchType) {
        // Not yet shown: nothing to start from.
        if (context == null) {
            return;
        }
        putParam("007", type);
        putParam("008", searchType);
        putParam("009", "");
        startActWithAni(RoomActivity.class);
    }
}

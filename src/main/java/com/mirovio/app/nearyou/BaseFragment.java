/*
 * Base for the app's fragments. onCreateView builds the view tree once: it wraps the layoutId
 * layout in a FragmentContentRelativeLayout, binds views, and runs findView, setListener, init and
 * refreshData. Later calls reuse that tree, while registerReciever runs on every call, and helpers
 * register LocalBroadcastManager receivers for one action each. Parameters reach the next screen
 * through the shared DataCenter map. Launching, finishing and transitions act on the host
 * activity, alongside toast, logging, keyboard and date helpers that match BaseActivity.
 */
package com.mirovio.app.nearyou;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.reciever.BaseBroadcastReceiver;
import com.mirovio.app.nearyou.util.DateUtil;
import com.mirovio.app.nearyou.util.GsonUtil;
import com.mirovio.app.nearyou.util.LogUtil;
import com.mirovio.app.nearyou.util.ToastUtil;
import com.mirovio.app.nearyou.util.ViewUtil;
import com.mirovio.app.nearyou.widgets.FragmentContentRelativeLayout;

/**
 * @Description Fragment 集成接口
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Kept for the fragment's lifetime, so when the view is recreated the same tree is returned
     * with its state.
     */
    protected ViewGroup mother;
    protected ViewGroup content;
    private LocalBroadcastManager broadcastManager;
    public Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Refreshed on each call; startAct uses it as the intent's context.
        context = getActivity();
        // The setup hooks run only on the first call; later calls go straight to registerReciever.
        if (mother == null) {

            mother = new FragmentContentRelativeLayout(context);
            // Inflated with no parent, so the root's own layout params are replaced by
            // MATCH_PARENT on both axes.
            content = (ViewGroup) inflater.inflate(layoutId(), null);
            content.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            // Applies any padding stored by setContentPaddinBottom before the view existed.
            content.setPadding(0,0,0,paddingBottom);

            mother.addView(content);

            ButterKnife.bind(this,mother);
            findView();
            setListener();
            init(inflater);
            refreshData();
        }
        // Runs on every onCreateView, including when the existing tree is reused.
        registerReciever();
        return mother;
    }

    /**
     * Remembered so the padding still applies when the view is built after the setter is called.
     */
    private int paddingBottom = 0;

    public void setContentPaddinBottom(int paddingBottom){
        // If content already exists the padding applies at once; if not, onCreateView applies the
        // stored value. Left, top and right padding are set to 0.
        if(content !=null){
            content.setPadding(0,0,0,paddingBottom);
        }
        this.paddingBottom =paddingBottom;
    }

    public abstract int layoutId();

    public void findView() {
    }

    public abstract void setListener();

    @SuppressWarnings("unchecked")
    public <T extends View> T f(int id) {
        // Searches only this fragment's tree, not the host activity's window, so onCreateView must
        // have run.
        return (T) mother.findViewById(id);
    }

    public abstract void init(LayoutInflater inflater);

    public abstract void refreshData();

    public abstract void registerReciever();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void sendBroadCastReciever(String action) {
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(action));
    }

    protected void registerReciever(BaseBroadcastReceiver baseBroadcastReceiver) {
        li("test", "r:" + baseBroadcastReceiver.getClass().getName());
        IntentFilter intentFilter = new IntentFilter();
        // The receiver gets only the single action returned by getAction().
        intentFilter.addAction(baseBroadcastReceiver.getAction());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(baseBroadcastReceiver, intentFilter);
    }

    protected void unRegisterReciever(BaseBroadcastReceiver baseBroadcastReceiver) {
        li("test", "d:" + baseBroadcastReceiver.getClass().getName());
        // LocalBroadcastManager needs the same receiver instance that was registered.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(baseBroadcastReceiver);
    }

    public void putParam(String key, Object obj) {
        DataCenter.getMap().put(key, obj);
    }

    public void startAct(Class<?> act) {
        startAct(act, null);
    }

    public void startActWithAni(Class<?> act) {
        startAct(act, true, null);
    }

    public void startAct(Class<?> act, int... flags) {
        startAct(act, false, flags);
    }

    public void startActWithAni(Class<?> act, int... flags) {
        startAct(act, true, flags);
    }

    public void startAct(Class<?> act, boolean isAnim, int... flags) {
        Intent intent = new Intent(context, act);
        // A null flags leaves the intent's flags unset; otherwise flags A and B become A|B. The
        // transition follows startActivity so it applies to this launch.
        if (flags != null) {
            int _flag = 0;
            for (int flag : flags) {
                _flag |= flag;
            }
            intent.setFlags(_flag);
        }
        startActivity(intent);
        if (isAnim) {
            defaultActIn();
        }
    }

    /**
     * @brief 关闭页面并播放退出动画
     */
    public void defaultFinish() {
        // Finishes the host activity, not just this fragment; the transition has to come after
        // finish to take effect.
        getActivity().finish();
        defaultActout();
    }

    /**
     * @brief 进入页面动画(slide_in_fade / slide_null)
     */
    public void defaultActIn() {
        getActivity().overridePendingTransition(R.anim.slide_in_fade,
                R.anim.slide_null);
    }

    /**
     * @brief 退出页面动画(slide_in_fade / slide_out_fade)
     */
    public void defaultActout() {
        getActivity().overridePendingTransition(R.anim.slide_in_fade,
                R.anim.slide_out_fade);
    }

    /**
     * @brief 打开输入法窗口
     */
    public void openInputKeyBoard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * @brief 关闭输入法窗口
     */
    public void closeInputKeyBoard() {
        // Each step calls getActivity(), so these helpers need the fragment to be attached.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @brief Toast显示
     */
    public void showToastShort(String text) {
        ToastUtil.showToastShort(text);
    }

    /**
     * @brief Toast显示
     */
    public void showToastLong(int resid) {
        ToastUtil.showToastLong(resid);
    }

    /**
     * @brief Toast显示
     */
    public void showToastShort(int resid) {
        ToastUtil.showToastShort(resid);
    }

    /**
     * @brief Toast显示
     */
    public void showToastLong(String text) {
        ToastUtil.showToastLong(text);
    }

    /**
     * @brief 获取Gson(全局唯一)
     */
    public Gson getGson() {
        return GsonUtil.getGson();
    }

    /****************************************
     * @brief log打印
     *******************************************/

    public void le(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    public void ld(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public void lv(String tag, String msg) {
        LogUtil.v(tag, msg);
    }

    public void lw(String tag, String msg) {
        LogUtil.w(tag, msg);
    }

    public void li(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    /**
     * @Description 获取输入区域文字
     */
    public String getEdittextString(TextView tv) {
        return ViewUtil.getEdittextString(tv);
    }


    /****************************************
     * @Description 把time从from格式转换为to格式
     *******************************************/
    public String formatConvert(String time, String from, String to) {
        return DateUtil.formatConvert(time, from, to);
    }

    /****************************************
     * @Description 时间戳转时间
     *******************************************/
    public String formatUnxiTime(long time) {
        return DateUtil.formatUnxiTime(time);
    }

    /**
     * @Description 时间戳转时间
     */
    public String formatUnxiTime(long time, String pattern) {
        return DateUtil.formatUnxiTime(time, pattern);
    }

    public String format(long time) {
        return DateUtil.format(time);
    }

    public String format(long time, String pattern) {
        return DateUtil.format(time, pattern);
    }
}

/*
 * Base for the app's activities. onCreate drives a fixed order of subclass hooks: preOncreate,
 * preSetContenView and loadParams run first, then the view tree is built, then findView,
 * setListener, preInit, init and refreshData. Each layout is wrapped in two RelativeLayouts so the
 * status bar area shows a chosen color. Parameters pass between screens through the shared
 * DataCenter map, intent extras and a per-activity saveMap that is saved to and restored from the
 * instance-state bundle. The class also provides helpers for launching activities with OR'd flags
 * and transitions, double-press back to exit, keyboard hiding, toasts, logging, date formatting
 * and a loading dialog.
 */
package com.mirovio.app.nearyou;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.util.DateUtil;
import com.mirovio.app.nearyou.util.GsonUtil;
import com.mirovio.app.nearyou.util.LogUtil;
import com.mirovio.app.nearyou.util.ToastUtil;
import com.mirovio.app.nearyou.util.ViewUtil;
import com.mirovio.app.nearyou.widgets.LoadingDialog;

import java.util.HashMap;

/**
 * @Description 所有Activity集成接口
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends AppCompatActivity implements
        IBase {

    /**
     * Set at the start of onCreate; the notification lookup, inflateView, showLoading and startAct
     * all depend on it.
     */
    protected Context context;
    protected ViewGroup mother;
    protected ViewGroup content;

    /**
     * Static, so all activities share one NotificationManager; the first onCreate fetches it and
     * clearNotification uses it.
     */
    protected static NotificationManager nm;
    /**
     * Static flag shared across activities: while true, every onResume cancels all notifications,
     * and onDestroy of any non-main activity sets it back to true.
     */
    protected static boolean clearNm = true;

    /**
     * Created lazily by showLoading and reused; dimissDialog does nothing while it is still null.
     */
    LoadingDialog loadingDialog;

    //doubleFinish
    private boolean doubleFinish = false;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; onKeyDown compares
     * the next press against it.
     */
    private long time = 0;
    //FORKEEP DATA SAVE WHEN ACT DESTORY
    protected HashMap<String, Object> saveMap;

    /**
     * Subclass hooks run in a fixed order: preOncreate before super.onCreate, then
     * preSetContenView, then loadParams. If loadParams calls finish(), the isFinishing check
     * skips inflation, binding and every later hook.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;

        if (nm == null) {
            nm = ((NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
        }
        // On recreation, restores the map that onSaveInstanceState wrote under "save", so getParam
        // can still find values that were already removed from DataCenter.
        if (savedInstanceState != null && savedInstanceState.get("save") != null)
            saveMap = (HashMap<String, Object>) savedInstanceState.get("save");
        // MUST BE PRE CALL
        preOncreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preSetContenView(savedInstanceState);
        loadParams(); // MUST BE FIRST

        // loadParams may call finish(), for example when a required parameter is missing; this
        // check then skips the whole view setup and every later hook.
        if (!isFinishing()) {
            inflateView();
            if (!isFull()) {

                // Lets content draw under the status bar; mother's fitsSystemWindows padding then
                // leaves the bar area showing mother's background color.
                Window window = getWindow();
                //设置透明状态栏,这样才能让 ContentView 向上
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(0
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //6.0 以上使用深色状态栏文字
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Replaces the flags set above, dropping LAYOUT_STABLE, and adds the
                    // light-status-bar flag so the system draws dark icons over the app background
                    // color.
                    getWindow().getDecorView().setSystemUiVisibility((View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_background));
                }
            }
            getWindow()
                    .addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Binding has to follow inflateView, because the annotated views exist only after
            // setContentView has run.
            ButterKnife.bind(this);
            findView();
            setListener();
            preInit(savedInstanceState);
            init(); // MUST BE SECOND
            refreshData();
            // Kept for onTouchEvent; it is assigned only when the activity is not finishing.
            manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
    }

    /**
     * The main screen overrides this to return true, and then its onDestroy leaves clearNm
     * unchanged.
     */
    protected boolean isMainActivity() {
        return false;
    }

    /**
     * Returning true skips the status bar color setup in onCreate.
     */
    protected boolean isFull() {
        return false;
    }

    private PowerManager.WakeLock mWakeLock;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // saveMap is written only when "save" is still empty. A null saveMap is stored as a null
        // entry, and onCreate then leaves saveMap null.
        if (outState.get("save") == null)
            outState.putSerializable("save", saveMap);
        super.onSaveInstanceState(outState);
    }

    // 将子 content 加入到 Activity
    protected void inflateView() {
        // Builds mother > content > inflated layout, each filling its parent (-1 is MATCH_PARENT).
        // mother carries the status bar color and content the page background, so with
        // fitsSystemWindows only the top inset shows mother's color.
        mother = new RelativeLayout(context);
        if (isFitMother()) {
            mother.setFitsSystemWindows(true);
        }
        content = new RelativeLayout(context);
        content.setBackgroundResource(R.color.app_background);
        mother.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        content.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        View v = LayoutInflater.from(this).inflate(layoutId(), null);
        v.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        content.addView(v);
        mother.addView(content);
        mother.setBackgroundResource(R.color.app_statusbar);
        setContentView(mother);
    }

    /**
     * The layout must contain views with ids toolabr and tv_title. The toolbar becomes the action
     * bar with its built-in title hidden, and the back icon calls finish() without the custom
     * transition.
     */
    public void initTitle(String title) {
        Toolbar toolbar = content.findViewById(R.id.toolabr);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = content.findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    public boolean isFitMother() {
        return true;
    }

    /**
     * Keeps two things matched: mother's background behind the status bar, and from Android M the
     * window's status bar color.
     */
    protected void setStatusBar(int color) {
        mother.setBackgroundColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * true clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so the system draws light icons, and false sets
     * it for dark icons; below Android M nothing changes.
     */
    protected void setStatusBarTextColor(boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDark) {
                getWindow().getDecorView().setSystemUiVisibility((View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
            } else {
                getWindow().getDecorView().setSystemUiVisibility((View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
            }
        }
    }


    protected void setBackground(int color) {
        content.setBackgroundColor(color);
    }

    public void preInit(Bundle savedInstanceState) {
    }

    public void preSetContenView(Bundle savedInstanceState) {
    }

    public void preOncreate(Bundle savedInstanceState) {
    }

    /**
     * Runs before any view exists. Read parameters here with getParam, and call finish() to stop
     * the rest of onCreate.
     */
    public abstract void loadParams();

    @SuppressWarnings("unchecked")
    public <T extends View> T f(int id) {
        // Searches the whole window. The unchecked cast lets callers write TextView tv = f(id),
        // and a wrong type fails with ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    public void putParam(String key, Object obj) {
        // Writes into the process-wide DataCenter map, which the next screen reads and clears with
        // getParam or getBackParam.
        DataCenter.getMap().put(key, obj);
    }

    /**
     * @Description 获取数据优先级
     */
    @SuppressWarnings("unchecked")
    public <T> T getParam(String key) {
        // Looks in DataCenter first, then saveMap, then the intent's serializable extra; reading
        // from DataCenter removes the entry. Any value found is cached in saveMap unless a value
        // is already there, so it survives repeated calls and recreation. Example: putParam("id",
        // 5) and then getParam("id") returns 5 and removes it from DataCenter; a second
        // getParam("id") gets 5 from saveMap.
        Object obj = DataCenter.getMap().get(key);
        DataCenter.getMap().remove(key);
        if (saveMap == null) {
            saveMap = new HashMap<String, Object>();
        } else if (obj == null)
            obj = saveMap.get(key);
        if (obj == null)
            obj = getIntent().getSerializableExtra(key);
        if (obj == null)
            obj = null;
        else if (saveMap.get(key) == null && obj != null)
            saveMap.put(key, obj);
        return (T) obj;
    }

    @SuppressWarnings("unchecked")
    public <T> T getBackParam(String key) {
        // Reads and removes only the DataCenter entry, with no fallback to saveMap or the intent
        // and no caching.
        Object obj = DataCenter.getMap().get(key);
        DataCenter.getMap().remove(key);
        return (T) obj;
    }

    public boolean hasParam(String key) {
        // Checks only DataCenter and the intent extras, not saveMap, and removes nothing.
        return (DataCenter.getMap().get(key) != null)
                || getIntent().hasExtra(key);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (clearNm) {
            clearNotification();
        }
    }

    protected void clearNotification() {
        // Cancels every notification this app posted, not only those tied to the current screen.
        nm.cancelAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isMainActivity()) {
            clearNm = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (doubleFinish) {
                // With doubleFinish on, two back presses within 1000 ms close the screen. Example:
                // time is 0 and a press arrives at 5000, so the gap is 5000; a toast shows and
                // time becomes 5000. A press at 5600 gives a gap of 600 and finishes.
                if (System.currentTimeMillis() - time < 1 * 1000) {
                    defaultFinish();
                } else {
                    time = System.currentTimeMillis();
                    showToastLong(R.string.doublefinish);
                }
            } else
                defaultFinish();

        } else {
            // Keys other than a back press get default handling; a back press always returns true,
            // which consumes the event.
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    public void setDoubleFinish(boolean doubleFinish) {
        this.doubleFinish = doubleFinish;
    }


    /**
     * @Description 发送本地Reciever广播
     */
    public void sendBroadCastReciever(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    public void openInputKeyBoard() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void closeInputKeyBoard() {
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showToastShort(String text) {
        ToastUtil.showToastShort(text);
    }

    @Override
    public void showToastLong(int resid) {
        ToastUtil.showToastLong(resid);
    }

    @Override
    public void showToastShort(int resid) {
        ToastUtil.showToastShort(resid);
    }

    @Override
    public void showToastLong(String text) {
        // Skips the toast once the activity is finishing; the other toast helpers show regardless.
        if (!isFinishing()) {
            ToastUtil.showToastLong(text);
        }
    }

    public abstract int layoutId();

    /**
     * @Description 初始化界面
     */
    public abstract void findView();

    public abstract void setListener();

    public abstract void init();

    /**
     * @Description 初始化界面数据
     */
    public abstract void refreshData();

    @Override
    public Gson getGson() {
        return GsonUtil.getGson();
    }

    @Override
    public void startAct(Class<?> act) {
        // The null literal binds to the int... parameter, so flags is null and the intent's flags
        // are left unset.
        startAct(act, null);
    }

    @Override
    public void startActWithAni(Class<?> act) {
        startAct(act, true, null);
    }

    @Override
    public void startAct(Class<?> act, int... flags) {
        startAct(act, false, flags);
    }

    @Override
    public void startActWithAni(Class<?> act, int... flags) {
        startAct(act, true, flags);
    }

    @Override
    public void startAct(Class<?> act, boolean isAnim, int... flags) {
        // Flags are OR'd into one value that replaces the intent's flags. Passing
        // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK sets both, and an empty array sets
        // 0. The transition comes after startActivity so that it applies to this launch.
        Intent intent = new Intent(context, act);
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

    @Override
    public void defaultFinish() {
        // super.finish is called first, so the transition below applies to this finish.
        super.finish();
        defaultActout();
    }

    @Override
    public void defaultActIn() {
        // Entry and exit use the same pair of animations.
        overridePendingTransition(R.anim.slide_in_fade,
                R.anim.slide_out_fade);
    }

    @Override
    public void defaultActout() {
        overridePendingTransition(R.anim.slide_in_fade,
                R.anim.slide_out_fade);
    }

    /****************************************
     * log
     *******************************************/

    @Override
    public void le(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    @Override
    public void ld(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    @Override
    public void lv(String tag, String msg) {
        LogUtil.v(tag, msg);
    }

    @Override
    public void lw(String tag, String msg) {
        LogUtil.w(tag, msg);
    }

    @Override
    public void li(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public String getEdittextString(TextView tv) {
        return ViewUtil.getEdittextString(tv);
    }

    @Override
    public String formatConvert(String time, String from, String to) {
        return DateUtil.formatConvert(time, from, to);
    }

    @Override
    public String formatUnxiTime(long time) {
        return DateUtil.formatUnxiTime(time);
    }

    @Override
    public String formatUnxiTime(long time, String pattern) {
        return DateUtil.formatUnxiTime(time, pattern);
    }

    @Override
    public String format(long time) {
        return DateUtil.format(time);
    }

    @Override
    public String format(long time, String pattern) {
        return DateUtil.format(time, pattern);
    }

    InputMethodManager manager;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that no view consumed hides the soft keyboard when a focused view with a
        // window token exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    public void showLoading() {
        // One dialog per activity, created on the first call and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.displayDialog();
    }

    public void dimissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    public void configWebView(final WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in the same WebView and not passed to another app;
                // returning true tells WebView the URL has been handled.
                view.loadUrl(url);
                return true;
            }
        });
    }
}

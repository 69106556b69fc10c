/*
 * Base activity that fixes the setup order for subclasses. onCreate restores saved parameters and
 * calls preOncreate, the framework onCreate, preSetContenView and loadParams. Unless the activity
 * is already finishing, it then wraps layoutId() in two RelativeLayouts, styles the status bar,
 * and calls findView, setListener, preInit, init and refreshData in that order. Screens pass
 * values through DataCenter's shared map, and getParam copies what it reads into saveMap so the
 * value is still there after recreation. The static nm and clearNm are shared by every instance:
 * each resume cancels all notifications while clearNm is true.
 */
package com.mirovio.app.nearyou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.util.DateUtil;
import com.mirovio.app.nearyou.util.GsonUtil;
import com.mirovio.app.nearyou.util.LogUtil;
import com.mirovio.app.nearyou.util.ToastUtil;
import com.mirovio.app.nearyou.util.ViewUtil;

import java.util.HashMap;

/**
 * activity基类
 *
 */
@SuppressLint("NewApi")
public abstract class BaseFragmentActivity extends FragmentActivity implements IBase {
    /**
     * Static, so only the first activity created fetches the service; clearNotification uses it.
     */
    protected static NotificationManager nm;
    /**
     * Read on every onResume. It starts true, and onDestroy of any activity whose isMainActivity
     * returns false sets it back to true.
     */
    protected static boolean                       clearNm    = true;
    /**
     * Holds values already returned by getParam; null until getParam creates it or onCreate
     * restores it from the bundle.
     */
    protected HashMap<String, Object>  saveMap;
    protected Context  context;
	/**
	 * The outer root passed to setContentView, which setStatusBar paints; content is the inner
	 * layer holding the inflated layout, which setBackground paints. Both stay null until
	 * inflateView runs, so their setters must be called after it.
	 */
	protected ViewGroup mother;
	protected ViewGroup content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.context = this;
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Restores the map written under "save" in onSaveInstanceState, so getParam still answers
        // after recreation. It must come before loadParams.
        if (savedInstanceState != null && savedInstanceState.get("save") != null) {
            saveMap = (HashMap<String, Object>) savedInstanceState.get("save");
        }
		// preOncreate runs before the framework onCreate, and preSetContenView runs after it but
		// before any content view is set.
		preOncreate(savedInstanceState);
		super.onCreate(savedInstanceState);
        // Every subclass keeps the screen on while it is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		preSetContenView(savedInstanceState);

        // loadParams runs before the finishing check, so a subclass that calls finish() there
        // skips all view building and init.
        loadParams();

		if (!isFinishing()) {
			inflateView();
            // Unless isFull returns true, content is laid out under the status bar and the bar is
            // painted. On API 23+ the second setSystemUiVisibility replaces the first set of
            // flags, adding LIGHT_STATUS_BAR for dark icons over app_background; below 23 the bar
            // is black.
            if(!isFull()){
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= 23) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_background));
                }else{
                    window.setStatusBarColor(Color.BLACK);
                }
            }

			findView();
			setListener();
			preInit(savedInstanceState);
			init();
			refreshData();
            // Set last and only when not finishing; onTouchEvent relies on it.
            manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
	}

    /**
     * 是否首页,如果是首页,则不需要清除通知
     *
     * @return 是/否
     */
    protected boolean isMainActivity() {
        // A screen that returns true leaves clearNm unchanged when it is destroyed.
        return false;
    }

    /**
     * Returning true skips the status-bar styling in onCreate.
     */
    protected boolean isFull(){
        return false;
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState == null) {
			outState = new Bundle();
		}
        // A "save" entry that is already present is kept. If saveMap is still null, null is
        // stored, and onCreate then leaves saveMap null on restore.
        if(outState.get("save") == null){
            outState.putSerializable("save", saveMap);
        }
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs before any view exists; this is where getParam values can be read.
	 */
	abstract public void loadParams();

	/** 在oncreate之前执行 初始化 */
	public void preOncreate(Bundle savedInstanceState) {
	}

	/**
	 * Builds mother (full screen, fitsSystemWindows when isFitMother) containing content
	 * (app_background), which holds the inflated layoutId() with no parent.
	 */
	protected void inflateView() {
		mother = new RelativeLayout(context);
		if (isFitMother()) {
			mother.setFitsSystemWindows(true);
		}
		content = new RelativeLayout(context);
		content.setBackgroundResource(R.color.app_background);
		mother.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		content.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		content.addView(LayoutInflater.from(this).inflate(layoutId(), null));
		mother.addView(content);
		setContentView(mother);
	}

	abstract public int layoutId();

	/**
	 * When true, mother pads itself clear of the status bar that onCreate's LAYOUT_FULLSCREEN flag
	 * lets content draw under.
	 */
	public boolean isFitMother() {
		return true;
	}

	/**
	 * Paints both mother, which shows through the status-bar padding, and the window's bar;
	 * requires inflateView to have run.
	 */
	protected void setStatusBar(int color){
		mother.setBackgroundColor(color);
		getWindow().setStatusBarColor(color);
	}

	/**
	 * isDark true sets only LAYOUT_FULLSCREEN, giving light icons; false adds LIGHT_STATUS_BAR for
	 * dark icons. Does nothing below API 23.
	 */
	protected void setStatusBarTextColor(boolean isDark){
		if (Build.VERSION.SDK_INT >= 23) {
			if(isDark){
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}else{
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
		}
	}

	protected void setBackground(int color) {
		content.setBackgroundColor(color);
	}

	/** 在oncreate之后 setcontentView之前 执行 初始化 */
	public void preSetContenView(Bundle savedInstanceState) {
	}

	/** 在findview之后执行 初始化 refreshview如果是动态的话放在这 */
	abstract public void init();

	abstract public void findView();

	/** 在findview之后init之前 执行 初始化 */
	public void preInit(Bundle savedInstanceState) {
	}

	abstract public void refreshData();

	abstract public void setListener();

	/** findViewById的简写 */
	public <T extends View> T f(int id) {
		// Unchecked cast; a wrong T surfaces as ClassCastException at the caller's assignment.
		return (T) findViewById(id);
	}

	/**
	 * 放参数
	 *
	 * @param key
	 *            参数key,建议不用类名,用缩写 若不确认,可从场景Contract
	 * @param obj
	 *            参数obj Contract
	 */
	public void putParam(String key, Object obj) {
		// The value goes into a static map shared by all screens; the next getParam or
		// getBackParam for this key removes it.
		DataCenter.getMap().put(key, obj);
	}

	/**
	 * 获取参数,并保存到saveMap中以便重建后使用
	 *
	 * @param key
	 *            参数key
	 * @return 参数obj
	 */
	@SuppressWarnings("unchecked")
	public <T> T getParam(String key) {
		// Looks in the DataCenter map first (removed on read, so it answers once), then saveMap,
		// then the intent's serializable extra. Example: putParam("id", 5), then two
		// getParam("id") calls: the first takes 5 from DataCenter and stores it in saveMap, the
		// second finds DataCenter empty and returns 5 from saveMap.
		Object obj = DataCenter.getMap().get(key);
		DataCenter.getMap().remove(key);
		if (saveMap == null) {
			saveMap = new HashMap<String,Object>();
		} else {
			obj = obj == null ? saveMap.get(key) : obj;
		}
		if (obj == null) {
			obj = getIntent().getSerializableExtra(key);
		}
		if (obj == null) {
            obj = null;
		} else if (saveMap.get(key) == null) {
            if(obj != null){
                saveMap.put(key, obj);
            }
		}
		return (T) obj;
	}

    /**
     * 获取返回的参数,只放不取的那种
     */
    public <T> T getBackParam(String key){
        // One-shot read from DataCenter only; no saveMap or intent fallback.
        Object obj = DataCenter.getMap().get(key);
        DataCenter.getMap().remove(key);
        return (T) obj;
    }

    public boolean hasParam(String key) {
        // Does not remove anything and does not look in saveMap, so after recreation it can return
        // false while getParam would still return a value.
        return DataCenter.getMap().get(key) != null || getIntent().hasExtra(key);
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
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        if(clearNm){
            clearNotification();
        }
	}

    protected void clearNotification(){
        // cancelAll removes every notification this app has posted, not only those from this
        // screen.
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
        if(!isMainActivity()){
            BaseFragmentActivity.clearNm = true;
        }
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down in both branches, so the framework's default back handling
        // never runs and finishing always goes through defaultFinish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if(doubleFinish){
                // With time starting at 0, the first press always shows the toast. Example: a
                // press at 5000 ms stores time; a press at 5600 ms (600 < 1000) finishes; a press
                // at 6200 ms shows the toast again and resets time.
                if((System.currentTimeMillis() - time) < 1000){
                    defaultFinish();
                }else{
                    time = System.currentTimeMillis();
                    showToastLong(R.string.doublefinish);
                }
            }else{
                defaultFinish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setDoubleFinish(boolean doubleFinish) {
        this.doubleFinish = doubleFinish;
    }

    /**
     * Off by default; setDoubleFinish(true) requires two back presses within 1000 ms.
     */
    private boolean doubleFinish = false;

    private long time = 0;

    public void sendBroadCastReciever(String action){
        Intent intent = new Intent(action);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void openInputKeyBoard(){
        // 显示
        InputMethodManager im = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so it can hide a keyboard that is already shown.
        im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void closeInputKeyBoard(){
        // Does nothing when no view has focus.
        if (getCurrentFocus() != null) {
            // 隐藏
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public void showToastShort(String text) {
        ToastUtil.showToastShort(text);
    }

    public void showToastLong(int resid) {
        ToastUtil.showToastLong(resid);
    }

    public void showToastShort(int resid) {
        ToastUtil.showToastShort(resid);
    }

    public void showToastLong(String text) {
        ToastUtil.showToastLong(text);
    }

    public Gson getGson(){
        return GsonUtil.getGson();
    }

    public void startAct(Class<?> act){
        // Resolves to the int... overload with a null array, so no flags are set and no animation
        // plays.
        startAct(act, null);
    }

    public void startActWithAni(Class<?> act){
        startAct(act, true, null);
    }

    public void startAct(Class<?> act, int... flags){
        startAct(act, false, flags);
    }

    public void startActWithAni(Class<?> act, int... flags){
        startAct(act, true, flags);
    }

    /**
     * ORs all flags into one value, e.g. 0x1 and 0x4 give 0x5. An empty array sets 0, and a null
     * array skips setFlags. The transition is applied right after startActivity, as
     * overridePendingTransition requires.
     */
    public void startAct(Class<?> act, boolean isAnim, int... flags){
        Intent intent = new Intent(context, act);
        if(flags != null){
            int _flag = 0;
            for(int flag : flags){
                _flag = _flag | flag;
            }
            intent.setFlags(_flag);
        }
        startActivity(intent);
        if(isAnim) {
            defaultActIn();
        }
    }

    public void defaultFinish(){
        // Calls super.finish(), then sets the exit transition, which only takes effect after
        // finish.
        super.finish();
        defaultActout();
    }

    public void defaultActIn(){
        // The same animation pair is used for entering and for leaving.
        overridePendingTransition(R.anim.slide_in_fade, R.anim.slide_out_fade);
    }

    public void defaultActout(){
        overridePendingTransition(R.anim.slide_in_fade, R.anim.slide_out_fade);
    }

    public void le(String tag, String msg){
        LogUtil.e(tag, msg);
    }

    public void ld(String tag, String msg){
        LogUtil.d(tag, msg);
    }

    public void lv(String tag, String msg){
        LogUtil.v(tag, msg);
    }

    public void lw(String tag, String msg){
        LogUtil.w(tag, msg);
    }

    public void li(String tag, String msg){
        LogUtil.i(tag, msg);
    }

    public String getEdittextString(TextView tv) {
        return ViewUtil.getEdittextString(tv);
    }

    public String formatConvert(String time, String from, String to) {
        return DateUtil.formatConvert(time, from, to);
    }

    public String formatUnxiTime(long time) {
        return DateUtil.formatUnxiTime(time);
    }

    public String formatUnxiTime(long time, String targetFormat){
        return DateUtil.formatUnxiTime(time, targetFormat);
    }

    public String format(long time) {
        return DateUtil.format(time);
    }

    public String format(long time, String targetFormat){
        return DateUtil.format(time, targetFormat);
    }

    /**
     * Null until the last step of onCreate; it stays null if onCreate saw the activity finishing.
     */
    InputMethodManager manager;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only gets touches that no view consumed, so tapping empty space hides the
        // keyboard of the focused view.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

}

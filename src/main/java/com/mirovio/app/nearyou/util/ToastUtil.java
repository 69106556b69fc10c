/*
 * Shows plain text toasts through one shared Toast that init must create, and a custom gift toast
 * built from an inflated layout. The text path can drop a new message based on the time since the
 * last show and the stored duration constant, unless the text repeats the last one. After each
 * show it records the text, time and duration. The gift path inflates its view once, keeps the
 * text views in static fields, and reuses one Toast for each call.
 */
package com.mirovio.app.nearyou.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovio.app.nearyou.GApplication;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.entity.ReceivedGiftBean;

public class ToastUtil {
    /**
     * Created only by init; showToast uses it directly, so init must run before any text toast is
     * shown.
     */
    private static Toast mToast = null;
    /**
     * Together with mShowTime and mduration, this holds the last shown text, which decides whether
     * the next call is shown.
     */
    private static String mText = "";
    private static long mShowTime = 0;
    /**
     * Holds the Toast duration constant passed in (LENGTH_SHORT or LENGTH_LONG), not a time in
     * milliseconds.
     */
    private static long mduration = 0;

    public static void init(Context context) {
        if (mToast == null) {
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Resolves the string through the application context, so no Activity is needed.
     */
    public static void showToastShort(int resid) {
        showToastShort(GApplication.context.getString(resid));
    }

    public static void showToastLong(int resid) {
        showToastLong(GApplication.context.getString(resid));
    }

    public static void showToastShort(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * Shows when text is non-null and either the elapsed milliseconds since the last show are at
     * least the stored constant, or the text equals the last text. Example: with mShowTime 1000
     * and mduration 1 (LENGTH_LONG), a different text at time 1000 is dropped and at 1001 is
     * shown.
     */
    private static void showToast(String text, int duration) {
        if (text != null && (System.currentTimeMillis() - mShowTime >= mduration
                || mText.equals(text))) {
            mToast.setText(text);
            mToast.setDuration(duration);
            mToast.show();
            mText = text;
            // Time and duration are recorded only after a show, so dropped calls do not move the
            // window.
            mShowTime = System.currentTimeMillis();
            mduration = duration;
        }
    }

    /**
     * Built on the first gift toast and shared by all later calls.
     */
    static View rootView;
    static TextView toastTime, toastContent, toastTitle;
    static Toast toast;

    public static void showToast(ReceivedGiftBean receivedGiftBean) {
        if (rootView == null) {
            rootView = LayoutInflater.from(GApplication.context).inflate(R.layout.view_toast, null);
            LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.lv_toast_root);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Uses the shorter screen side minus 40 pixels, matching the 20-pixel margins on each
            // side; a 1080-pixel short side gives 1040.
            layoutParams.width = ViewUtil.getDisplayWidth(GApplication.context) - 40;
            layoutParams.setMargins(20, 0, 20, 0);
            rootLayout.setLayoutParams(layoutParams);
            toastTime = (TextView) rootView.findViewById(R.id.tv_toast_time);
            toastContent = (TextView) rootView.findViewById(R.id.tv_toast_content);
            toastTitle = (TextView) rootView.findViewById(R.id.tv_toast_title);
        }
        // Nothing is shown if the bean is null or its title or text info is empty; the time may be
        // empty.
        if (receivedGiftBean != null && !TextUtils.isEmpty(receivedGiftBean.getTitle()) && !TextUtils.isEmpty(receivedGiftBean.getTxtInfo())) {
            toastTitle.setText(receivedGiftBean.getTitle());
            toastContent.setText(receivedGiftBean.getTxtInfo());
            toastTime.setText(receivedGiftBean.getTime());
            if (toast == null) {
                toast = new Toast(GApplication.context);
            }
            // Pins the toast to the top with a 10-pixel vertical offset.
            toast.setGravity(Gravity.TOP, 0, 10);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(rootView);
            toast.show();
        }
    }
}

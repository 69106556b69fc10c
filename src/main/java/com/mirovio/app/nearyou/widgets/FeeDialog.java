/*
 * Fee-confirmation dialog with two confirm choices and a cancel, reporting the choice to a
 * SelectListener as 0, 1 or 2. displayDialog runs a nested Looper.loop on the calling thread. It
 * returns once dissmissDialog posts a message whose handler throws, and the catch swallows that
 * exception. displayDialog2 shows the dialog without blocking and uses a caller-chosen title.
 * showFrom records which mode is active, so clicks and cancels take the matching dismiss path.
 */
package com.mirovio.app.nearyou.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mirovio.app.nearyou.GApplication;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;

public class FeeDialog implements View.OnClickListener {

    /**
     * Created with no Looper argument, so it is bound to the constructing thread's looper; it
     * exists only to throw and unwind the nested loop.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            throw new RuntimeException();
        }
    };
    private Dialog dialog;
    private TextView mTvOk1;
    private TextView mTvOk2;
    private TextView mTvCancel;
    private Context mContext;
    private TextView mTvFeeTitle;
    private SelectListener selectListener;
    /**
     * 1 means shown by the blocking displayDialog, 2 means shown by displayDialog2.
     */
    private int showFrom = 1;

    public FeeDialog(Context context, SelectListener selectListener) {
        mContext = context;
        this.selectListener = selectListener;
    }

    public void displayDialog() {
        // The view and click listeners are built once and reused by both display methods.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.com_facebook_auth_dialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_fee_dialog, null);
            mTvFeeTitle = (TextView) view.findViewById(R.id.tv_fee_title);
            mTvOk1 = (TextView) view.findViewById(R.id.tv_ok1);
            mTvOk2 = (TextView) view.findViewById(R.id.tv_ok2);
            mTvCancel = (TextView) view.findViewById(R.id.tv_cancel_fee);
            mTvOk1.setOnClickListener(this);
            mTvOk2.setOnClickListener(this);
            mTvCancel.setOnClickListener(this);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Reset on each call because displayDialog2 may have left it at 2.
        showFrom = 1;
        // Back closes the dialog as cancel does: the listener hears 2 and the nested loop ends.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (selectListener != null) {
                    selectListener.selected(2);
                }
                if (showFrom == 1) {
                    dissmissDialog();
                }
            }
        });
        // The title format takes the value from DataCenter.getRunParams().getPayGoldenChat().
        mTvFeeTitle.setText(String.format(mContext.getString(R.string.fee_title), DataCenter.getRunParams().getPayGoldenChat()));
        dialog.show();
        // Block here until dissmissDialog() makes the handler throw out of the loop
        try {
            // The nested loop keeps dispatching events, including the dialog's clicks, so the
            // user's choice ends it. This must run on the thread that owns handler.
            Looper.loop();
        } catch (Exception e) {

        }
    }

    /**
     * Returns right away. It sets no cancel listener, so one left by an earlier displayDialog
     * still fires; with showFrom 2 it only reports 2.
     */
    public void displayDialog2(int title, String amount) {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.com_facebook_auth_dialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_fee_dialog, null);
            mTvFeeTitle = (TextView) view.findViewById(R.id.tv_fee_title);
            mTvOk1 = (TextView) view.findViewById(R.id.tv_ok1);
            mTvOk2 = (TextView) view.findViewById(R.id.tv_ok2);
            mTvCancel = (TextView) view.findViewById(R.id.tv_cancel_fee);
            mTvOk1.setOnClickListener(this);
            mTvOk2.setOnClickListener(this);
            mTvCancel.setOnClickListener(this);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Formats the given string resource with amount through the application context.
        mTvFeeTitle.setText(String.format(GApplication.context.getString(title), amount));
        // Set before show so a click routes to dissmissDialog2.
        showFrom = 2;
        dialog.show();
    }

    /**
     * Dismisses the dialog, then posts the message that ends displayDialog's nested loop.
     */
    public void dissmissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Dismisses without posting, for the non-blocking mode.
     */
    public void dissmissDialog2() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener, clicks do nothing and the dialog stays open.
        if (selectListener != null) {
            switch (view.getId()) {
                case R.id.tv_ok1:
                    selectListener.selected(0);
                    break;
                case R.id.tv_ok2:
                    selectListener.selected(1);
                    break;
                case R.id.tv_cancel_fee:
                    selectListener.selected(2);
                    break;
            }
            if (showFrom == 1) {
                dissmissDialog();
            } else {
                dissmissDialog2();
            }
        }
    }


    /**
     * Receives 0 for the first confirm, 1 for the second, and 2 for cancel or back.
     */
    public interface SelectListener {
        void selected(int index);
    }
}

/*
 * Loading dialog showing a dotted indicator in four colours taken from resources. The dialog and
 * its view are built on the first display and reused. dismissDialog hides it only when it is
 * showing.
 */
package com.mirovio.app.nearyou.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mirovio.app.nearyou.R;

public class LoadingDialog {
    private Dialog dialog;
    private Context mContext;
    private int[] colors;

    public LoadingDialog(Context context) {
        mContext = context;
        // Resolved once, in this order, and passed to the indicator as its dot colours.
        colors = new int[]{context.getResources().getColor(R.color.red_dc5753),
                context.getResources().getColor(R.color.blue_354d59),
                context.getResources().getColor(R.color.yellow_edb169),
                context.getResources().getColor(R.color.green_4db09d)};
    }

    public void displayDialog() {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.com_facebook_auth_dialog);
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_loading, null, false);
            AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView) rootView.findViewById(R.id.avlview);
            avLoadingIndicatorView.setDotColor(colors);
            dialog.setContentView(rootView);
            // Touching outside does not close it, while back still can because the dialog keeps
            // its default cancelable setting.
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    /**
     * Does nothing if the dialog was never displayed or is already hidden.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

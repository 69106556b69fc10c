/*
 * Photo-source picker. displayDialog builds and shows an inner Dialog with three options, and
 * ButterKnife wires their clicks to click. The chosen option is reported to the listener, then the
 * inner dialog closes. SelectDialog extends Dialog, but the window shown is the inner one, built
 * with its own style.
 */
package com.mirovio.app.nearyou.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovio.app.nearyou.R;

public class SelectDialog extends Dialog {
    private Dialog dialog;
    private Context mContext;
    private OnSelectListener onSelectListener;
    public SelectDialog(@NonNull Context context, OnSelectListener onSelectListener) {
        super(context);
        mContext = context;
        this.onSelectListener = onSelectListener;
    }

    public void displayDialog() {
        // show runs only on the first call; once the inner dialog exists, later calls do nothing,
        // even after a dismiss.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.com_facebook_auth_dialog);
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select, null);
            dialog.setContentView(rootView);
            // Binds this object's @OnClick method to the views inside rootView.
            ButterKnife.bind(this, rootView);
            dialog.show();
        }
    }

    @OnClick({R.id.tv_photograph, R.id.tv_from_album, R.id.tv_cancel_select})
    void click(View v) {
        switch (v.getId()) {
            case R.id.tv_photograph:
                onSelectListener.onPhotoGraph();
                break;
            case R.id.tv_from_album:
                onSelectListener.onSelectFromAlbum();
                break;
        }
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnSelectListener{
        void onPhotoGraph();
        void onSelectFromAlbum();
    }
}

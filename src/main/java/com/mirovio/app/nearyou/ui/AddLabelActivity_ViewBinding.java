/*
 * Connects AddLabelActivity's annotated fields to views under a root view, routes submit-button
 * taps to the activity's click method and loads the title string. The constructors run this once;
 * unbind clears the fields and the button listener and can only run once.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.FlowLayout;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.widgets.CusEdit;

public class AddLabelActivity_ViewBinding implements Unbinder {
    private AddLabelActivity target;

    private View view2131755228;

    @UiThread
    public AddLabelActivity_ViewBinding(AddLabelActivity target) {
        // The window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddLabelActivity_ViewBinding(AddLabelActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if a view with the id is missing or has another type, naming the
        // field in the message.
        target.mTFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mTFlowLayout'", FlowLayout.class);
        target.mEdLabel = Utils.findRequiredViewAsType(source, R.id.ed_label, "field 'mEdLabel'", CusEdit.class);
        view = Utils.findRequiredView(source, R.id.btn_label_submit, "field 'mBtnLabelSubit' and method 'click'");
        target.mBtnLabelSubit = Utils.castView(view, R.id.btn_label_submit, "field 'mBtnLabelSubit'", Button.class);
        // The button is kept so unbind can remove its listener.
        view2131755228 = view;
        // The debouncing listener ignores repeat taps until it is re-enabled on the main thread,
        // so one quick double tap reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mTvTxtNum = Utils.findRequiredViewAsType(source, R.id.tv_add_text_num, "field 'mTvTxtNum'", TextView.class);
        target.mAddLableViewpager = Utils.findRequiredViewAsType(source, R.id.add_lable_viewpager, "field 'mAddLableViewpager'", ViewPager.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.addLabel = res.getString(R.string.add_label);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddLabelActivity target = this.target;
        // A second unbind fails here, because the target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTFlowLayout = null;
        target.mEdLabel = null;
        target.mBtnLabelSubit = null;
        target.mTvTxtNum = null;
        target.mAddLableViewpager = null;

        // Removing the listener stops the button from keeping a reference to the activity.
        view2131755228.setOnClickListener(null);
        view2131755228 = null;
    }
}

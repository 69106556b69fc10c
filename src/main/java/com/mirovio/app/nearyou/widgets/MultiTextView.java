/*
 * Stacks three centred TextViews vertically: the label at 12 sp, the name at 16 sp and the price
 * at 14 sp. setChecked switches the background and all three text colours together.
 */
package com.mirovio.app.nearyou.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovio.app.nearyou.R;

/**
 * A discounted good: a label above, the name and the price; the checked one is highlighted.
 */
public class MultiTextView extends LinearLayout {

    private final TextView tvLabel;
    private final TextView tvName;
    private final TextView tvPrice;

    public MultiTextView(Context context) {
        this(context, null);
    }

    public MultiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The children are added in this order, which puts the label above the name and the name
        // above the price.
        tvLabel = addText(12);
        tvName = addText(16);
        tvPrice = addText(14);
        // Sets the unchecked look, a gray background with text_color text, before any caller sets
        // a state.
        setChecked(false);
    }

    private TextView addText(int sp) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        addView(tv);
        return tv;
    }

    public void setLabel(String label) {
        tvLabel.setText(label);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setPrice(int price) {
        // The price is a whole number shown after a yuan sign, so 30 becomes "¥30"; there are no
        // decimals.
        tvPrice.setText("¥" + price);
    }

    public void setChecked(boolean checked) {
        setBackgroundResource(checked ? R.drawable.shape_gradient_radius : R.drawable.shape_bg_gray);
        // Checked text is white on the gradient background. Unchecked text takes the app's
        // text_color resource.
        int color = checked ? Color.WHITE : getResources().getColor(R.color.text_color);
        tvLabel.setTextColor(color);
        tvName.setTextColor(color);
        tvPrice.setTextColor(color);
    }
}

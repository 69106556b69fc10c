/*
 * Compound button showing an icon, a name and an article text, inflated into itself and bound with
 * ButterKnife. The icon and name come from the TextImgButton styleable attributes. The article
 * text starts as "0" and is replaced through setArticle.
 */
package com.mirovio.app.nearyou.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovio.app.nearyou.R;

public class TextImgButton extends FrameLayout {

    @BindView(R.id.tximg_icon)
    ImageView mTxImgIcon;
    @BindView(R.id.tximg_name)
    TextView mTxImgName;
    @BindView(R.id.tximg_article)
    TextView mTxImgArticle;

    public TextImgButton(@NonNull Context context) {
        this(context, null);
    }

    public TextImgButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImgButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, AttributeSet attrs) {
        // Index 0 is the icon, defaulting to ic_earnings; index 1 is the name, which may be null
        // and then shows empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextImgButton);

        int img_id = typedArray.getResourceId(0, R.mipmap.ic_earnings);
        String name_text = typedArray.getString(1);
        // Recycled before inflating because both values have already been copied out.
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.view_text_img_button, this, true);
        // Runs after inflation so the bound views exist.
        ButterKnife.bind(this);

        mTxImgIcon.setImageResource(img_id);
        mTxImgName.setText(name_text);
        // Placeholder until setArticle supplies a value.
        mTxImgArticle.setText("0");
    }

    public void setArticle(String article) {
        mTxImgArticle.setText(article);
    }
}

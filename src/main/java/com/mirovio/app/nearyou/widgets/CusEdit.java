package com.mirovio.app.nearyou.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * An EditText whose soft key listener hears DEL presses, also those a soft keyboard sends as a
 * deleteSurroundingText on an empty field (no key event then reaches the view). The listener gets
 * one ACTION_DOWN call per press.
 */
@SuppressLint("AppCompatCustomView")
public class CusEdit extends EditText {
    private OnKeyListener softKeyListener;

    public CusEdit(Context context) {
        super(context);
    }

    public CusEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSoftKeyListener(OnKeyListener listener) {
        softKeyListener = listener;
        // Hardware keys and keyboards sending key events reach the view: pass on key downs only.
        setOnKeyListener(listener == null ? null : new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return event.getAction() == KeyEvent.ACTION_DOWN && softKeyListener.onKey(v, keyCode, event);
            }
        });
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        return connection == null ? null : new SoftKeyConnection(connection);
    }

    private class SoftKeyConnection extends InputConnectionWrapper {

        SoftKeyConnection(InputConnection target) {
            super(target, true);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // On an empty field there is nothing to delete, so report the press as a DEL key.
            if (beforeLength > 0 && afterLength == 0 && length() == 0 && softKeyListener != null) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                if (softKeyListener.onKey(CusEdit.this, KeyEvent.KEYCODE_DEL, event)) {
                    return true;
                }
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}

package com.mirovio.app.nearyou.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver whose action is its own class name. It hands every intent it gets to its IRecieve.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    private final IRecieve iRecieve;

    public BaseBroadcastReceiver(IRecieve iRecieve) {
        this.iRecieve = iRecieve;
    }

    public String getAction() {
        return getClass().getName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (iRecieve != null) {
            iRecieve.onRecieve(intent);
        }
    }
}

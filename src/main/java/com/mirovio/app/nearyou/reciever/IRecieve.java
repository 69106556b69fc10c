package com.mirovio.app.nearyou.reciever;

import android.content.Intent;

/**
 * Takes the intents that a BaseBroadcastReceiver receives.
 */
public interface IRecieve {
    void onRecieve(Intent intent);
}

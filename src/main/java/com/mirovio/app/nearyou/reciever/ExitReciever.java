/*
 * Passes intents for its class-name action to the given IRecieve.
 */
package com.mirovio.app.nearyou.reciever;

/**
 * Action "com.mirovio.app.nearyou.reciever.ExitReciever".
 */
public class ExitReciever extends BaseBroadcastReceiver {
    public ExitReciever(IRecieve iRecieve) {
        super(iRecieve);
    }
}

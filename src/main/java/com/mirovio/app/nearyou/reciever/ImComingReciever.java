package com.mirovio.app.nearyou.reciever;

/**
 * Action "com.mirovio.app.nearyou.reciever.ImComingReciever": an incoming video call (im/IMHelper).
 */
public class ImComingReciever extends BaseBroadcastReceiver {
    public ImComingReciever(IRecieve iRecieve) {
        super(iRecieve);
    }
}

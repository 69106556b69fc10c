/*
 * Declares a listener with a start hook and an end hook that receives an integer login result.
 */
package com.mirovio.app.nearyou.net;

public interface IConnectSE {
	public void onStart();
	public void onEnd(int login_result);
}

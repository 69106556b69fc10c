// Stand-in for the OpenInstall SDK's AppWakeUpAdapter: told the data of a wake-up (the app opened from
// a link); it hears nothing when there was none.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
	public abstract void onWakeUp(AppData appData);
}

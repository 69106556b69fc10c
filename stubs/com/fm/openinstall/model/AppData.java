// Stand-in for the OpenInstall SDK's AppData: the channel code and the custom parameters (a JSON text)
// that the attribution service tied to an install or a wake-up.
package com.fm.openinstall.model;

public class AppData {
	private final String channel;
	private final String data;

	public AppData(String channel, String data) {
		this.channel = channel == null ? "" : channel;
		this.data = data == null ? "" : data;
	}

	public String getChannel() {
		return channel;
	}

	public String getData() {
		return data;
	}

	/** True for an organic install: neither a channel nor parameters. */
	public boolean isEmpty() {
		return channel.isEmpty() && data.isEmpty();
	}

	@Override
	public String toString() {
		return "AppData{channel='" + channel + "', data='" + data + "'}";
	}
}

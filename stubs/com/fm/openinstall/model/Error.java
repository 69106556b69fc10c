// Stand-in for the OpenInstall SDK's Error: why a query gave no data.
package com.fm.openinstall.model;

public class Error {
	private final int errorCode;
	private final String errorMsg;

	public Error(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	@Override
	public String toString() {
		return "Error{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
	}
}

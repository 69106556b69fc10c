/*
 * Runs the permission checks for the avatar flow. If the needed permissions are already held, the
 * target method runs at once. Otherwise they are requested, and the result comes back through
 * onRequestPermissionsResult, which calls the method only when verifyPermissions accepts the grant
 * results. A denial does nothing.
 */
package com.mirovio.app.nearyou.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BaseSelcetActivityPermissionsDispatcher {
	/**
	 * These request codes tell the two permission requests apart when the result comes back.
	 */
	private static final int REQUEST_PHOTOGRAPH = 0;

	private static final int REQUEST_SELECTFROMALBUM = 1;

	private static final String[] PERMISSION_PHOTOGRAPH = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

	private static final String[] PERMISSION_SELECTFROMALBUM = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

	private BaseSelcetActivityPermissionsDispatcher() {
	}

	static void selectFromAlbumWithPermissionCheck(BaseSelcetActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTFROMALBUM)) {
			target.selectFromAlbum();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_SELECTFROMALBUM, REQUEST_SELECTFROMALBUM);
		}
	}

	static void photoGraphWithPermissionCheck(BaseSelcetActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PHOTOGRAPH)) {
			target.photoGraph();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_PHOTOGRAPH, REQUEST_PHOTOGRAPH);
		}
	}

	static void onRequestPermissionsResult(BaseSelcetActivity target, int requestCode,
			int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PHOTOGRAPH:
				// The photo is taken only if verifyPermissions accepts the results for both camera
				// and storage.
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.photoGraph();
				}
				break;
			case REQUEST_SELECTFROMALBUM:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.selectFromAlbum();
				}
				break;
			default:
				break;
		}
	}

}

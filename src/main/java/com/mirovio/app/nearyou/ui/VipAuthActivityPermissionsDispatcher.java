/*
 * Calls recordVideo on VipAuthActivity at once when the camera and both storage permissions are
 * held, and otherwise requests them with code 2. When the permission result arrives, recordVideo
 * runs only if verifyPermissions reports every entry granted; a denial or any other request code
 * does nothing.
 */
package com.mirovio.app.nearyou.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class VipAuthActivityPermissionsDispatcher {
  private static final int REQUEST_RECORDVIDEO = 2;

  private static final String[] PERMISSION_RECORDVIDEO = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private VipAuthActivityPermissionsDispatcher() {
  }

  static void recordVideoWithPermissionCheck(VipAuthActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_RECORDVIDEO)) {
      target.recordVideo();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_RECORDVIDEO, REQUEST_RECORDVIDEO);
    }
  }

  static void onRequestPermissionsResult(VipAuthActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_RECORDVIDEO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.recordVideo();
      }
      break;
      default:
      break;
    }
  }
}

/*
 * Facebook share/login module that shares only the bitmap as a photo and turns login results into
 * ICallBack calls. onCreate must run first: it initialises the SDK, creates the CallbackManager
 * and registers this object as the login callback. login() starts the SDK login flow, the host
 * Activity forwards onActivityResult here, the CallbackManager passes it on, and the SDK then
 * calls onSuccess, onCancel or onError. On success the profile is reported, waiting for it to load
 * when it is not ready yet.
 */
package com.mirovio.app.nearyou.share.modles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.mirovio.app.nearyou.GApplication;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.share.IAppKey;
import com.mirovio.app.nearyou.share.ICallBack;
import com.mirovio.app.nearyou.util.LogUtil;

import java.util.Arrays;

public class FaceBookShareModle extends BaseShareModle implements FacebookCallback<LoginResult> {

	private CallbackManager callbackManager;

	private ProfileTracker profileTracker;

	public FaceBookShareModle(Activity activity, IAppKey iAppKey, ICallBack iCallBack) {
		super(activity, iAppKey, iCallBack);
	}

	@Override
	public void share() {
		// Only the bitmap is used; title, content and link are ignored by this module.
		SharePhotoContent.Builder photoContentBuilder = new SharePhotoContent.Builder();
		photoContentBuilder.addPhoto(new SharePhoto.Builder().setBitmap(bitmap).build());
		ShareDialog shareDialog = new ShareDialog(activity);
		// If the dialog cannot show photo content, nothing is shown and no callback fires.
		if (ShareDialog.canShow(SharePhotoContent.class)) {
			shareDialog.show(photoContentBuilder.build(), ShareDialog.Mode.AUTOMATIC);
		}
	}

	@Override
	public void login() {
		super.login();
		// The outcome arrives later through onActivityResult, not from this call.
		LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
	}

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
		// onActivityResult dereferences this manager, so activity results must not be forwarded
		// before onCreate has run.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSuccess(final LoginResult loginResult) {
		// With no cached profile, a ProfileTracker, which starts tracking when it is built, waits
		// for the profile to load before reporting.
		if (Profile.getCurrentProfile() == null) {
			//need to check facebook profile info
			new ProfileTracker() {
				@Override
				protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
					Log.v("facebook - profile", currentProfile.getFirstName());
					// Tracking stops after the first change, so the callback fires once per login.
					stopTracking();
					LogUtil.i("test", "onSuccess:" + Profile.getCurrentProfile());
					// Reports with the same arguments as the branch below, once the profile is
					// available.
					iCallBack.onComplete(Profile.getCurrentProfile(), 1, GApplication.context.getString(R.string.facebook), 3);
				}
			};
		} else {
			LogUtil.i("test", "onSuccess:" + Profile.getCurrentProfile());
			iCallBack.onComplete(Profile.getCurrentProfile(), 1, GApplication.context.getString(R.string.facebook), 3);
		}
	}

	@Override
	public void onCancel() {
		// Cancellation uses the same numeric arguments as success, with the cancel text and the
		// Facebook label.
		iCallBack.onCancel(null, 1, GApplication.context.getString(R.string.cancel), GApplication.context.getString(R.string.facebook), 3);
	}

	@Override
	public void onError(FacebookException e) {
		// The SDK exception and its message are passed straight to the callback.
		iCallBack.onFailure(e, 1, e.getMessage(), GApplication.context.getString(R.string.facebook), 3);
	}
}

/*
 * Builds AlertDialogs in the WhiteDialog theme for messages and for prompts with cancel and
 * confirm buttons. Each builder comes from createMsgDialog, which also stores it in the static
 * builder field, and dismissOnclickListener clears that field. Both prompt methods show nothing
 * while the activity is finishing.
 */
package com.mirovio.app.nearyou.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;

@SuppressLint("NewApi")
public class DialogUtil {
	/**
	 * Holds the builder from the latest createMsgDialog call; it is replaced on every call and set
	 * to null by dismissOnclickListener.
	 */
	static AlertDialog.Builder builder;
	private final static int themeID = R.style.WhiteDialog;
	
	
	public static AlertDialog.Builder createDefaultMsgDialog( Context ctx) {
		return createMsgDialog(ctx, false,themeID);
	}
	public static void createUpgradeDialog( BaseActivity ctx,  boolean cancelabel,  String msg, String title) {
		AlertDialog.Builder builder= createMsgDialog(ctx, false,themeID);
        builder.setTitle(title);
        builder.setCancelable(cancelabel);
		builder.setMessage(msg);
		// Both buttons dismiss the dialog, but only this Cancel listener also clears the shared
		// builder field.
		builder.setNegativeButton(R.string.cancel, dismissOnclickListener);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		if (!ctx.isFinishing()){
		    builder.show();
		}
	}
	public static void createUpgradeDialog(final Activity ctx, boolean cancelabel, String msg,String title,String ok,DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener cancelListener) {
		// Returns early for a null, destroyed or finishing activity, before any builder is made.
		if (ctx == null||ctx.isDestroyed()||ctx.isFinishing()){
			return;
		}
		AlertDialog.Builder builder=createMsgDialog(ctx, false,themeID);
		builder.setTitle(title);
		builder.setCancelable(cancelabel);
		builder.setMessage(msg);
        // The negative button is added only for cancelable dialogs, so a non-cancelable prompt
        // offers only the positive action.
        if (cancelabel){
        	builder.setNegativeButton(R.string.cancel, cancelListener);
        }
        // An empty ok falls back to the R.string.to_recharge label.
        if (StringUtils.isEmpty(ok)){
			builder.setPositiveButton(R.string.to_recharge, okListener);
		}else{
			builder.setPositiveButton(ok, okListener);
		}

		if (!ctx.isFinishing()){
		     builder.create().show();
		}
	}
	public static DialogInterface.OnClickListener dismissOnclickListener= new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			builder=null;
			dialog.dismiss();
		}
	};
	
	/**
	 * cancelabel sets whether the dialog can be cancelled; callers may change it afterwards, as
	 * createUpgradeDialog does.
	 */
	public static AlertDialog.Builder createMsgDialog( Context ctx, boolean cancelabel, int themeId) {
		  builder =  new AlertDialog.Builder(ctx, themeId);
		  builder.setCancelable(cancelabel);
		return builder;
	}

}

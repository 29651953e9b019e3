package com.selnevik.firemall.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.selnevik.firemall.R;

/**
 * Wraps a modal progress AlertDialog that the user cannot cancel with the back key or by touching
 * outside; each show() inflates a new progress layout and sets it on the dialog.
 */
public class CustomProgressDialog {
	private Activity mActivity;
	private AlertDialog dialog;
	private AlertDialog.Builder builder;
	
	public CustomProgressDialog(Activity activity){
		this.mActivity=activity;
		
		builder=new AlertDialog.Builder(mActivity);
		dialog=builder.create();
        dialog.setCanceledOnTouchOutside(false);
		// A ColorDrawable created with no argument has color 0, which is fully transparent.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
		dialog.setCancelable(false);
		
	}
	
	
	public void show(){
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_custom_progress, null);
		dialog.show();
		//在show()之后设置内容视图
		dialog.setContentView(view);  
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
}

/*
 * Full-width popup with two choices and a cancel row. It serves either to pick the avatar source,
 * when the type is 1, or to pick a gender, for any other type. mType sets both the labels and
 * which listener a tap calls. The matching listener, addHeadListener for type 1 and
 * addGenderListener otherwise, has to be registered before the user taps a choice.
 */
package com.wellatro.yidiandingcan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;

@SuppressLint("InflateParams")
public class HeadImagePopupWindow extends PopupWindow implements View.OnClickListener{

	private TextView mCamera;
	private TextView mLocal;
	private Context mConext;

	private onHeadListener onHeadListener;
	private onGenderListener onGenderListener;
	private int mType;
	/**
	 * CAMERA and LOCAL go to clickHead, BOY and Gril go to clickGender. CAMERA and Gril share the
	 * value 1, so a receiver needs to know which listener it is.
	 */
	public static final int CAMERA = 1;
	public static final int LOCAL = 2;
	public static final int BOY = 0;
	public static final int Gril = 1;


	public HeadImagePopupWindow(Context context, int type) {
		super(context);
		this.mConext = context;
		this.mType = type;
		initData(type);
	}

	private void initData(int type) {
		View view = ((LayoutInflater) mConext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_update_head, null);
		mCamera = (TextView) view.findViewById(R.id.popwindow_update_camera);
		mLocal = (TextView) view.findViewById(R.id.popwindow_update_local);
		// Type 1 labels the rows for camera and gallery upload. Any other type labels them male
		// and female.
		mCamera.setText(type==1?"拍照上传":"男" );
		mLocal.setText(type==1?"上传手机中的照片":"女" );
		mCamera.setOnClickListener(this);
		mLocal.setOnClickListener(this);
		view.findViewById(R.id.popwindow_update_cancel).setOnClickListener(this);

		setContentView(view);
		// Width comes from the stored BaseApplication.width value, not from the parent view.
		setWidth(BaseApplication.width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Translucent black background behind the popup content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View v) {
		// Dismisses before dispatching, so the popup is already closed when a listener runs.
		dismiss();

		switch (v.getId()){
			case R.id.popwindow_update_cancel:
				dismiss();
				break;
			case R.id.popwindow_update_local:
				// Type 1 reports the gallery choice as LOCAL. Other types report the same row as
				// Gril.
				if(mType==1){
					onHeadListener.clickHead(LOCAL);
				}else{
					onGenderListener.clickGender(Gril);
				}
				break;
			case R.id.popwindow_update_camera:
				// Type 1 reports the camera row as CAMERA. Other types report it as BOY.
				if(mType==1){
					onHeadListener.clickHead(CAMERA);
				}else{
					onGenderListener.clickGender(BOY);
				}
				break;
		}

	}


	public interface onHeadListener{
		void clickHead(int type);
	}

	public interface onGenderListener{
		void clickGender(int type);
	}

	public void addHeadListener(onHeadListener onHeadListener){
		this.onHeadListener=onHeadListener;
	}

	public void addGenderListener(onGenderListener onGenderListener){
		this.onGenderListener=onGenderListener;
	}
}

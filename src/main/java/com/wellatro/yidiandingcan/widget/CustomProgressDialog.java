/*
 * Centred, modal loading dialog with the Mydialog style. Touches outside the dialog do not close
 * it, and the given message is set only when the layout has the text view. dissDialog dismisses
 * only while the dialog is showing.
 */
package com.wellatro.yidiandingcan.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context,String msg) {
		super(context, R.style.Mydialog);
		setContentView(R.layout.dialog_loading);
		getWindow().getAttributes().gravity = Gravity.CENTER;  
		setCanceledOnTouchOutside(false);  
		
		TextView tvMsg = (TextView) findViewById(R.id.dialog_loading_text); 
		if (tvMsg != null) {  
			tvMsg.setText(msg);  
		}  
	}
	
	public void dissDialog(){
		if(isShowing()){
			dismiss();
		}
	}
	

}

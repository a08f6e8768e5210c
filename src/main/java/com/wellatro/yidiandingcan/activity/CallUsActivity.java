/*
 * Shows the contact page: a landline and a mobile number with Chinese labels, plus the app version
 * from StringUtils. Each number is clickable and opens its own confirm dialog. The call button
 * dials directly with ACTION_CALL when CALL_PHONE is granted and otherwise requests that
 * permission. The two click branches differ only in which number they use.
 */
package com.wellatro.yidiandingcan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.utils.StringUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * des:联系我们页面
 */
public class CallUsActivity extends BaseTabActivity {

    @ViewInject(R.id.call_us_version_info)
    private TextView mVersion;
    @ViewInject(R.id.call_us_phone1)
    private TextView mPhone1;
    @ViewInject(R.id.call_us_phone2)
    private TextView mPhone2;

    /**
     * The raw numbers are kept apart from the labelled text because the dialogs and the tel: URIs
     * need them without the 固定电话 or 移动手机 prefix.
     */
    private String phone1 = "0000-55501234";
    private String phone2 = "13800000000";

    @Override
    protected View setBaseView() {
        View mView = View.inflate(this, R.layout.activity_call_us, null);
        x.view().inject(this, mView);
        return mView;
    }

    @Override
    protected void initData() {
        mTabCenterText.setText("联系我们");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mPhone1.setOnClickListener(this);
        mPhone2.setOnClickListener(this);
        // Each label is a prefix followed by the raw number; for example, the second line reads
        // 移动手机: followed by phone2.
        mPhone1.setText("固定电话:" +phone1);
        mPhone2.setText("移动手机:" +phone2);
        // getVersionName may throw. On failure the version view keeps whatever text it had, and
        // the page still opens.
        try {
            mVersion.setText(StringUtils.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_us_phone1:
                // This dialog shows the landline number with no title, and its cancel button only
                // dismisses it.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage(phone1);
                builder1.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder1.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tel: URI is built from the raw number, and ACTION_CALL dials without
                        // any further confirmation.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone1));
                        // Without CALL_PHONE granted the tap asks for it, and the user calls again.
                        if (ActivityCompat.checkSelfPermission(CallUsActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            CallUsActivity.this.startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(CallUsActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 2);
                        }
                    }
                });
                builder1.show();
                break;

            case R.id.call_us_phone2:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setMessage(phone2);
                builder2.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder2.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone2));
                        // This is the same permission gate as the landline branch, applied to the
                        // mobile number.
                        if (ActivityCompat.checkSelfPermission(CallUsActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            CallUsActivity.this.startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(CallUsActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 2);
                        }
                    }
                });
                builder2.show();
                break;
        }
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        // The back image closes the page after the base class has handled the tap.
        finish();
    }
}

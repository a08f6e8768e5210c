/*
 * Shows the main screen of one restaurant: a large background image and buttons that open its
 * detail page and its instant booking page. initData fills mName, mSpid and mInfopath from one of
 * three intent forms, tried in order: a list entry under "data", an advertisement under "ad", or
 * plain string extras. It hides the buttons the source marks as not applicable. Then it loads the
 * image with a progress dialog that each callback closes, and onClick passes mName and mSpid on to
 * the next screen.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetAdertListByTypeData;
import com.wellatro.yidiandingcan.bean.SpListPageData;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShopMainActivity extends BaseTabActivity {

    private static final String TAG = ShopMainActivity.class.getSimpleName();

    @ViewInject(R.id.shop_main_detail)
    private Button mDetail;

    @ViewInject(R.id.shop_main_book)
    private Button mBook;

    @ViewInject(R.id.shop_main_bg)
    private ImageView mImageView;


    /**
     * Set in initData and read by onClick and the image load.
     */
    private String mInfopath;
    private String mName;
    private String mSpid;
    private CustomProgressDialog mCustomProgressDialog;


    @Override
    protected View setBaseView() {

        View view = View.inflate(this, R.layout.activity_shop_main, null);
        x.view().inject(this, view);
        mDetail.setOnClickListener(this);
        mBook.setOnClickListener(this);
        return view;
    }


    @Override
    protected void initData() {


        Intent intent = getIntent();
        SpListPageData.DataEntity data = (SpListPageData.DataEntity) intent.getSerializableExtra("data");
        if (data != null) {

            mName = data.name;
            // Turned into a string so it has the same type as the spid taken from the other two
            // intent forms.
            mSpid = "" + data.spid;
            mInfopath = data.infopath;

            if(!data.isimmedreservation){

                //不支持即时预约隐藏
                mBook.setVisibility(View.GONE);
            }

        } else {

            //广告点击跳转
            GetAdertListByTypeData.DataEntity ad = (GetAdertListByTypeData.DataEntity) intent.getSerializableExtra("ad");
            if (ad != null) {

                mName = ad.title;
                //spid当成url字段传输
                mSpid = ad.url;
                mInfopath = ad.infopath;
                // "1" leaves both buttons visible, "2" hides booking, "3" hides booking and
                // details, and any other value leaves both visible.
                String urltype = ad.urltype;

                if (urltype.equals("1")) {

                } else if (urltype.equals("2")) {

                    // 隐藏 即时订位
                    mBook.setVisibility(View.GONE);
                } else if (urltype.equals("3")) {

                    // 隐藏 即时订位 和 商家详情
                    mBook.setVisibility(View.GONE);
                    mDetail.setVisibility(View.GONE);
                }

            } else {

                //其他界面跳转
                mName = intent.getStringExtra("name");
                mSpid = intent.getStringExtra("spid");
                mInfopath = intent.getStringExtra("infopath");

                // 判断是否支持即时预定
                if (!intent.getBooleanExtra("isimmedreservation", false)) {

                    mBook.setVisibility(View.GONE);
                }
            }
        }


        // Shown before the image bind so the load callbacks have a dialog to close.
        mCustomProgressDialog = new CustomProgressDialog(this, "加载中");
        mCustomProgressDialog.show();


        // The image address is a fixed host prefix followed by mInfopath. Every callback closes
        // the dialog, so it goes away however the load ends.
        x.image().bind(mImageView, "http://images.example" + mInfopath, BaseApplication.largeImageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {

                mCustomProgressDialog.dissDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                mCustomProgressDialog.dissDialog();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

                mCustomProgressDialog.dissDialog();
            }

            @Override
            public void onFinished() {

                mCustomProgressDialog.dissDialog();
            }
        });


        // Set only after mName has been resolved from one of the intent forms.
        mTabCenterText.setText(mName);
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
    }

    @Override
    public void onClick(View v) {

        // One Intent is shared, and each button case sets its target class and extras.
        Intent intent = new Intent();

        switch (v.getId()) {

            case R.id.shop_main_detail:


                // The detail screen receives the name and spid. The booking case sends the same
                // two values under the same keys.
                intent.setClass(ShopMainActivity.this, ShopDetailActivity.class);
                intent.putExtra("name", mName);
                intent.putExtra("spid", mSpid);
                startActivity(intent);
                break;


            case R.id.shop_main_book:
                intent.setClass(this, RestaurantImmediatelyBookActivity.class);
                intent.putExtra("spid", mSpid);
                intent.putExtra("name", mName);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        // Closes this screen after the base class handles the left tab click.
        finish();
    }


}

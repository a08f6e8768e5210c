/*
 * Shows one restaurant's detail screen. It reads the shop name and spid from the launching intent,
 * fetches the shop info, then fetches the comments, and fills the header, ratings and buttons from
 * the result. mShInfo is the shared state: it stays null until the shop-info request succeeds, and
 * the collect, praise, navigation, phone and share actions read or flip its fields. Collect,
 * praise, comment and instant booking need BaseApplication.isLogin; otherwise a dialog opens login
 * with request code 1, and coming back reloads the user and the shop info. Sharing first fetches
 * share content and then opens a popup; the platform picked there builds a OnekeyShare request.
 */
package com.wellatro.yidiandingcan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.CallBack.CdiShareContentCustomizeCallback;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.CommentAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetSpJudgeListData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.bean.ShInfoData;
import com.wellatro.yidiandingcan.bean.ShareContentData;
import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.http.CountBookProtocol;
import com.wellatro.yidiandingcan.http.DoDeleteCollectProtocol;
import com.wellatro.yidiandingcan.http.DoDeletePraiseProtocol;
import com.wellatro.yidiandingcan.http.DoSaveCollectProtocol;
import com.wellatro.yidiandingcan.http.DoSavePraiseProtocol;
import com.wellatro.yidiandingcan.http.GetShInfoProtocol;
import com.wellatro.yidiandingcan.http.GetSpJudgeListProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.ShareContentProtocol;
import com.wellatro.yidiandingcan.route.RouteActivity;
import com.wellatro.yidiandingcan.utils.FileUtils;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;
import com.wellatro.yidiandingcan.widget.SharePopupWindow;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 餐厅详情页面
 */
public class ShopDetailActivity extends BaseTabActivity {
    private final static String TAG = ShopDetailActivity.class.getSimpleName();
    @ViewInject(R.id.shop_detail_listview)
    private ListView mListView; //评论列表
    @ViewInject(R.id.shop_detail_scrollview)
    private ScrollView mScrollView; //父布局
    @ViewInject(R.id.shop_detail_book_res)
    private RelativeLayout mBook; //餐厅预订
    @ViewInject(R.id.shop_detail_book_phone)
    private RelativeLayout mPhone;//电话预定
    @ViewInject(R.id.shop_detail_restaurant_environment1)
    private ImageButton mResEnvironment1; //环境1
    @ViewInject(R.id.shop_detail_restaurant_environment2)
    private ImageButton mResEnvironment2; //环境2
    @ViewInject(R.id.shop_detail_restaurant_environment3)
    private ImageButton mResEnvironment3;//环境3
    @ViewInject(R.id.shop_detail_collect)
    private ImageButton mCollect;
    @ViewInject(R.id.shop_detail_good) //赞
    private ImageButton mPraise;
    @ViewInject(R.id.shop_detail_comment)
    private ImageButton mComment;
    @ViewInject(R.id.shop_detail_address_layout)
    private LinearLayout mAddressLayout; //餐厅地址
    private CommentAdapter mCommentAdapter; //适配器
    /**
     * This same list instance is handed to the adapter in initData. loadCommentData changes it in
     * place, and the item click looks entries up in it by position.
     */
    private List<GetSpJudgeListData.DataEntity> mCommentLists; //评论数据集合
    private Gson mGson;
    /**
     * Sent as the page parameter of the comment request. Nothing in this class changes it, so the
     * request always asks for page 1.
     */
    private int mPageNo = 1; //分页页码
    private boolean isLoadingMore = false; //是否是加载更多
    /**
     * Null until the shop-info request succeeds. The collect and praise callbacks write iscollect
     * and ispraise back into it, so the icons and the next tap's toggle match what the server
     * confirmed.
     */
    private ShInfoData.DataEntity mShInfo;
    /**
     * Taken from the "spid" intent extra. It goes into every shop request and is passed on to the
     * booking, comment, environment and ordering screens.
     */
    private String mSpid;
    @ViewInject(R.id.shop_detail_shop_logo)
    private ImageView mLogo;  //餐厅logo
    @ViewInject(R.id.shop_detail_shop_wifi)
    private ImageView mWifi; //wifi
    @ViewInject(R.id.shop_detail_shop_name)
    private TextView mRestaurantName; //餐厅名称
    @ViewInject(R.id.shop_detail_address)
    private TextView mAddress; //地址
    @ViewInject(R.id.shop_detail_env)  //评分按10倍显示(总分50)
    private RatingBar ratingBarEnv; //环境
    @ViewInject(R.id.shop_detail_cook_style)
    private RatingBar ratingBarStyle;//风格
    @ViewInject(R.id.shop_detail_server)
    private RatingBar ratingBarServer;//服务
    @ViewInject(R.id.shop_detail_business_time_draution)
    private TextView mDraution1; //营业时间
    @ViewInject(R.id.shop_detail_coupon_info1)
    private TextView mCouponInfo1; //优惠信息
    /**
     * Loaded in initData and again after returning from login. Its userid goes into the shop-info,
     * collect, praise, booking-count and comment requests.
     */
    private UserData userData;
    private CustomProgressDialog mProgressDialog;
    private SharePopupWindow mSharePopupWindow;
    /**
     * Set only when the share-content request succeeds, just before the popup opens. share reads
     * content and url from it.
     */
    private ShareContentData.DataEntity mShareData;

    /**
     * 设置布局
     */
    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_shop_detail, null);
        // Injection must run before initListener, because the annotated fields stay null until
        // x.view().inject fills them from this inflated view.
        x.view().inject(this, view);
        initListener();
        return view;
    }

    private void initListener() {
        //预订
        mBook.setOnClickListener(this);
        //预定电话
        mPhone.setOnClickListener(this);
        //餐厅环境1
        mResEnvironment1.setOnClickListener(this);
        //餐厅环境2
        mResEnvironment2.setOnClickListener(this);
        //餐厅环境3
        mResEnvironment3.setOnClickListener(this);
        //收藏
        mCollect.setOnClickListener(this);
        //点赞
        mPraise.setOnClickListener(this);
        //评论
        mComment.setOnClickListener(this);
        //导航
        mAddressLayout.setOnClickListener(this);
        //每条评论点击
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto mCommentLists because the adapter was built on
                // that same list. The entry travels as a Serializable extra under "data".
                Intent intent = new Intent(ShopDetailActivity.this,CommentDetailActivity.class);
                intent.putExtra("data",(Serializable)mCommentLists.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Gson must exist before loadSPInfoNetData, whose callbacks parse with it.
        mGson = new Gson();
        Intent intent = getIntent();
        // Created before loadSPInfoNetData, which shows it right away.
        mProgressDialog = new CustomProgressDialog(this, "加载中");
        if (intent != null) {
            mTabCenterText.setText(intent.getStringExtra("name")); //餐厅名称
            mSpid = intent.getStringExtra("spid"); //餐厅spid
        }

        // The user must be loaded before loadSPInfoNetData, because that request reads
        // userData.userid.
        UserInfoTools userInfoTools = new UserInfoTools(this);
        userData = userInfoTools.loadUserInfo();
        mCommentLists = new ArrayList<>();//评论集合
        // Starts the chain of shop info followed by comments. The rest of this method runs without
        // waiting for the response.
        loadSPInfoNetData(); //加载网络数据


        //标题栏初始化
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mTabRightImage.setImageResource(R.mipmap.fenxiang);

        //自动滚动到顶端
        mScrollView.smoothScrollTo(0, 0);

        //评论数据适配器(不做下拉刷新,展开listview的高度)
        mCommentAdapter = new CommentAdapter(this, mCommentLists);
        // Because the adapter wraps mCommentLists itself, the later clear and addAll appear after
        // notifyDataSetChanged.
        mListView.setAdapter(mCommentAdapter);
        // With the list still empty, this sets the ListView height to 0. The height is measured
        // again each time comments arrive.
        measureListViewHeight(mListView);
    }

    /**
     * 加载评论数据
     */
    private void loadCommentData() {
        // The page number is sent as a string, so page 1 goes out as "1".
        GetSpJudgeListProtocol protocol = new GetSpJudgeListProtocol(mPageNo + "", mSpid);
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }

        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                // This dismisses the dialog that loadSPInfoNetData showed. The shop-info success
                // path leaves that dialog open while the comments load.
                mProgressDialog.dissDialog();
                GetSpJudgeListData data = mGson.fromJson(result, GetSpJudgeListData.class);
                LogUtils.d(TAG+"》》》》》》评论解析完成");
                // Only error "0" counts as success. Any other code shows error_msg in a toast and
                // leaves the current list on screen.
                if (data.error.equals("0")) {
                    // Clearing before addAll replaces the list instead of appending to it, so
                    // reloading after a new comment does not duplicate entries.
                    mCommentLists.clear(); //清除旧数据
                    //更新评论数据
                    mCommentLists.addAll(data.data);
                    mCommentAdapter.notifyDataSetChanged();
                    // The ListView sits inside a ScrollView and gets a fixed height from its item
                    // total, so it must be measured again after every data change.
                    measureListViewHeight(mListView);
                } else {
                    Toast.makeText(ShopDetailActivity.this, data.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                mProgressDialog.dissDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void loadSPInfoNetData() {
        // On success, the comment callback dismisses this dialog. On a shop-info error or failure,
        // the callbacks below dismiss it.
        mProgressDialog.show();
        // The user id is sent so that ispraise and iscollect in the response describe this user.
        GetShInfoProtocol protocol = new GetShInfoProtocol(mSpid, userData.userid);
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }

        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ShInfoData data = mGson.fromJson(result, ShInfoData.class);
                // On error "0", mShInfo is stored first because setContentValue reads it. The
                // comment request starts only after shop info has succeeded.
                if (data.error.equals("0")) {
                    //更新ui
                    mShInfo = data.data;
                    loadCommentData(); //加载网络数据
                    setContentValue();
                } else {
                    mProgressDialog.dissDialog();
                    Toast.makeText(ShopDetailActivity.this, data.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                mProgressDialog.dissDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 更新ui
     */
    private void setContentValue() {
        //餐厅logo
        x.image().bind(mLogo, "http://admin.dining-app.example" + mShInfo.logo, BaseApplication.roundImageOptions);
        mRestaurantName.setText(mShInfo.name); //餐厅名称
        mAddress.setText(mShInfo.address);   //地址

        //餐厅营业时间
        mDraution1.setText(mShInfo.hours);

        //餐厅评价(环境,风格,服务)
        ratingBarServer.setMax(50);
        ratingBarEnv.setMax(50);
        ratingBarStyle.setMax(50);
        // Each score is scaled by ten onto the 0–50 bar range and cut down by the int cast, so a
        // score of 3.5 becomes progress 35 of 50. score1 feeds the style bar, score2 the
        // environment bar and score3 the service bar.
        ratingBarStyle.setProgress((int) (mShInfo.score1 * 10));
        ratingBarEnv.setProgress((int)(mShInfo.score2*10));
        ratingBarServer.setProgress((int) (mShInfo.score3 * 10));
        //餐厅优惠信息
        mCouponInfo1.setText(StringUtils.isEmpty(mShInfo.favour_info) ? "无" : mShInfo.favour_info);
        //赞ui
        setPriseUI();
        //有餐厅预订按钮可点击,没有不可点击
        mBook.setClickable(mShInfo.isimmedreservation == 1 ? true : false);
        // Clickable and enabled both follow isimmedreservation, and only the value 1 turns them
        // on. The phone row below follows istel in the same way.
        mBook.setEnabled(mShInfo.isimmedreservation == 1? true : false);
        //是否可以预定电话
        mPhone.setClickable(mShInfo.istel == 1 ? true : false);
        mPhone.setEnabled(mShInfo.istel == 1 ? true : false);
        //是否有wifi
        mWifi.setVisibility(mShInfo.iswifi.equals("1") ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets both the praise icon and the collect icon from mShInfo. A value other than 0 or 1
     * leaves an icon as it was. It runs after the shop info loads and after each successful
     * toggle.
     */
    private void setPriseUI() {
        //赞
        if (mShInfo.ispraise == 1) {
            mPraise.setImageResource(R.mipmap.shoucang3);
        } else if (mShInfo.ispraise == 0) {
            mPraise.setImageResource(R.mipmap.shoucang4);
        }
        //收藏
        if (mShInfo.iscollect == 1) {
            mCollect.setImageResource(R.mipmap.shoucang1);
        } else if (mShInfo.iscollect == 0) {
            mCollect.setImageResource(R.mipmap.shoucang2);
        }

    }

    /**
     * 评论listview高度计算
     */
    private void measureListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            // Adds up each row's height, measured with spec 0 (MeasureSpec.UNSPECIFIED), then adds
            // one divider per item. For example, three 100-pixel rows with a 2-pixel divider give
            // 300 + 2 × 3 = 306.
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Passing a null convertView makes the adapter build a fresh row for each
                // position, so every item is measured on its own.
                View itemView = listAdapter.getView(i, null, listView);
                itemView.measure(0, 0);
                totalHeight += itemView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + listView.getDividerHeight() * (listView.getCount());
            listView.setLayoutParams(params);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_detail_collect:
                //收藏(您还未登录，是否去登录)
                if (BaseApplication.isLogin) {
                    // With no shop info there is no known state to toggle, so the tap does
                    // nothing. The field flips only in the request's success callback, so a second
                    // tap before the response sends the same request again.
                    if (mShInfo != null) {
                        if (mShInfo.iscollect == 0) {
                            //去收藏
                            doSaveCollect();
                        } else if (mShInfo.iscollect == 1) {
                            //取消收藏
                            doDeleteCollect();
                        }
                    }
                } else {
                    showGuideLogin();
                }
                break;
            case R.id.shop_detail_good:
                //点赞(您还未登录，是否去登录)
                if (BaseApplication.isLogin) {
                    if (mShInfo != null) {
                        // The same toggle as collect, driven by ispraise and the praise requests.
                        if (mShInfo.ispraise == 0) {
                            //去点赞
                            doSavePraise();
                        } else if (mShInfo.ispraise == 1) {
                            //取消点赞
                            doDeletePraise();
                        }
                    }
                } else {
                    showGuideLogin();
                }
                break;
            case R.id.shop_detail_comment:
                //评论(您还未登录，是否去登录)
                if (BaseApplication.isLogin) {
                    //跳转到评论界面
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("userid", userData.userid);
                    intent.putExtra("spid", mSpid);
                    // Request code 0 makes onActivityResult reload the comment list when this
                    // screen comes back.
                    startActivityForResult(intent, 0);
                } else {
                    showGuideLogin();
                }
                break;
            // The navigation, booking and phone cases read mShInfo, so until shop info has loaded
            // a tap on them does nothing.
            case R.id.shop_detail_address_layout:
                //去导航
                if (mShInfo == null) return;
                Intent routeIntent = new Intent();
                routeIntent.setClass(this, RouteActivity.class);
                routeIntent.putExtra("latitude", mShInfo.latitude);
                routeIntent.putExtra("longitude", mShInfo.longitude);
                routeIntent.putExtra("name", mShInfo.name);
                startActivity(routeIntent);
                break;
            case R.id.shop_detail_book_res:
                //餐厅预订(即时)
                if (BaseApplication.isLogin) {
                    if (mShInfo == null) return;
                    Intent intent = new Intent();
                    intent.setClass(this, RestaurantImmediatelyBookActivity.class);
                    intent.putExtra("spid", mSpid); //spid
                    intent.putExtra("name", mShInfo.name); //餐厅名称
                    startActivity(intent);
                } else {
                    showGuideLogin();
                }
                break;
            case R.id.shop_detail_book_phone:
                //拨打电话
                if (mShInfo == null) return;
                // Held in a final local so the dialog's positive-button listener can still read it
                // after this switch returns.
                final String number = mShInfo.telphone;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(mShInfo.name);
                builder.setMessage(number);
                builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                        // Without CALL_PHONE granted the tap asks for it, and the user calls
                        // again. The call and the booking count only happen together.
                        if (ActivityCompat.checkSelfPermission(ShopDetailActivity.this, Manifest.permission.CALL_PHONE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            // Request code 2 tags this permission request. No call is placed on
                            // this tap.
                            ActivityCompat.requestPermissions(ShopDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2);
                        } else {
                            //拨打电话
                            startActivity(intent);
                            // The count request runs only on the branch where the call was
                            // actually started.
                            countBook(); //电话预订加一
                        }
                    }
                });
                builder.show();
                break;
            case R.id.shop_detail_restaurant_environment1:
                //餐厅环境1
                Intent environmentIntent = new Intent(this, RestaurantEnvironmentActivity.class);
                environmentIntent.putExtra("spid", mSpid);
                // The first two buttons open the same environment screen with type 0 or 1, and the
                // third opens the ordering screen. None of them reads mShInfo, so all three work
                // before the shop info loads.
                environmentIntent.putExtra("type", 0);
                startActivity(environmentIntent);
                break;
            case R.id.shop_detail_restaurant_environment2:
                //餐厅环境2
                Intent bestChooseIntent = new Intent(this, RestaurantEnvironmentActivity.class);
                bestChooseIntent.putExtra("spid", mSpid);
                bestChooseIntent.putExtra("type", 1);
                startActivity(bestChooseIntent);
                break;
            case R.id.shop_detail_restaurant_environment3:
                //点菜单
                Intent orderBudgetIntent = new Intent(this, OrderBudgetActivity.class);
                orderBudgetIntent.putExtra("spid", mSpid); //餐厅spid
                startActivity(orderBudgetIntent);
                break;
        }
    }

    /**
     * 接受回调 ,刷新评论数据或登录后的餐厅信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is Activity.RESULT_CANCELED, which a child returns when it finishes without
        // setting another result. Returning from the comment screen with that code reloads the
        // comments.
        if (requestCode == 0 && resultCode == 0) {
            loadCommentData();
        }
        if(requestCode==1
                && resultCode == 0){
            // After login, the stored user is read again and the shop info reloaded, so ispraise
            // and iscollect now describe the logged-in user.
            UserInfoTools userInfoTools = new UserInfoTools(this);
            userData = userInfoTools.loadUserInfo();
            loadSPInfoNetData();
        }
    }

    /**
     * 电话预订统计
     */
    private void countBook() {
        // Counts one phone booking under the user id. The result is only logged, and a failure
        // changes nothing on screen.
        CountBookProtocol countBookProtocol = new CountBookProtocol(userData.getUserid());
        try {
            countBookProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        countBookProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ResponseData data = mGson.fromJson(result, ResponseData.class);
                if (data.error.equals("0")) {
                    LogUtils.d(TAG+">>>>>>>电话订座加统计数量成功");
                }else {
                    LogUtils.d(TAG+">>>>>>"+data.error);
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 引导登录
     */
    private void showGuideLogin(){
        // The neutral button only dismisses the dialog. The positive button starts login with
        // request code 1, which onActivityResult turns into a reload.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您还未登录，是否去登录？");
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent loginIntent = new Intent(ShopDetailActivity.this, LoginActivity.class);
                startActivityForResult(loginIntent,1);
            }
        });
        builder.show();
    }

    /**
     * 加收藏
     */
    private void doSaveCollect() {
        DoSaveCollectProtocol collectProtocol = new DoSaveCollectProtocol(mSpid, userData.userid);
        try {
            collectProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        collectProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ResponseData data = mGson.fromJson(result, ResponseData.class);
                // Local state changes only after the server reports "0", so the icon follows the
                // server. Other codes and failures are silent.
                if (data.error.equals("0")) {
                    Toast.makeText(ShopDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    mShInfo.iscollect = 1; //已收藏
                    setPriseUI();
                    // Static flag on MyCollectActivity: it is set false after a collect here and
                    // true after an un-collect in doDeleteCollect.
                    MyCollectActivity.isDelete = false;
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 取消点赞
     */
    private void doDeletePraise() {
        DoDeletePraiseProtocol praiseProtocol = new DoDeletePraiseProtocol(mSpid, userData.userid);
        try {
            praiseProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        praiseProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(">>>>>doDeletePraise:" + result);
                ResponseData data = mGson.fromJson(result, ResponseData.class);
                // On "0", ispraise is cleared, the icons are redrawn and
                // MyRecomendActivity.isDelete is set true. doSavePraise sets that flag back to
                // false.
                if (data.error.equals("0")) {
                    Toast.makeText(ShopDetailActivity.this, "取消点赞", Toast.LENGTH_SHORT).show();
                    mShInfo.ispraise = 0; //没点赞
                    setPriseUI();
                    //联动更新
                    MyRecomendActivity.isDelete = true;
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 加赞
     */
    private void doSavePraise() {
        DoSavePraiseProtocol praiseProtocol = new DoSavePraiseProtocol(mSpid, userData.userid);
        try {
            praiseProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        praiseProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ResponseData data = mGson.fromJson(result, ResponseData.class);
                // On "0", ispraise becomes 1, so the next tap on the praise button takes the
                // delete path.
                if (data.error.equals("0")) {
                    Toast.makeText(ShopDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                    mShInfo.ispraise = 1; //已点赞
                    setPriseUI();
                    MyRecomendActivity.isDelete = false;
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 取消收藏
     */
    private void doDeleteCollect() {
        DoDeleteCollectProtocol collectProtocol = new DoDeleteCollectProtocol(mSpid, userData.userid);
        try {
            collectProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        collectProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(">>>>>doDeleteCollect:" + result);
                ResponseData data = mGson.fromJson(result, ResponseData.class);
                // On "0", iscollect is cleared, the icons are redrawn and
                // MyCollectActivity.isDelete is set true. This mirrors doSaveCollect.
                if (data.error.equals("0")) {
                    Toast.makeText(ShopDetailActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                    mShInfo.iscollect = 0; //没收藏
                    setPriseUI();
                    //联动更新
                    MyCollectActivity.isDelete = true;
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        // After the base handling, the left title button closes this screen.
        finish();
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // The share carries the shop's name and logo, so there is nothing to share until shop
        // info has loaded.
        if (mShInfo == null) return;
        //分享
       shareContent();
    }

   /**
     * 一键分享
     *
     * @param content 要分享的内容
     * @param weburl  网址
     */
    private void showShare(String content, String weburl) {
        // Builds a classic-theme OnekeyShare request. The title is the shop name, and the text is
        // content and weburl joined by CRLF. The bitmap shown in mLogo is written to a file named
        // "logo" so its path can serve as the share image.
        OnekeyShare oks = new OnekeyShare();
        oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {
            @Override
            public void onClick(View v, List<Object> checkPlatforms) {

            }
        });
        oks.setTheme(OnekeyShareTheme.CLASSIC);

        // title标题
        oks.setTitle(mShInfo.name);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(weburl);
        // text是分享文本
        oks.setText(content + "\r\n" + weburl);
        //保存bitmap到本地
        File file = FileUtils.saveFile("logo", ((BitmapDrawable) mLogo.getDrawable()).getBitmap());
        // imagePath是图片的本地路径
        oks.setImagePath(file.getPath());
        // url链接
        oks.setUrl(weburl);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(weburl);

        // 启动分享GUI
        oks.show(this);

        // Every outcome is only logged.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("share>>>>>>:onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("share>>>>>>:onError");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("share>>>>>>:onCancel");
            }
        });

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
               LogUtils.d("share>>>>>>:onShare---"+platform.getName());
            }
        });
    }

    private void showShareWindow() {
        // Each of the four popup buttons passes its platform's NAME constant to share. The popup
        // drops down below the title text.
        mSharePopupWindow = new SharePopupWindow(this, new SharePopupWindow.onShareListener() {
            @Override
            public void clickPYQ() {
                share(WechatMoments.NAME);
            }

            @Override
            public void clickWeiBo() {
                share(SinaWeibo.NAME);
            }

            @Override
            public void clickWeixin() {
               share(Wechat.NAME);
            }

            @Override
            public void clickQzone() {
                share(QZone.NAME);
            }
        });
        mSharePopupWindow.showAsDropDown(mTabCenterText);
    }

    private void share(String paltform){
        OnekeyShare oks = new OnekeyShare();

        // A null platform skips setPlatform. Otherwise the request targets that one platform.
        if(paltform != null){
            oks.setPlatform(paltform);
        }

        // The same remote logo address that setContentValue binds into mLogo.
        String logoUrl = "http://admin.dining-app.example" + mShInfo.logo;
        String title = mShInfo.name;
        // The share text is the server's content, then CRLF, then the share url.
        String text = mShareData.content+"\r\n"+mShareData.url;
        //保存bitmap到本地
        BitmapDrawable drawable = (BitmapDrawable) mLogo.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        File file = FileUtils.saveFile("shopLogo", bitmap);
        // For SinaWeibo.NAME, the text and the local image file are set directly. Every other
        // platform gets the title, text, share url and remote logo url through
        // CdiShareContentCustomizeCallback.
        if(SinaWeibo.NAME.equals(paltform)){
             //微博分享文本和本地图片
             oks.setText(text);
             LogUtils.d("======分享链接======"+mShareData.url);
             oks.setImagePath(file.getPath());
        }else {
             oks.setShareContentCustomizeCallback(new CdiShareContentCustomizeCallback(title,text, mShareData.url,logoUrl));
        }

        // 启动分享GUI
        oks.show(this);

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("share>>>>>>:onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Logs the platform's error code and the throwable's message and string form, to
                // help trace share failures.
                LogUtils.d("share>>>>>>:onErrorcode:"+i+"\n"
                           +throwable.getMessage()+"--\n"
                           +throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("share>>>>>>:onCancel");
            }
        });
        }

    /**
     * 分享内容获取
     */
    private void shareContent() {
        // The progress dialog stays up until the share content arrives or the request fails.
        mProgressDialog.show();
        // Requests the share content. On success the popup opens; otherwise the user stays on the
        // detail screen.
        ShareContentProtocol shareContentProtocol = new ShareContentProtocol("1");
        try {
            shareContentProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareContentProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                mProgressDialog.dissDialog();
                ShareContentData data = mGson.fromJson(result, ShareContentData.class);
                // Only error "0" opens the popup. Other codes just close the dialog, with no
                // message.
                if (data.error.equals("0")) {
                    //弹出分享窗口
                    mShareData = data.data;
                    showShareWindow();
                }
            }

            @Override
            public void onFailed() {
                mProgressDialog.dissDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }
    }

/*
 * Shows one dish. The picture path passed by the starter is drawn at once, then two requests are
 * started: one for the dish's name, prices and description, and one for the first page of its
 * comments. Replies come back through LoadDataListener callbacks, are parsed with Gson and written
 * into the views. A details reply whose error is not "0" shows its error_msg as a toast. The
 * comment list and its adapter share one ArrayList, so rows appear by appending to it and calling
 * notifyDataSetChanged.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.DishCommentAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetProductJudgeListPageData;
import com.wellatro.yidiandingcan.bean.GetSpDishInfoData;
import com.wellatro.yidiandingcan.http.GetProductJudgeListPageProtocol;
import com.wellatro.yidiandingcan.http.GetSpDishInfoProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 菜品详情: the dish's big picture, its details and its comments. Started with the String extras
 * "pid" (dish id) and "picture" (big_picture path, may be the text "null").
 */
public class DishDetailsActivity extends BaseTabActivity {
    /**
     * Prefix for the log lines that hold the raw replies.
     */
    private static final String TAG = DishDetailsActivity.class.getSimpleName();
    /**
     * Put before the relative picture paths the server returns.
     */
    private static final String IMAGE_HOST = "http://admin.shop.example";

    @ViewInject(R.id.dish_details_image)
    private ImageView mImage;
    @ViewInject(R.id.dish_details_name)
    private TextView mName;
    @ViewInject(R.id.dish_details_favour_price)
    private TextView mFavourPrice;
    @ViewInject(R.id.dish_details_price)
    private TextView mPrice;
    @ViewInject(R.id.dish_details_descrip)
    private TextView mDescrip;
    @ViewInject(R.id.dish_details_comment_listview)
    private ListView mCommentListView;
    @ViewInject(R.id.dish_details_comment_empty)
    private TextView mCommentEmpty;

    private Gson mGson;
    private String mPid;
    /**
     * Kept so the details reply can tell whether a picture was already shown.
     */
    private String mPicture;
    /**
     * Shared with mCommentAdapter; only the comment reply adds to it.
     */
    private List<GetProductJudgeListPageData.DataEntity> mComments;
    private DishCommentAdapter mCommentAdapter;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_dish_details, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        Intent intent = getIntent();
        mPid = intent.getStringExtra("pid");
        mPicture = intent.getStringExtra("picture");

        // Placeholder title until the details reply replaces it with the dish name.
        mTabCenterText.setText("菜品详情");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        // Draws the list price struck through, next to the favour price.
        mPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        showPicture(mPicture);

        mComments = new ArrayList<>();
        mCommentAdapter = new DishCommentAdapter(this, mComments);
        // The adapter is attached before the request, so a reply only has to fill the list and
        // notify.
        mCommentListView.setAdapter(mCommentAdapter);

        getSpDishInfo();
        getProductJudgeList();
    }

    private void showPicture(String picture) {
        // Skips both an empty path and the literal text "null". For example, picture "null" binds
        // nothing and leaves the picture to the details reply.
        if (!StringUtils.isEmpty(picture) && !"null".equals(picture)) {
            x.image().bind(mImage, IMAGE_HOST + picture, BaseApplication.largeImageOptions);
        }
    }

    /**
     * 菜品详情 getSpDishInfo.action
     */
    private void getSpDishInfo() {
        GetSpDishInfoProtocol protocol = new GetSpDishInfoProtocol(mPid);
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>>getSpDishInfo:" + result);
                GetSpDishInfoData data = mGson.fromJson(result, GetSpDishInfoData.class);
                // Only a reply with error "0" and a data object fills the views.
                if (data.error.equals("0") && data.data != null) {
                    GetSpDishInfoData.DataEntity dish = data.data;
                    mTabCenterText.setText(dish.name);
                    mName.setText(dish.name);
                    // Prices are the server's text with a yen sign in front; for example,
                    // favour_price "18.00" shows as "￥18.00".
                    mFavourPrice.setText("￥" + dish.favour_price);
                    mPrice.setText("￥" + dish.price);
                    mDescrip.setText(dish.descrip);
                    // The starter's picture may be missing; the dish's own one is shown then.
                    if (StringUtils.isEmpty(mPicture) || "null".equals(mPicture)) {
                        showPicture(dish.big_picture);
                    }
                } else {
                    Toast.makeText(DishDetailsActivity.this, data.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
        // If starting the request throws, the exception is printed and the screen keeps its
        // placeholders.
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 菜品评论 getProductJudgeListPage.action, first page
     */
    private void getProductJudgeList() {
        // "1" asks for page 1 only; no later pages are loaded.
        GetProductJudgeListPageProtocol protocol = new GetProductJudgeListPageProtocol("1", mPid);
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>>getProductJudgeListPage:" + result);
                GetProductJudgeListPageData data = mGson.fromJson(result, GetProductJudgeListPageData.class);
                if (data.error.equals("0") && data.data != null) {
                    // Appended rather than replaced; since there is one request per screen, the
                    // list holds that page.
                    mComments.addAll(data.data);
                    mCommentAdapter.notifyDataSetChanged();
                }
                // Runs for any parsed reply, so an error reply with no earlier rows shows the
                // empty text.
                mCommentEmpty.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        // The back arrow closes the screen after the base class's handling.
        finish();
    }
}

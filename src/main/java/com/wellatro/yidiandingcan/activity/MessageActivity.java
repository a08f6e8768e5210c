/*
 * Shows the user's messages in a paged list, loading page 1 on start and asking for the next page
 * when the list stops scrolling with its last row visible. initData picks the user id, resets the
 * app badge count and binds the adapter to mEntities before the first loadMessageInfo call. Each
 * request shows a progress dialog. A success either replaces the rows or appends to them,
 * depending on isLoadingMore, which the scroll listener and the callbacks share. When nothing has
 * been loaded yet, a failure or the "e0120" error switches to the empty page.
 */
package com.wellatro.yidiandingcan.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.MessageAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetUserMessageData;
import com.wellatro.yidiandingcan.http.GetUserMessageProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.BadgeUtil;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MessageActivity extends BaseTabActivity {

    private static final String TAG = MessageActivity.class.getSimpleName();
    @ViewInject(R.id.message_listview)
    private ListView mListView;
    @ViewInject(R.id.empty_layout)
    private RelativeLayout mEmptyLayout;
    @ViewInject(R.id.empty_info)
    private TextView mEmptyInfo;

    private int mPageno = 1;
    /**
     * Set just before a next-page request and cleared in onSucceed and onFailed. While set, further idle events
     * at the bottom send no request, and onSucceed appends instead of replacing.
     */
    private boolean isLoadingMore = false;
    private Gson mGson;
    private List<GetUserMessageData.DataEntity> mEntities;
    private MessageAdapter mMessageAdapter;
    private String mUesrId;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_message, null);
        x.view().inject(this, view);

        // Must run after inject, because the listener is attached to the injected mListView.
        initListener();

        return view;
    }

    private void initListener() {
        //列表状态监听
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当停止滚动时判断是否到底部
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // With 20 rows the last index is 19, so the request fires only when row 19
                        // is on screen and no next-page request is still running.
                        if (view.getLastVisiblePosition() == view.getCount() - 1 && !isLoadingMore) {
                            isLoadingMore = true;
                            // mPageno is not raised here, so a failed page-2 request leaves it at
                            // 1 and the next idle event at the bottom asks for page 2 again.
                            loadMessageInfo(mPageno + 1);
                        }
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData() {
        // An empty or missing "id" extra falls back to the stored user's id.
        mUesrId = getIntent().getStringExtra("id");
        if (StringUtils.isEmpty(mUesrId)){
            UserInfoTools infoTools = new UserInfoTools(MessageActivity.this);
            mUesrId = infoTools.getUserid();
        }
        //重置应用角标计数
        BadgeUtil.resetBadgeCount(this);

        mTabCenterText.setText("我的消息");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mGson = new Gson();
        mEntities = new ArrayList<>();
        // The adapter keeps this same list, so the callbacks clear and add to it in place and then
        // notify the adapter.
        mMessageAdapter = new MessageAdapter(this, mEntities);
        mListView.setAdapter(mMessageAdapter);
        loadMessageInfo(mPageno);

    }

    private CustomProgressDialog mCustomProgressDialog;

    /**
     * Each call creates a new dialog and replaces the field. onSucceed and onFailed dismiss
     * whichever dialog is current.
     */
    private void loadMessageInfo(int pageno) {
        mCustomProgressDialog = new CustomProgressDialog(this, "加载中");
        mCustomProgressDialog.show();
        GetUserMessageProtocol getUserMessageProtocol = new GetUserMessageProtocol(pageno + "", mUesrId);
        try {
            getUserMessageProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getUserMessageProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                mCustomProgressDialog.dissDialog();
                GetUserMessageData data = mGson.fromJson(result, GetUserMessageData.class);
                // "0" means success. On the first load the flag is false, so the rows are
                // replaced. After a scroll to the bottom the flag is true, page 2 is requested,
                // and success raises mPageno from 1 to 2 and appends the new rows.
                if (data.error.equals("0")) {
                    if (isLoadingMore) {
                        mPageno++;
                    } else {
                        mEntities.clear();
                    }
                    mEntities.addAll(data.data);
                    mMessageAdapter.notifyDataSetChanged();
                } else if (data.error.equals("e0120") && mEntities.size() == 0) {
                    showEmptyPage();
                }
                // Clearing the flag after either branch lets the next idle event at the bottom
                // request again.
                isLoadingMore = false;
            }

            @Override
            public void onFailed() {
                mCustomProgressDialog.dissDialog();
                isLoadingMore = false;
                // Rows that are already shown stay visible when a later page fails.
                if (mEntities.size() == 0) {
                    showEmptyPage();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    private void showEmptyPage() {
        // Hides the list and shows the empty layout with its message in its place.
        mListView.setVisibility(AbsListView.INVISIBLE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyInfo.setText(UIUtils.getString(R.string.empty_message));
    }
}

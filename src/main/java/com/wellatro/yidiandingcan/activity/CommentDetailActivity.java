/*
 * Shows one comment, passed in as the "data" extra, together with its replies, and lets the stored
 * user reply to it. initData loads the user, fills the header views through setJudgeData and
 * fetches replies with loadSubJudgeData. When responseComment succeeds, it clears the text box and
 * the reply list and then reloads the replies, so the list and the count follow the server. mGson
 * parses both kinds of server reply.
 */
package com.wellatro.yidiandingcan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.CommentImageAdapter;
import com.wellatro.yidiandingcan.adapter.CommentResponseAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetSpJudgeListData;
import com.wellatro.yidiandingcan.bean.GetSpSubJudgeListByJudgeIdData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.http.GetSpSubJudgeByJudgeIdProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.SaveReflexProtocol;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;
import com.wellatro.yidiandingcan.widget.MeasureGridView;
import com.wellatro.yidiandingcan.widget.MeasureListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommentDetailActivity extends BaseTabActivity {

    @ViewInject(R.id.comment_detail_logo)
    private ImageView mHeadImage;
    @ViewInject(R.id.comment_detail_user_name)
    private TextView mUserName;
    @ViewInject(R.id.comment_detail_time)
    private TextView mTime;
    @ViewInject(R.id.comment_detail_name)
    private TextView mLevelName;
    @ViewInject(R.id.comment_detail_content)
    private TextView mContent;
    @ViewInject(R.id.comment_detail_gridvew)
    private MeasureGridView mGridView;
    @ViewInject(R.id.comment_detail_comment_result)
    private TextView mCommentResult;
    @ViewInject(R.id.comment_detail_comment_isfine)
    private ImageView mImageView_isfine;
    @ViewInject(R.id.comment_detail_comment_number)
    private TextView mNumber;
    @ViewInject(R.id.comment_detail_listview)
    private MeasureListView mListView;
    @ViewInject(R.id.comment_detail_edit)
    private EditText mResponseText;
    @ViewInject(R.id.comment_detail_send)
    private Button mResponseCommit;

    /**
     * Taken from the intent in initData and read without null checks there and in every later
     * method.
     */
    private GetSpJudgeListData.DataEntity mCommentItem;

    private static final String TAG = CommentDetailActivity.class.getSimpleName();
    private List<GetSpSubJudgeListByJudgeIdData.DataEntity> mResponseDatas;
    private CommentResponseAdapter mCommentResponseAdapter;

    /**
     * Never changed in this class, so every load requests page 1.
     */
    private int mPageno = 1;
    private Gson mGson;
    private UserData mUserData;
    private String to_userid;

    @Override
    protected View setBaseView() {
        View inflate = View.inflate(this, R.layout.activity_comment_detail, null);
        x.view().inject(this, inflate);

        initListener();
        return inflate;
    }

    private void initListener() {
        mResponseCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        UserInfoTools userInfoTools = new UserInfoTools(this);
        // Loaded once here; responseComment sends mUserData.userid as the sender of each reply.
        mUserData = userInfoTools.loadUserInfo();

        mCommentItem = (GetSpJudgeListData.DataEntity) getIntent().getSerializableExtra("data");
        // A reply goes to the comment's author.
        to_userid = mCommentItem.member_id + "";
        mGson = new Gson();

        mTabCenterText.setText("评论详情");
        // The avatar field is a path appended to a fixed host and shown with the app's round image
        // options.
        x.image().bind(mHeadImage, "http://admin.example" + mCommentItem.avatar, BaseApplication.roundImageOptions);
        mTabLeftImage.setImageResource(R.mipmap.fanhui);

        mResponseDatas = new ArrayList<>();
        mCommentResponseAdapter = new CommentResponseAdapter(this, mResponseDatas);
        mListView.setAdapter(mCommentResponseAdapter);
        // pictures is a comma-separated string, so "a.jpg,b.jpg" gives two grid cells. The grid
        // gets no adapter when the string is empty.
        if (mCommentItem.pictures != null && ! StringUtils.isEmpty(mCommentItem.pictures)) {
            mGridView.setAdapter(new CommentImageAdapter(this, mCommentItem.pictures.split(",")));
        }

        setJudgeData();
        loadSubJudgeData();
    }

    /**
     * 评论回复
     */
    private void loadSubJudgeData() {
        GetSpSubJudgeByJudgeIdProtocol protocol = new GetSpSubJudgeByJudgeIdProtocol(mCommentItem.judgeid + "", mPageno + "");
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String jsonStr) {
                GetSpSubJudgeListByJudgeIdData listByJudgeIdData = mGson.fromJson(jsonStr, GetSpSubJudgeListByJudgeIdData.class);
                if (listByJudgeIdData.error.equals("0")) {
                    // Results are appended, so a reload must clear mResponseDatas first to avoid
                    // duplicates, as responseComment does.
                    mResponseDatas.addAll(listByJudgeIdData.data);
                    mCommentResponseAdapter.notifyDataSetChanged();
                    // The count shown is the server's total, not the size of the loaded list.
                    mNumber.setText("回复数量(" + listByJudgeIdData.count + ")");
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

    private void setJudgeData() {
        mUserName.setText(mCommentItem.nickname);
        mContent.setText(mCommentItem.content);
        mTime.setText(mCommentItem.logtime);
        mLevelName.setText(mCommentItem.levelname);

        // score1 to score3 are labelled taste, environment and service.
        mCommentResult.setText("口味:" + mCommentItem.score1 + "星  环境:" + mCommentItem.score2 + "星  服务:" + mCommentItem.score3 + "星");
        // isfine 1 shows the badge. Any other value hides it but keeps its space, since INVISIBLE
        // is used rather than GONE.
        mImageView_isfine.setVisibility(mCommentItem.isfine == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_detail_send:
                // An empty reply is refused with a toast and nothing is sent.
                if (!StringUtils.isEmpty(mResponseText.getText().toString())) {
                    responseComment();
                } else {
                    Toast.makeText(CommentDetailActivity.this, "评论的内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    private void responseComment() {
        // Sends from the stored user to the comment's author, tied to this comment's judgeid.
        SaveReflexProtocol protocol = new SaveReflexProtocol(mUserData.userid, mResponseText.getText().toString(), to_userid, "1", mCommentItem.judgeid + "");
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String jsonStr) {
                ResponseData responseData = mGson.fromJson(jsonStr, ResponseData.class);
                if (responseData.error.equals("0")) {
                    Toast.makeText(CommentDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    mResponseText.setText("");
                    // Clearing before the reload stops the fresh page from being appended after
                    // the old entries.
                    if (mResponseDatas != null && mResponseDatas.size() > 0) {
                        mResponseDatas.clear();
                    }
                    loadSubJudgeData();
                } else {
                    // A non-zero error shows the server's message and leaves the typed text in
                    // place.
                    Toast.makeText(CommentDetailActivity.this, responseData.error_msg, Toast.LENGTH_SHORT).show();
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
}

/*
 * Collects a written comment, three star ratings and up to eight picked images, then sends them
 * for the spid passed in the intent. Images are picked through MultiImageSelectorActivity and come
 * back in onActivityResult, which rebuilds mDataList and refreshes the grid. On commit, each image
 * is compressed and uploaded on its own. photes gathers the server replies and mUploadsDone counts
 * finished uploads, and uploadDone calls postComment once that count reaches the list size. With
 * no images the comment is posted at once with an empty photo string. A reply with error "0" shows
 * a toast, sets result 0 and closes the screen.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.CommentData;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.SavaSpNewJudgeProtocol;
import com.wellatro.yidiandingcan.http.UploadProtocol;
import com.wellatro.yidiandingcan.utils.ImgBase64Tool;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import ixvitro.adapter.ImagePublishAdapter;
import ixvitro.model.ImageItem;
import ixvitro.util.ImageDisplayer;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The tab bar views mTabCenterText and mTabLeftImage used in initData are inherited from
 * BaseTabActivity.
 */
public class CommentActivity extends BaseTabActivity {

    @ViewInject(R.id.comment_commit)
    private Button mPost;
    @ViewInject(R.id.comment_content)
    private EditText mContent;

    @ViewInject(R.id.comment_gridview)
    private GridView mGridView;
    @ViewInject(R.id.comment_gridview_text)
    private TextView mInfo;

    @ViewInject(R.id.comment_environment)
    private RatingBar mRatingBarEnv;
    @ViewInject(R.id.comment_server)
    private RatingBar mRatingBarServer;
    @ViewInject(R.id.comment_cook_style)
    private RatingBar mRatingBarStyle;

    /**
     * Filled from each RatingBar's getProgress on every commit click, so postComment sends the
     * values current at that click.
     */
    private String mRatingBarEnvProgress;
    private String mRatingBarServerProgress;
    private String mRatingBarStyleProgress;

    private String mSpid;
    private String mUserid;

    /**
     * Paths last returned by the picker; sent back as default_list on the next pick so the earlier
     * choices start out selected.
     */
    private ArrayList<String> mSelectPath;
    private List<ImageItem> mDataList = null;//有序集合
    private ImagePublishAdapter mAdapter;
    /**
     * Ties the picker result checked in onActivityResult to the launch in the grid click listener.
     */
    private static final int REQUEST_IMAGE = 2;

    private static final String TAG = CommentActivity.class.getSimpleName();
    private Gson mGson;
    private CustomProgressDialog mCustomProgressDialog;
    private ArrayList<String> names;
    private ArrayList<String> paths;
    /**
     * Limit passed to the picker as max_select_count and used for the remaining-count text.
     */
    private int maxNum = 8;

    @Override
    protected View setBaseView() {
        View inflate = View.inflate(this, R.layout.activity_comment, null);

        // Binds the @ViewInject fields against the inflated view; it must run before initListener,
        // which uses mPost.
        x.view().inject(this, inflate);

        initListener();
        return inflate;
    }

    /**
     * Each successful upload reply is appended with a trailing comma, so two replies a and b give
     * "a,b,". It is reset at each commit and handed to postComment.
     */
    private String photes = "";
    private int mUploadsDone; //已结束的上传数

    private void initListener() {
        mPost.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the image grid each time the screen returns to the front.
        notifyDataChanged();
    }

    @Override
    protected void initData() {
        paths = new ArrayList<>();
        names = new ArrayList<>();

        // mDataList is given to the adapter below, and onActivityResult later clears and refills
        // it in place rather than replacing it.
        mDataList = new ArrayList<>();
        mGson = new Gson();
        Intent intent = getIntent();
        // If the intent or its extras are missing, mUserid and mSpid stay null and are passed
        // unchanged to the protocol in postComment.
        if (intent != null) {
            mUserid = intent.getStringExtra("userid");
            mSpid = intent.getStringExtra("spid");
        }

        mTabCenterText.setText("评论");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);

        mAdapter = new ImagePublishAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only the cell one past the last image opens the picker, and taps on image cells
                // do nothing here. For example, with 3 images, position 3 opens it.
                if (position == getDataSize()) {
                    Intent intent = new Intent(CommentActivity.this, MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", true);//显示摄像头
                    intent.putExtra("max_select_count", maxNum);//显示选择数量
                    intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);//选择模式
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        intent.putExtra("default_list", mSelectPath);//默认选中的器mSelectPath
                    }
                    startActivityForResult(intent, REQUEST_IMAGE);
                }
            }
        });
        // The list is still empty here, so the text reports all 8 slots as free.
        mInfo.setText(String.format(UIUtils.getString(R.string.upload_image_info), maxNum - mDataList.size()));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_commit:
                //五星的数据
                mRatingBarStyleProgress = mRatingBarStyle.getProgress() + "";
                mRatingBarEnvProgress = mRatingBarEnv.getProgress() + "";
                mRatingBarServerProgress = mRatingBarServer.getProgress() + "";
                //评论内容不为空
                if (!StringUtils.isEmpty(mContent.getText().toString())) {
                    mCustomProgressDialog = new CustomProgressDialog(this, "发布中");
                    mCustomProgressDialog.show();

                    // Reset on each commit so a new attempt counts from zero and does not reuse
                    // replies from an earlier one.
                    photes = "";
                    mUploadsDone = 0;
                    if (mDataList == null || mDataList.size() == 0) {
                        postComment("");
                    } else {
                        // All uploads are started in this loop. Each one reaches uploadDone,
                        // whether it succeeds, fails on the server, or fails to compress below.
                        for (int i = 0; i < mDataList.size(); i++) {
                            ImageItem imageItem = mDataList.get(i);

                            paths.add(imageItem.sourcePath);
                            names.add(imageItem.imageId + String.valueOf(System.currentTimeMillis()));

                            try {
                                LogUtils.d(">>>>>>>>>>>>>:" + i + "---" + imageItem.sourcePath);
                                // The comment is posted once every upload has ended (see
                                // uploadDone), with the names of those that succeeded.
                                // The long is joined to ".jpg" before String.valueOf runs. For
                                // example, imageId "12" with millis 1000 gives "121000.jpg".
                                upLoadBitmap(imageItem.imageId + String.valueOf(System.currentTimeMillis() + ".jpg"), ImageDisplayer.getInstance(this).compressImg(imageItem.sourcePath, true));
                            } catch (IOException e) {
                                e.printStackTrace();
                                uploadDone();
                            }

                        }
                    }

                } else {
                    UIUtils.showToast("您还没有写下任何评论", Toast.LENGTH_SHORT);

                }
                break;
            default:
                break;
        }
    }

    /**
     * 评论
     */
    private void postComment(String photos) {
        // postComment is also reached from upload callbacks, so the dialog is shown again if it
        // was dismissed. It relies on onClick having already created mCustomProgressDialog.
        if (!mCustomProgressDialog.isShowing()) {
            mCustomProgressDialog.show();
        }
        // Ratings are passed in the order style, environment, service, matching how they were read
        // in onClick.
        SavaSpNewJudgeProtocol savaSpJudgeProtocol = new SavaSpNewJudgeProtocol(mUserid, mContent.getText().toString(), mRatingBarStyleProgress, mRatingBarEnvProgress, mRatingBarServerProgress, mSpid, photos);
        try {
            savaSpJudgeProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        savaSpJudgeProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String jsonStr) {
                mCustomProgressDialog.dissDialog();
                CommentData commentData = mGson.fromJson(jsonStr, CommentData.class);
                // Only error "0" counts as success. Any other code leaves the screen open with the
                // dialog already dismissed and no message.
                if (commentData.error.equals("0")) {
                    // A point award of zero gives a plain success toast; otherwise the toast shows
                    // the points, so 5 gives "获得5积分".
                    if (commentData.data.point == 0) {
                        Toast.makeText(CommentActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CommentActivity.this, "获得" + commentData.data.point + "积分", Toast.LENGTH_SHORT).show();
                    }
                    // Result code 0 is handed to the calling activity before this one closes.
                    setResult(0);
                    finish();
                }

            }

            @Override
            public void onFailed() {
                // On failure the screen stays open, so the user can press commit again.
                mCustomProgressDialog.dissDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 返回
     */
    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    /**
     * Sends one image as base64 at quality 100 under the key FileName. A failed upload is left out
     * of the comment.
     */
    private void upLoadBitmap(final String name, final Bitmap bmp) {

        // An anonymous UploadProtocol supplies the form fields through getParams. name and bmp are
        // final so the override can read them.
        UploadProtocol uploadProtocol = new UploadProtocol() {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("FileName", name);
                params.put("FileContext", ImgBase64Tool.bitmap2Base64(bmp, 100));
                return params;
            }
        };
        try {
            uploadProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String jsonStr) {
                // The raw reply text is appended as it arrives, followed by a comma.
                photes += jsonStr + ",";
                LogUtils.d(">>>>>>>>>>>>>upLoadBitmap:" + photes);
                uploadDone();
            }

            @Override
            public void onFailed() {
                uploadDone();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Counts an ended upload; when all have ended, posts the comment.
     */
    private void uploadDone() {
        // The count is compared after incrementing. With 3 images, the third ended upload makes it
        // 3 and triggers the post, so mDataList must keep its size while uploads run.
        if (++mUploadsDone == mDataList.size()) {
            postComment(photes);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Null-tolerant size, used by the grid click check to find the cell after the last image.
     */
    private int getDataSize() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public String getString(String st) {
        String path = null;
        if (st == null) {
            path = "";
        } else {
            for (int i = st.length() - 1; i > 0; i--) {
                st.charAt(i);
            }
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request code leaves the current images untouched.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            // The picker returns the whole selection, so the list is rebuilt rather than appended
            // to. New items carry only sourcePath.
            mDataList.clear();

            for (String path : mSelectPath) {
                ImageItem imageItem = new ImageItem();
                imageItem.sourcePath = path;
                mDataList.add(imageItem);
            }
            // Shows the slots left after the new selection; for example, 8 minus 5 picked gives 3.
            mInfo.setText(String.format(UIUtils.getString(R.string.upload_image_info), maxNum - mDataList.size()));
            mAdapter.notifyDataSetChanged();
            StringBuilder sb = new StringBuilder();
            for (String p : mSelectPath) {
                sb.append(p);
                sb.append("\n");
            }
            LogUtils.d(sb.toString());
        }
    }

    private void notifyDataChanged() {

        mAdapter.notifyDataSetChanged();
    }
}

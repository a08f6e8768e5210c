/*
 * Runs a six-sector prize wheel. On load it fetches the prize names and the remaining draw count
 * for the current user, plus the latest win log, and prompts a guest to log in. Pressing start
 * asks the server for a result and finds that prize's index in the loaded list. The pointer then
 * spins to that sector, and the result is shown either as a toast or as a win dialog. From the
 * dialog the user can fetch share text and share through ShareSDK; a completed share reports the
 * draw record id (mArid) back to the server to claim the prize.
 */
package com.wellatro.yidiandingcan.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.CallBack.CdiShareContentCustomizeCallback;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.activity.LoginActivity;
import com.wellatro.yidiandingcan.activity.LotteryRuleActivity;
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.bean.GetLotteryDetailListData;
import com.wellatro.yidiandingcan.bean.GetLotteryLogListData;
import com.wellatro.yidiandingcan.bean.GetWinningData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.bean.ShareContentData;
import com.wellatro.yidiandingcan.http.GetLotteryDetailListProtocol;
import com.wellatro.yidiandingcan.http.GetLotteryLogListProtocol;
import com.wellatro.yidiandingcan.http.GetWinningProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.ShareContentProtocol;
import com.wellatro.yidiandingcan.http.UpdateLotteryDrawProtocol;
import com.wellatro.yidiandingcan.utils.FileUtils;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;
import com.wellatro.yidiandingcan.widget.SharePopupWindow;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 大转盘（主体）
 */
public class LotteryDrawFragment extends BaseFragment {

  @ViewInject(R.id.main_lottery_prize1) private TextView mPrize1;
  @ViewInject(R.id.main_lottery_prize2) private TextView mPrize2;
  @ViewInject(R.id.main_lottery_prize3) private TextView mPrize3;
  @ViewInject(R.id.main_lottery_prize4) private TextView mPrize4;
  @ViewInject(R.id.main_lottery_prize5) private TextView mPrize5;
  @ViewInject(R.id.main_lottery_prize6) private TextView mPrize6;
  @ViewInject(R.id.lottery_draw_point) private ImageView mPoint;
  @ViewInject(R.id.lottery_draw_rule) private ImageView mRule;
  @ViewInject(R.id.lottery_draw_start) private ImageView mStartBtn;
  @ViewInject(R.id.lottery_draw_msg1) private TextView mMsg1;
  @ViewInject(R.id.lottery_draw_msg2) private TextView mMsg2;
  @ViewInject(R.id.lottery_draw_msg3) private TextView mMsg3;
  @ViewInject(R.id.lottery_draw_msg4) private TextView mMsg4;
  @ViewInject(R.id.lottery_draw_num) private TextView mNumtv;

  private ImageView mExit;
  private TextView mShare;
  /**
   * Angle of one sector: 360 / 6 = 60 degrees, so sector index i sits at i * 60 degrees from the
   * pointer's start.
   */
  private final float DEGRESS = 360.0f / 6;
  /**
   * Prizes in wheel order; entry i is shown on label mPrize(i+1). Stays null until the detail list
   * loads, and start presses are ignored while it is null.
   */
  private List<GetLotteryDetailListData.DataEntity> mDataEntities;
  private Gson mGson;
  private String mUserid;
  /**
   * Current win dialog, or null once dismissed, so disMiss can be called more than once.
   */
  private Dialog mDialog;
  /**
   * Name of the last prize that opened the win dialog, used in the share title.
   */
  private String mPriceContent;
  private SharePopupWindow mSharePopupWindow;
  /**
   * Created only on a start press, so it exists before the win dialog and its share button can
   * appear.
   */
  private CustomProgressDialog mProgressDialog;
  /**
   * Record id of the latest draw from getWinning, sent by updateLotteryDraw after a share; empty
   * until a draw succeeds.
   */
  private String mArid = "";

  @Override protected View initView() {
    // Views are injected into the annotated fields before the listeners below are attached, since
    // those fields are null until then.
    View view = View.inflate(mActivity, R.layout.fragment_main_lottery_draw, null);
    x.view().inject(this, view);
    mStartBtn.setOnClickListener(this);
    mRule.setOnClickListener(this);
    return view;
  }

  @Override protected void initData() {
    super.initData();
    // The Gson instance must exist before any of the three requests below parses a reply.
    mGson = new Gson();
    UserInfoTools tools = new UserInfoTools(getActivity());
    mUserid = tools.getUserid();
    getLotteryDetailList();
    getLotteryLogList();
    setPrizeContent();
    // The requests above still run for a guest, using whatever user id UserInfoTools returns; only
    // the prompt is extra.
    if (!BaseApplication.isLogin) {
      showGuideLogin();
    }
  }

  /** Back from the login prompt: the count and the user id are loaded again for the new user. */
  @Override public void onResume() {
    super.onResume();
    // The list is reloaded only when the id differs, so an ordinary resume causes no request.
    String userid = new UserInfoTools(getActivity()).getUserid();
    if (!userid.equals(mUserid)) {
      mUserid = userid;
      getLotteryDetailList();
    }
  }

  /**
   * 如果用户未登陆则显示
   */
  private void showGuideLogin() {
    // Cancel just closes the dialog. Log in opens LoginActivity, and onResume picks up the new
    // user id on return.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("温馨提示");
    builder.setMessage("您还未登录，是否去登录？");
    builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // 让用户跳转到登录界面
        Intent intent = new Intent(LotteryDrawFragment.this.getActivity(), LoginActivity.class);
        LotteryDrawFragment.this.getActivity().startActivity(intent);
      }
    });
    builder.show();
  }

  /**
   * Labels 2 to 6 each get their own rotation animation from resources, and prize 1 keeps its
   * layout angle. fillAfter keeps each label at its end angle instead of snapping back. This runs
   * at init and again after the names arrive.
   */
  private void setPrizeContent() {
    Animation rotate60 = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_60);
    rotate60.setFillAfter(true);
    mPrize2.setAnimation(rotate60);

    Animation rotate120 = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_120);
    rotate120.setFillAfter(true);
    mPrize3.setAnimation(rotate120);

    Animation rotate180 = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_180);
    rotate180.setFillAfter(true);
    mPrize4.setAnimation(rotate180);

    Animation rotate240 = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_240);
    rotate240.setFillAfter(true);
    mPrize5.setAnimation(rotate240);

    Animation rotate300 = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_300);
    rotate300.setFillAfter(true);
    mPrize6.setAnimation(rotate300);
  }

  /**
   * 分享操作
   *
   * @param silent
   * @param platform
   * @param content
   * @param url
   */
  private void showShare(boolean silent, String platform, String content, String url) {
    final OnekeyShare oks = new OnekeyShare();
    if (platform != null) {
      oks.setPlatform(platform);
    }
    String title = "我获得了" + mPriceContent;
    // The link is appended after a CRLF so it shows on its own line in the shared text.
    String conten = content + "\r\n" + url;
    Bitmap bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.ic_launcher);
    // The app icon is written to a file because the share parameters here take a path, not a
    // bitmap.
    File file = FileUtils.saveFile("logo", bitmap);
    String logoPath = file.getPath();
    if (SinaWeibo.NAME.equals(platform)) {
      oks.setText(conten);
      oks.setTitle(title);
      LogUtils.d("======分享链接======" + url);
      oks.setImageUrl(logoPath);
    } else {
      oks.setShareContentCustomizeCallback(
          new CdiShareContentCustomizeCallback(title, conten, url, logoPath));
    }
    oks.show(getActivity());
  }

  /**
   * 分享内容（大转盘分享）
   */
  private void shareContent() {
    // Reachable only from the win dialog's share button, after a start press has created
    // mProgressDialog.
    mProgressDialog.show();
    // The argument selects the wheel's share content on the server.
    ShareContentProtocol protocol = new ShareContentProtocol("2");
    try {
      protocol.loadDataFromNet();
    } catch (Exception e) { e.printStackTrace(); }
    protocol.setLoadListener(new LoadDataListener() {
      @Override public void onSucceed(String result) {
        mProgressDialog.dissDialog();
        ShareContentData data = mGson.fromJson(result, ShareContentData.class);
        // A reply with a non-zero error closes the progress dialog silently, with no message.
        if (data.error.equals("0")) {
          showShare(data.data.content, data.data.url);
        }
      }

      @Override public void onFailed() {
        mProgressDialog.dissDialog();
      }

      @Override public void onFinish() {

      }
    });
  }

  /**
   * 获得转盘的内容
   */
  private void getLotteryDetailList() {
    // The user id is sent so the reply's num is this user's remaining draw count.
    GetLotteryDetailListProtocol protocol = new GetLotteryDetailListProtocol(mUserid);
    try {
      protocol.loadDataFromNet();
    } catch (Exception e) { e.printStackTrace(); }
    protocol.setLoadListener(new LoadDataListener() {
      @Override public void onSucceed(String result) {
        GetLotteryDetailListData data = mGson.fromJson(result, GetLotteryDetailListData.class);
        if (data.error.equals("0")) {
          // The reply is expected to hold at least six prizes, one per label, in wheel order.
          mDataEntities = data.data;
          // 设置对应的内容
          mPrize1.setText(mDataEntities.get(0).name);
          mPrize2.setText(mDataEntities.get(1).name);
          mPrize3.setText(mDataEntities.get(2).name);
          mPrize4.setText(mDataEntities.get(3).name);
          mPrize5.setText(mDataEntities.get(4).name);
          mPrize6.setText(mDataEntities.get(5).name);
          // 显示次数
          mNumtv.setText("" + data.num);
          // Reapplies the label rotations after their text changes.
          setPrizeContent();
        }
      }

      @Override public void onFailed() {

      }

      @Override public void onFinish() {

      }
    });
  }

  /**
   * 获得中奖记录
   */
  private void getLotteryLogList() {
    GetLotteryLogListProtocol protocol = new GetLotteryLogListProtocol();
    try {
      protocol.loadDataFromNet();
    } catch (Exception e) { e.printStackTrace(); }
    protocol.setLoadListener(new LoadDataListener() {
      @Override public void onSucceed(String result) {
        GetLotteryLogListData data = mGson.fromJson(result, GetLotteryLogListData.class);
        if (data.error.equals("0")) {
          List<GetLotteryLogListData.DataEntity> logs = data.data;
          // Fills the four ticker lines from the first four entries, each joining the win text
          // directly to its log time with no separator.
          mMsg1.setText(logs.get(0).content + logs.get(0).logtime);
          mMsg2.setText(logs.get(1).content + logs.get(1).logtime);
          mMsg3.setText(logs.get(2).content + logs.get(2).logtime);
          mMsg4.setText(logs.get(3).content + logs.get(3).logtime);
        }
      }

      @Override public void onFailed() {

      }

      @Override public void onFinish() {

      }
    });
  }

  /**
   * Handles the fragment's start and rule buttons and also the exit and share buttons of the win
   * dialog, which showDialog points at this same listener.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.dialog_exit:
        disMiss();
        break;
      case R.id.dialog_share_btn:
        shareContent();
        break;
      case R.id.lottery_draw_start:
        // 判断用户登陆没
        // 如果登陆了执行以下代码
        if (!BaseApplication.isLogin) {
          showGuideLogin();
          break;
        }
        // A draw is only spent once the wheel's prizes have loaded, so the won one can be shown.
        if (mDataEntities == null) {
          break;
        }
        // A fresh progress dialog is made for each draw, and the share step later reuses it.
        mProgressDialog = new CustomProgressDialog(getActivity(), "加载中");
        getWinning();
        break;
      case R.id.lottery_draw_rule:
        Intent intent = new Intent(mActivity, LotteryRuleActivity.class);
        mActivity.startActivity(intent);
        break;
    }
  }

  /**
   * 转动转盘的方法
   *
   * @param view
   * @param index
   */
  private void rotate(ImageView view, final int index, final int type) {
    // Adds 30 sectors (5 full turns) before the target sector. For example, index 2 gives num 32,
    // and 32 * 60 = 1920 degrees, which is 5 * 360 + 120, so the pointer stops on sector 2. Each
    // spin starts again from 0 degrees, so the stop angle depends only on index.
    int num = 30 + index;
    final float degress = num * DEGRESS;
    LogUtils.d("角度:" + degress + "num:" + num);
    RotateAnimation rotateAnimation = new RotateAnimation(0f, degress,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    // The spin lasts 3 seconds, speeding up then slowing down, and fillAfter leaves the pointer on
    // the chosen sector afterwards.
    rotateAnimation.setDuration(3000);
    rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    rotateAnimation.setFillAfter(true);
    view.startAnimation(rotateAnimation);
    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      @Override protected Object clone() throws CloneNotSupportedException {
        return super.clone();
      }

      @Override public void onAnimationEnd(Animation animation) {
        // Types 0 and 5 only name the prize in a toast. Every other type opens the win dialog,
        // which offers sharing.
        if (type == 0 || type == 5) {
          Toast.makeText(getActivity(), mDataEntities.get(index).name, Toast.LENGTH_SHORT).show();
        } else {
          // Stored before the dialog opens so a later share title can use it.
          mPriceContent = mDataEntities.get(index).name;
          showDialog(mDataEntities.get(index).name);
        }

      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  /**
   * Each call builds a new dialog from the layout and wires its exit and share views to this
   * fragment's onClick.
   */
  private void showDialog(String msg) {
    mDialog = new Dialog(mActivity, R.style.Mydialog);
    View view = View.inflate(mActivity, R.layout.dialog_zhongjiang, null);
    mExit = (ImageView) view.findViewById(R.id.dialog_exit);
    mShare = (TextView) view.findViewById(R.id.dialog_share_btn);
    TextView shareHint2 = ((TextView) view.findViewById(R.id.dialog_share_hint2));
    shareHint2.setText(msg);
    mShare.setOnClickListener(this);
    mExit.setOnClickListener(this);
    mDialog.setContentView(view);
    mDialog.show();
  }

  /**
   * 退出操作
   */
  private void disMiss() {
    // The dialog is cleared after dismissing so a second exit or claim does nothing.
    if (mDialog != null) {
      mDialog.dismiss();
      mDialog = null;
    }
  }

  /**
   * 获取中奖信息的信息
   */
  private void getWinning() {
    // Called only after onClick has created mProgressDialog, and each path of the reply closes it.
    mProgressDialog.show();
    GetWinningProtocol protocol = new GetWinningProtocol(mUserid);
    try {
      protocol.loadDataFromNet();
    } catch (Exception e) { e.printStackTrace(); }
    protocol.setLoadListener(new LoadDataListener() {
      @Override public void onSucceed(String result) {
        mProgressDialog.dissDialog();
        GetWinningData data = mGson.fromJson(result, GetWinningData.class);
        LogUtils.d("GetWinningProtocol>>:" + result);
        // 判断用户此次请求是否有中奖信息
        if (data.error.equals("0")) {
          int type = data.data.type;
          // Kept for updateLotteryDraw, so a later share claims this draw's prize.
          mArid = data.data.arid;
          mNumtv.setText("" + data.data.num);
          // Matches the winning prize id against the loaded list to get the sector index. If no id
          // matches, the count still updates but the wheel does not spin.
          for (int i = 0; i < mDataEntities.size(); i++) {
            if (mDataEntities.get(i).id == data.data.id) {
              // i 是奖项的索引，通过它可以判断指针最后应该停在哪一位
              rotate(mPoint, i, type);
              break;
            }
          }
        } else {
          Toast.makeText(getActivity(), data.error_msg, Toast.LENGTH_SHORT).show();
        }
      }

      @Override public void onFailed() {
        mProgressDialog.dissDialog();
      }

      @Override public void onFinish() {

      }
    });
  }

  /**
   * 分享的方法
   *
   * @param content
   * @param url
   */
  private void showShare(String content, final String url) {
    OnekeyShare oks = new OnekeyShare();
    // The share button click listener is left empty.
    oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {
      @Override public void onClick(View v, List<Object> checkPlatforms) {

      }
    });
    oks.setTheme(OnekeyShareTheme.CLASSIC);
    oks.setTitle("我获得了" + mPriceContent);
    oks.setTitleUrl(url);
    content += "\r\n" + url;
    oks.setText(content);
    Bitmap bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.ic_launcher);
    File file = FileUtils.saveFile("logo", bitmap);
    oks.setImagePath(file.getPath());
    oks.setUrl(url);
    oks.setImageUrl(url);
    oks.setSite(getString(R.string.app_name));
    oks.setSiteUrl(url);
    oks.show(getActivity());
    // Only a completed share claims the prize. An error shows a toast with the platform name, and
    // a cancel is only logged.
    oks.setCallback(new PlatformActionListener() {
      @Override public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // 分享成功后调用接口
        updateLotteryDraw();
        LogUtils.d("share>>>>>>:onComplete");
      }

      @Override public void onError(Platform platform, int i, Throwable throwable) {
        Toast.makeText(getActivity(), platform.getName() + "分享失败", Toast.LENGTH_SHORT).show();
        LogUtils.d("share>>>>>>:onError:" + i);
      }

      @Override public void onCancel(Platform platform, int i) {
        LogUtils.d("share>>>>>>:onCancel");
      }
    });
    // This callback only logs the chosen platform and leaves the share parameters unchanged.
    oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
      @Override public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        LogUtils.d("share>>>>>>:onShare---" + platform.getName());
      }
    });
  }

  /**
   * 分享成功后的动作
   */
  private void updateLotteryDraw() {
    // Sends the record id from the latest draw, or an empty id if none has succeeded.
    UpdateLotteryDrawProtocol protocol = new UpdateLotteryDrawProtocol(mArid, mUserid);
    try {
      protocol.loadDataFromNet();
    } catch (Exception e) { e.printStackTrace(); }
    protocol.setLoadListener(new LoadDataListener() {
      @Override public void onSucceed(String result) {
        ResponseData data = mGson.fromJson(result, ResponseData.class);
        // On success the win dialog closes and the user is told the prize was granted. Otherwise
        // the server's message is shown and the dialog stays open.
        if (data.error.equals("0")) {
          disMiss();
          Toast.makeText(getActivity(), "已获得奖品", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(getActivity(), data.error_msg, Toast.LENGTH_SHORT).show();
        }
      }

      @Override public void onFailed() {

      }

      @Override public void onFinish() {

      }
    });
  }
}

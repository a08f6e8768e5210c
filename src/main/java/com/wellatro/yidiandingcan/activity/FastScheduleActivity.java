/*
 * Lets a user book a room at a restaurant. The screen shows a grid of districts from the server
 * and offers a restaurant picker. Once a restaurant is picked, its rooms load into the style
 * wheel, and a booking is built from the four wheels and sent. The order is setBaseView (inject
 * views, attach listeners), then initData (fill wheels, load districts), then onActivityResult
 * after the picker returns, which calls getSpPlaceList. Only after that load succeeds does the
 * commit button reach saveBook. mDataEntities and mStyleWheel share indices, and choosing a style
 * rebuilds the party-size wheel from that room's max_num.
 */
package com.wellatro.yidiandingcan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.PopBusinessAdapter;
import com.wellatro.yidiandingcan.base.BaseActivity;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetDistrictSpNumData;
import com.wellatro.yidiandingcan.bean.GetSpPlaceListData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.http.GetDistrictSpNumProtocol;
import com.wellatro.yidiandingcan.http.GetSpPlaceListProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.SaveBookProtocol;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;
import com.wellatro.yidiandingcan.utils.WheelView;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;
import com.wellatro.yidiandingcan.widget.MeasureGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Booking screen built from four wheels: date (mDateWheel), time (mTimeWheel), party size
 * (mPeopleWheel) and room style (mStyleWheel). Booking is only possible once a restaurant has been
 * chosen and its rooms have loaded.
 */
public class FastScheduleActivity extends BaseTabActivity{

    /**
     * Tapping this area opens ChooseRestaurantActivity for a result, which onActivityResult then
     * reads.
     */
    @ViewInject(R.id.fast_schedule_choose_shop)
    private LinearLayout mChoose;
    @ViewInject(R.id.fast_schedule_commit)
    private Button mCommit;
    @ViewInject(R.id.fast_schedule_shop_name)
    private TextView mShopName;
    /**
     * One Gson instance parses every server reply on this screen.
     */
    private Gson mGson;
    private String TAG = FastScheduleActivity.class.getSimpleName();
    @ViewInject(R.id.date)
    WheelView mDateWheel;
    @ViewInject(R.id.time)
    WheelView mTimeWheel;
    @ViewInject(R.id.number)
    WheelView mPeopleWheel;
    @ViewInject(R.id.style)
    WheelView mStyleWheel;

    /**
     * Time labels from resources; initData picks the default entry with StringUtils.getDayIndex.
     */
    String time[] = UIUtils.getStringArray(R.array.times);
    /**
     * Party-size labels; saveBook sends the selected index plus one, so entry i stands for i + 1
     * people.
     */
    String count[] = UIUtils.getStringArray(R.array.people_number);
    /**
     * Single placeholder entry shown until rooms load; it has no matching entity in mDataEntities,
     * which is why isChooseRes guards every lookup into that list.
     */
    String style[] = new String[]{"暂无"};
    /**
     * Room entities of the chosen restaurant, kept in the same order as the style wheel's entries.
     */
    private List<GetSpPlaceListData.DataEntity> mDataEntities;
    /**
     * Set to true only after a room list with at least one room loads successfully, and back to
     * false when another restaurant is chosen. While false, committing shows a toast and style
     * selections leave the party-size wheel unchanged.
     */
    private boolean isChooseRes = false;
    private CustomProgressDialog mProgressDialog;
    private UserData mUserData;
    /**
     * mSpid is sent with the booking; mPhone is handed to the result screen after a successful
     * booking.
     */
    private String mSpid, mPhone;
    @ViewInject(R.id.fast_schedule_girdview)
    private MeasureGridView mGridView;
    @ViewInject(R.id.fast_schedule_scrollview)
    private ScrollView mScrollView;
    /**
     * Same order as the list given to the grid adapter, so a grid click position indexes straight
     * into it.
     */
    private List<GetDistrictSpNumData.DataEntity> mDistrictEntities;

    /**
     * Injection must run before initListener, because the listeners are attached to the injected
     * fields, which are still null until then.
     */
    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_fast_schedule, null);
        x.view().inject(this, view);
        initListener();
        return view;
    }

    private void initListener() {
        mChoose.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        // A grid tap opens BookRestaurantActivity with the name of the district at that position.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FastScheduleActivity.this, BookRestaurantActivity.class);
                intent.putExtra("district", mDistrictEntities.get(position).name);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        mTabCenterText.setText("快捷预订");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        UserInfoTools tools = new UserInfoTools(this);
        mUserData = tools.loadUserInfo();
        mTimeWheel.setData(string2List(time));
        mPeopleWheel.setData(string2List(count));
        mStyleWheel.setData(string2List(style));
        // Dates and times are plain labels; saveBook sends the selected text of each as it stands.
        mTimeWheel.setDefault(StringUtils.getDayIndex());
        ArrayList<String> date = new ArrayList<String>();
        // Seven date entries, from StringUtils.afterNDay(0) to afterNDay(6); index 0, the first,
        // is the default.
        for (int i = 0; i < 7; i++) {
            date.add(StringUtils.afterNDay(i));
        }
        mDateWheel.setData(date);
        mDateWheel.setDefault(0);
        mStyleWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                LogUtils.d("id:" + id + "====text:" + text);
                // Before rooms load, the wheel holds the placeholder and mDataEntities may be
                // empty, so the party-size wheel is only rebuilt once isChooseRes is set.
                if (isChooseRes) {
                    // Example: a room with max_num 4 yields count[0..3], so the party wheel offers
                    // four sizes and saveBook can send 1 to 4.
                    int max_num = mDataEntities.get(id).max_num;
                    final ArrayList<String> countPeople = new ArrayList<String>();
                    for (int i = 0; i < max_num; i++) {
                        countPeople.add(count[i]);
                    }
                    // The wheel update runs on the UI thread of the activity BaseActivity reports
                    // as current, and the default goes back to index 0, the one-person entry.
                    BaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPeopleWheel.resetData(countPeople);
                            mPeopleWheel.setDefault(0);
                        }
                    });
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        // Both lists exist before any load starts, so the callbacks and the grid click always find
        // a list to use.
        mDataEntities = new ArrayList<>();
        mDistrictEntities = new ArrayList<>();
        loadPopularData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fast_schedule_choose_shop:
                //选择餐厅
                Intent intent = new Intent(this, ChooseRestaurantActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.fast_schedule_commit:
                //预约
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                if (isChooseRes == true) {
                    saveBook();
                } else {
                    Toast.makeText(FastScheduleActivity.this, "请选择餐厅", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Cancel only closes the dialog. The other button opens LoginActivity without finishing this
     * screen, so a booking can follow on return.
     */
    private void showGuideLogin() {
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
                Intent intent = new Intent(FastScheduleActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Any return carrying an Intent counts as a restaurant pick; requestCode and resultCode are
     * not checked, and a return without data keeps the earlier choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            mShopName.setText(data.getStringExtra("name"));
            mSpid = data.getStringExtra("spid");
            mPhone = data.getStringExtra("phone");
            getSpPlaceList(mSpid);
        }
    }

    private void getSpPlaceList(String spid) {
        //餐厅id
        isChooseRes = false;
        mProgressDialog = new CustomProgressDialog(this, "加载中");
        mProgressDialog.show();
        GetSpPlaceListProtocol protocol = new GetSpPlaceListProtocol(spid);
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                mProgressDialog.dissDialog();
                GetSpPlaceListData data = mGson.fromJson(result, GetSpPlaceListData.class);
                // An error value of "0" means success; any other value shows the server message
                // and leaves isChooseRes false.
                if (data.error.equals("0")) {
                    // The list is replaced before the flag and the wheel are updated, so wheel
                    // indices in mStyleWheel always refer to this list.
                    mDataEntities = data.data;
                    final ArrayList<String> roomStyle = new ArrayList<String>();
                    for (GetSpPlaceListData.DataEntity entity : mDataEntities) {
                        roomStyle.add(entity.name);
                    }
                    // An empty room list leaves booking disabled, although the wheel is still
                    // reset to that empty list.
                    isChooseRes = !mDataEntities.isEmpty();
                    mStyleWheel.resetData(roomStyle);
                    mStyleWheel.setDefault(0);
                    mStyleWheel.setSelected(true);

                } else {
                    //失败
                    Toast.makeText(FastScheduleActivity.this, data.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                // On failure only the dialog closes; isChooseRes stays false, so the user must
                // pick a restaurant again to book.
                mProgressDialog.dissDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void saveBook() {
        // Read again here: the user may have signed in through the login this screen offered.
        mUserData = new UserInfoTools(this).loadUserInfo();
        String bdate = mDateWheel.getSelectedText().toString();
        String btime = mTimeWheel.getSelectedText().toString();
        // Example: the third party-size entry is index 2, so num is "3".
        String num = "" + (mPeopleWheel.getSelected() + 1);
        // Relies on mStyleWheel's entries being in the same order as mDataEntities, which
        // getSpPlaceList sets together.
        String cid = "" + mDataEntities.get(mStyleWheel.getSelected()).id;
        String gender = mUserData.getGender();
        String mobile = mUserData.getMobile();
        String userid = mUserData.getUserid();
        String nickname = mUserData.getNickname();
        SaveBookProtocol protocol = new SaveBookProtocol(bdate, btime, num, cid, gender, mobile, nickname, "", mSpid, userid);
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ResponseData data = mGson.fromJson(result, ResponseData.class);
                // On success the result screen opens with the restaurant phone, and this screen
                // finishes so the back button does not return to it.
                if (data.error.equals("0")) {
                    //成功
                    Intent intent = new Intent(FastScheduleActivity.this, BookResultInfoActivity.class);
                    intent.putExtra("phone", mPhone);
                    startActivity(intent);
                    finish();
                    Toast.makeText(FastScheduleActivity.this, "预订成功", Toast.LENGTH_SHORT).show();
                } else {
                    //失败
                    Toast.makeText(FastScheduleActivity.this, data.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            // A failed booking request gives the user no message.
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
        finish();
    }

    /**
     * Copies the array into a new list in the same order; the wheel's setData and resetData take
     * lists.
     */
    private ArrayList<String> string2List(String[] strings) {
        ArrayList<String> list = new ArrayList<String>();
        {
            for (String string : strings) {
                list.add(string);
            }
        }
        return list;
    }

    /**
     * Loads the district list for the grid; both protocol arguments are empty strings.
     */
    private void loadPopularData() {
        mProgressDialog = new CustomProgressDialog(this, "加载中");
        mProgressDialog.show();
        GetDistrictSpNumProtocol protocol = new GetDistrictSpNumProtocol("", "");
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                mProgressDialog.dissDialog();
                LogUtils.d(TAG + ">>>>>>>>>result:" + result);
                GetDistrictSpNumData data = mGson.fromJson(result, GetDistrictSpNumData.class);
                if (data.error.equals("0")) {
                    //成功
                    mDistrictEntities.clear();
                    mGridView.setAdapter(new PopBusinessAdapter(FastScheduleActivity.this, data.data));
                    mDistrictEntities.addAll(data.data);
                }
            }

            @Override
            public void onFailed() {
                // A failed load only closes the dialog, and the grid keeps whatever it showed
                // before.
                mProgressDialog.dissDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}

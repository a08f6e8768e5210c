/*
 * Seat booking form for one shop. initData reads "spid" and "name", loads the stored user, starts
 * the room-list and shop-info requests, and builds seven dates. When the room list arrives,
 * setBookInfo fills the form from four selection indexes. The picker dialog edits those indexes
 * with wheels, and its affirm button writes them back. Submitting checks the name and mobile, then
 * sends the shown date and time, the head count and the chosen room id. On success it opens
 * BookResultInfoActivity with the shop phone and closes.
 */
package com.wellatro.yidiandingcan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseActivity;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetSpPlaceListData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.bean.ShInfoData;
import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.http.GetShInfoProtocol;
import com.wellatro.yidiandingcan.http.GetSpPlaceListProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.SaveBookProtocol;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;
import com.wellatro.yidiandingcan.utils.WheelView;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RestaurantImmediatelyBookActivity extends BaseTabActivity {

    /**
     * Time wheel entries; time_index is a position in this array.
     */
    String[] time = UIUtils.getStringArray(R.array.times);
    /**
     * People wheel entries; saveBook sends people_index + 1 as the head count, not the entry text.
     */
    String[] count = UIUtils.getStringArray(R.array.people_number);
    String[] style = {"大包间", "中包间", "小包间",};

    @ViewInject(R.id.restaurent_immediately_book_date)
    private TextView mDate;
    @ViewInject(R.id.restaurent_immediately_book_time)
    private TextView mTime;
    @ViewInject(R.id.restaurent_immediately_book_count)
    private TextView mNumber;
    @ViewInject(R.id.restaurent_immediately_book_style)
    private TextView mStyle;
    @ViewInject(R.id.restaurent_immediately_book_book_picker)
    private LinearLayout mPicker;
    @ViewInject(R.id.restaurent_immediately_book_lowest_cast)
    private TextView mCast;
    @ViewInject(R.id.restaurent_immediately_book_number)
    private EditText mPhone;
    @ViewInject(R.id.restaurent_immediately_book_nan)
    private RadioButton mNan;
    @ViewInject(R.id.restaurent_immediately_book_nv)
    private RadioButton mNv;
    @ViewInject(R.id.restaurent_immediately_book_name)
    private EditText mName;
    @ViewInject(R.id.restaurent_immediately_book_remark)
    private EditText mMessage;
    @ViewInject(R.id.restaurent_immediately_book_finish)
    private Button mFinish;

    private Dialog mDialog;
    private ArrayList<String> date;

    private String mShopName;

    private WheelView mDateWheel;
    private WheelView mTimeWheel;
    private WheelView mPeopleWheel;
    private WheelView mRoomWheel;

    /**
     * Set only when the shop-info request succeeds; it is passed on as the "phone" extra after a
     * booking.
     */
    private String mTelphone;
    /**
     * These four fields are wheel positions. The defaults are the first date, the time from
     * StringUtils.getDayIndex(), the second people entry and the first room.
     */
    private int date_index = 0;
    private int time_index = StringUtils.getDayIndex();
    private int people_index = 1;
    private int room_index = 0;


    private String mSpid;
    private Gson mGson;
    private UserData mUserData;
    /**
     * Submitting overwrites this: "0" when mNan is checked, otherwise "1".
     */
    private String mSex = "0";
    private List<GetSpPlaceListData.DataEntity> mDataEntities;
    private String mBdate;
    private String mBtime;
    private CustomProgressDialog mCustomProgressDialog;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_restaurant_immediately_book, null);
        x.view().inject(this, view);
        initListener();
        return view;
    }

    private void initListener() {
        // Both clicks go to onClick, which dispatches on the view id.
        mPicker.setOnClickListener(this);
        mFinish.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mSpid = intent.getStringExtra("spid");
        mShopName = intent.getStringExtra("name");
        mGson = new Gson();
        UserInfoTools tools = new UserInfoTools(this);
        mUserData = tools.loadUserInfo();
        mTabCenterText.setText("立即订座");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);

        getSpPlaceList(mSpid);
        loadSPInfoNetData();
        date = new ArrayList<>();
        // Seven entries, afterNDay(0) through afterNDay(6), so date_index must stay within 0 to 6.
        for (int i = 0; i < 7; i++) {
            date.add(StringUtils.afterNDay(i));
        }
    }

    private void getSpPlaceList(String spid) {
        // Stays on screen until the room-list request reports success or failure.
        mCustomProgressDialog = new CustomProgressDialog(this, "加载中");
        mCustomProgressDialog.show();
        GetSpPlaceListProtocol protocol = new GetSpPlaceListProtocol(spid);
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                mCustomProgressDialog.dissDialog();
                GetSpPlaceListData getSpPlaceListData = mGson.fromJson(result, GetSpPlaceListData.class);
                // "0" means success. Any other value only shows the server's error_msg, and the
                // form stays unfilled.
                if (getSpPlaceListData.error.equals("0")) {
                    mDataEntities = getSpPlaceListData.data;
                    // The phone field is prefilled with the stored mobile only after the room list
                    // loads.
                    mPhone.setText(mUserData.getMobile());
                    setBookInfo();
                } else {
                    Toast.makeText(RestaurantImmediatelyBookActivity.this, getSpPlaceListData.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                mCustomProgressDialog.dissDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Copies the current indexes into the form. The room name and minimum consumption are set only
     * when the room list has an entry at room_index.
     */
    private void setBookInfo() {
        mDate.setText(date.get(date_index));
        mTime.setText(time[time_index]);
        mNumber.setText(count[people_index]);
        if (mDataEntities != null && mDataEntities.size() > room_index) {
            mStyle.setText(mDataEntities.get(room_index).name);
            mCast.setText(mDataEntities.get(room_index).mix_consume + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.restaurent_immediately_book_book_picker:
                showPicker();
                break;
            case R.id.restaurent_immediately_book_finish:
                // The name must be non-empty and the phone must pass isMobileNO; otherwise a toast
                // appears and nothing is sent.
                String name = mName.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    Toast.makeText(this, "请填写预定人姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phone = mPhone.getText().toString();
                if (!StringUtils.isMobileNO(phone)) {
                    Toast.makeText(this, "请填写正确的预留手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                mSex = mNan.isChecked() ? "0" : "1";
                saveBook(phone, name, mMessage.getText().toString(), mSex);
                break;
            // The dialog's dismiss and affirm buttons reach this method because showPicker
            // registers the activity as their listener.
            case R.id.dialog_book_picker_dismiss:
                if (mDialog != null) mDialog.dismiss();
                break;
            case R.id.dialog_book_picker_affirm:
                // Reads from the wheels of the most recent dialog, then refreshes the form text
                // that saveBook later sends.
                date_index = mDateWheel.getSelected();
                time_index = mTimeWheel.getSelected();
                people_index = mPeopleWheel.getSelected();
                room_index = mRoomWheel.getSelected();
                setBookInfo();
                mDialog.dismiss();
                break;
        }
    }

    private void showPicker() {
        // A new dialog and new wheels are built on every open. The wheel fields point at the latest
        // ones, which the affirm branch in onClick reads.
        mDialog = new Dialog(this, R.style.Mydialog);
        mDialog.setContentView(R.layout.dialog_book_picker);
        mDateWheel = (WheelView) mDialog.findViewById(R.id.date);
        mTimeWheel = (WheelView) mDialog.findViewById(R.id.time);
        mPeopleWheel = (WheelView) mDialog.findViewById(R.id.number);
        mRoomWheel = (WheelView) mDialog.findViewById(R.id.style);
        mDateWheel.setData(date);
        mDateWheel.setDefault(date_index);
        mTimeWheel.setData(string2List(time));
        mTimeWheel.setDefault(time_index);
        mPeopleWheel.setData(string2List(count));
        mPeopleWheel.setDefault(people_index);
        // With no room list loaded, the room wheel is empty.
        ArrayList<String> roomStyle = new ArrayList<>();
        if (mDataEntities != null) {
            for (GetSpPlaceListData.DataEntity ds : mDataEntities) {
                roomStyle.add(ds.name);
            }
        }
        mRoomWheel.setData(roomStyle);
        mRoomWheel.setDefault(room_index);
        // Choosing a room limits the people wheel to the first max_num entries of count and moves
        // it back to the first entry; for example, max_num 4 leaves count[0] to count[3].
        mRoomWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                LogUtils.d("id:" + id + "====text:" + text);
                if (mDataEntities == null) {
                    return;
                }
                int max_num = mDataEntities.get(id).max_num;
                final ArrayList<String> countPeople = new ArrayList<String>();
                for (int i = 0; i < max_num; i++) {
                    countPeople.add(count[i]);
                }
                // The wheel is reset on the UI thread of the current activity.
                BaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPeopleWheel.resetData(countPeople);
                        mPeopleWheel.setDefault(0);
                    }
                });

            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        TextView title = (TextView) mDialog.findViewById(R.id.dialog_book_picker_name);
        // The dialog header shows the shop name passed in as "name".
        title.setText(mShopName);
        mDialog.findViewById(R.id.dialog_book_picker_dismiss).setOnClickListener(this);
        mDialog.findViewById(R.id.dialog_book_picker_affirm).setOnClickListener(this);
        mDialog.show();
    }

    private void loadSPInfoNetData() {
        // Sends the shop id together with the stored user's id.
        GetShInfoProtocol getShInfoProtocol = new GetShInfoProtocol(mSpid, mUserData.getUserid());
        try {
            getShInfoProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getShInfoProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ShInfoData shInfoData = mGson.fromJson(result, ShInfoData.class);
                if (shInfoData.error.equals("0")) {
                    mTelphone = shInfoData.data.telphone;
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

    private void saveBook(String mobile, String nickname, String remark, String sex) {
        // Date and time are read from the displayed text, so they reflect the last setBookInfo
        // call. num comes from the index; for example, index 1 sends "2".
        String bdate = mDate.getText().toString();
        String btime = mTime.getText().toString();
        String num = (people_index + 1) + "";
        // Nothing is sent until the room list has loaded with an entry at room_index.
        if (mDataEntities == null || mDataEntities.size() <= room_index) return;
        // The room sent is the id of the selected room entry.
        String cid = mDataEntities.get(room_index).id + "";
        String userid = mUserData.getUserid();
        SaveBookProtocol protocol = new SaveBookProtocol(bdate, btime, num, cid, sex, mobile, nickname, remark, mSpid, userid);
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ResponseData data = mGson.fromJson(result, ResponseData.class);
                // "0" means the booking succeeded; any other value shows error_msg and keeps the
                // form open.
                if (data.error.equals("0")) {
                    Intent intent = new Intent(RestaurantImmediatelyBookActivity.this, BookResultInfoActivity.class);
                    intent.putExtra("phone", mTelphone);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(RestaurantImmediatelyBookActivity.this, data.error_msg, Toast.LENGTH_SHORT).show();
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
     * Copies the array into the ArrayList form that WheelView.setData takes.
     */
    private ArrayList<String> string2List(String[] array) {
        ArrayList<String> strings = new ArrayList<>();
        for (String s : array) {
            strings.add(s);
        }
        return strings;
    }

    @Override
    protected void clickLeft() {
        super.clickRight();
        finish();
    }
}

/*
 * Full-width list popup that offers either popular business areas, for type 1, or sort options,
 * for type 2. For type 1 it starts a GetDistrictSpNumProtocol request with the given tid and
 * filter type and shows a loading dialog. On success it parses the JSON with Gson, puts an extra
 * "全部" entry first and hands the list to the adapter. A row tap reports through
 * onListener.clickItem, with the area name for type 1 or the position and sort title for type 2,
 * and then closes the popup.
 */
package com.wellatro.yidiandingcan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.PopularBusinessCircleAdapter;
import com.wellatro.yidiandingcan.bean.GetDistrictSpNumData;
import com.wellatro.yidiandingcan.http.GetDistrictSpNumProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class PopularBusinessCirclePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private static final String TAG = PopularBusinessCirclePopupWindow.class.getSimpleName();
    private ListView listView;
    private Context mConext;
    private PopularBusinessCircleAdapter mAdapter;
    private onListener onListener;
    private int mType;
    /**
     * Read when the field is initialised. Type 2 rows index this array by list position.
     */
    private String[] mSortTitles = UIUtils.getStringArray(R.array.sort);
    private Gson mGson;
    private CustomProgressDialog mCustomProgressDialog;
    /**
     * Created only by loadPopularData, so only type 1 fills it. The "全部" entry sits at index 0,
     * and row positions index this list directly.
     */
    private List<GetDistrictSpNumData.DataEntity> mDataEntities;
    private String mTid;
    private String mFilterType;


    public PopularBusinessCirclePopupWindow(Context context, int type, String tid, String filterType, onListener onListener) {
        super(context);
        this.mConext = context;
        this.onListener = onListener;
        mType = type;
        mTid = tid;
        mFilterType = filterType;
        mGson=new Gson();
        initData();
    }

    private void initData() {
        View view = ((LayoutInflater) mConext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_listview, null);
        listView = (ListView) view.findViewById(R.id.popwindow_listview);
        setContentView(view);

        mAdapter = new PopularBusinessCircleAdapter(mConext, mType);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // Only type 1 makes a network request. Other types use the adapter without any fetched
        // data.
        if (mType == 1) {
            loadPopularData(mTid, mFilterType);
        }


        setWidth(BaseApplication.width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mType == 1) {
            // Only the name is sent. Position 0 gives "全部", and position n gives the server's
            // entry n-1.
            onListener.clickItem(mDataEntities.get(position).name, "", "");
        } else if (mType == 2) {
            // Type 2 passes the index as text along with its title. For example, position 2 gives
            // type "2" and sort mSortTitles[2].
            onListener.clickItem("", position + "", mSortTitles[position]);
        }
        // Dismisses after the listener call, for either type.
        dismiss();
    }


    public interface onListener {
        void clickItem(String pb,String type,String sort);
    }


    //加载热门数据
    private void loadPopularData(String tid, String filterType) {
        // A fresh list on each load, so a second load does not keep entries from the first.
        mDataEntities = new ArrayList<>();

        mCustomProgressDialog = new CustomProgressDialog(mConext, "加载中");
        mCustomProgressDialog.show();

        GetDistrictSpNumProtocol protocol=new GetDistrictSpNumProtocol(tid,filterType);
        try {
            // Exceptions thrown while starting the request are printed and not rethrown, so the
            // constructor still finishes.
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                // The dialog is closed first, on both success and failure.
                mCustomProgressDialog.dissDialog();
                LogUtils.d(TAG + ">>>>>>>>>result:" + result);
                GetDistrictSpNumData data=mGson.fromJson(result,GetDistrictSpNumData.class);
                // Only the error string "0" counts as success. Any other value leaves the list
                // empty.
                if(data.error.equals("0")){
                    GetDistrictSpNumData.DataEntity dataEntity=new GetDistrictSpNumData.DataEntity();
                    dataEntity.name="全部";
                    mDataEntities.addAll(data.data);
                    // Example: a server list [A, B] becomes [全部, A, B], shifting every server
                    // entry down by one position.
                    mDataEntities.add(0,dataEntity);
                    mAdapter.setPopularDatas(mDataEntities);
                }
            }

            @Override
            public void onFailed() {
                // On failure only the dialog closes. The list stays empty.
                mCustomProgressDialog.dissDialog();
            }

            @Override
            public void onFinish() {

            }
        });


    }



}

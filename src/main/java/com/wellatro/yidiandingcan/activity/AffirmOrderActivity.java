/*
 * Shows the order budget built from the shared static map OrderBudgetActivity.mMap. It lists every
 * dish with a count of at least one and shows the total count and price. The adapter reports
 * changes back through DoListener, which recomputes the totals from the listed dishes. The right
 * tab text clears everything by writing zero counts into the dish objects held by the shared map,
 * so the reset reaches the map's entries themselves.
 */
package com.wellatro.yidiandingcan.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.AffirmOrderAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetSpDishListData;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AffirmOrderActivity extends BaseTabActivity {
    private static final String TAG = AffirmOrderActivity.class.getSimpleName();
    @ViewInject(R.id.affirm_menu_listview)
    private ListView mListView;
    private AffirmOrderAdapter orderAdapter;
    private List<GetSpDishListData.DataEntity> mConentDatas;
    @ViewInject(R.id.affirm_menu_order_info)
    private TextView mOrderInfo;
    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_affirm_menu,null);
        x.view().inject(this,view);
        initListener();
        return view;
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected void initData() {
        mTabCenterText.setText("菜金预算");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mTabRightText.setText("清空");
        mTabRightText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mConentDatas = new ArrayList<>();
        // The map keys are not used; only its lists of dish entries matter. The order on screen
        // follows the map's iteration order.
        Set<Map.Entry<Integer, List<GetSpDishListData.DataEntity>>> entries = OrderBudgetActivity.mMap.entrySet();
        Iterator<Map.Entry<Integer, List<GetSpDishListData.DataEntity>>> iterator = entries.iterator();
        int num = 0;
        float price = 0;
        while (iterator.hasNext()){
            Map.Entry<Integer, List<GetSpDishListData.DataEntity>> next = iterator.next();
            List<GetSpDishListData.DataEntity> value = next.getValue();
            for (GetSpDishListData.DataEntity d : value) {
                // Dishes with a zero count stay out of the list but still pass through the totals,
                // where they add nothing. For example, counts of 2 at 3.5 and 1 at 10 give 3
                // dishes and a price of 17.0.
                if(d.num>=1){
                    mConentDatas.add(d);
                }
                num += d.num;
                price += d.num*d.favour_price;
            }
        }
        // order_info is formatted with the integer count first and the float price second, so its
        // placeholders must accept them in that order.
        mOrderInfo.setText(String.format(UIUtils.getString(R.string.order_info),num,price));
        orderAdapter = new AffirmOrderAdapter(this, mConentDatas, new AffirmOrderAdapter.DoListener() {
            @Override
            public void setData(List<GetSpDishListData.DataEntity> conentDatas) {
                // Totals come only from the list the adapter passes back, not from the map, so
                // dishes that are not listed are not counted.
                int i = 0;
                float price = 0;
                for (GetSpDishListData.DataEntity d : conentDatas) {
                    i += d.num;
                    price += d.num*d.favour_price;
                }
                mOrderInfo.setText(String.format(UIUtils.getString(R.string.order_info),i,price));
            }
        });
        mListView.setAdapter(orderAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // Clearing the list alone would leave the counts in the shared entries. Zeroing each num
        // in the map resets them at the source.
        mConentDatas.clear();
        Set<Map.Entry<Integer, List<GetSpDishListData.DataEntity>>> entries = OrderBudgetActivity.mMap.entrySet();
        Iterator<Map.Entry<Integer, List<GetSpDishListData.DataEntity>>> iterator = entries.iterator();
        while (iterator.hasNext()){
            Map.Entry<Integer, List<GetSpDishListData.DataEntity>> next = iterator.next();
            List<GetSpDishListData.DataEntity> value = next.getValue();
            for (GetSpDishListData.DataEntity d : value) {
                d.num = 0;
            }
        }
        mOrderInfo.setText(String.format(UIUtils.getString(R.string.order_info),0,0.00f));
        orderAdapter.notifyDataSetChanged();
    }
}

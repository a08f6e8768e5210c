/*
 * Fills list rows for early-purchase items from GetComeOnStageListData entries, inflating one
 * layout per row and caching its child views in a ViewHolder stored in the row's tag so recycled
 * rows skip the lookups. The type given at construction fixes the message mode for every row: 1
 * hides the message, 2 shows a success line, and 3 shows a failure line in another color. The
 * success line adds the expiry date and redemption code when the entry has protype 1 and a
 * non-empty code. The counts and the progress bar come from paysum measured against overall, and
 * both logos load through xUtils with the app's shared square image options.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetComeOnStageListData;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

import org.xutils.x;

public class MyHappyShoppingAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetComeOnStageListData.DataEntity> mDataEntities;
    private int mType;

    public MyHappyShoppingAdapter(Context context, int type,
                                  List<GetComeOnStageListData.DataEntity> dataEntities) {
        this.mC = context;
        this.mType = type;
        this.mDataEntities = dataEntities;
    }

    @Override
    public int getCount() {
        // Returns the list size, or 0 when the list is null; an empty list also gives 0.
        return mDataEntities != null && mDataEntities.size() > 0 ? mDataEntities.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder = null;
        // The first call for a row inflates it and stores the holder; later calls get a recycled
        // view back and read the holder from its tag.
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_my_happy_shopping_logo, null);
            viewHloder.msg = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_msg);
            viewHloder.shop_logo = (ImageView) convertView.findViewById(R.id.item_my_happy_shopping_shop_logo);
            viewHloder.goods_logo = (ImageView) convertView.findViewById(R.id.item_my_happy_shopping_goods_logo);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_name);
            viewHloder.price = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_price);
            viewHloder.join = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_join_number);
            viewHloder.total = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_total_number);
            viewHloder.remain = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_remain);
            viewHloder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_my_happy_shopping_progressbar);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        final GetComeOnStageListData.DataEntity dataEntity = mDataEntities.get(position);
        viewHloder.name.setText(dataEntity.pname);
        viewHloder.price.setText("抢先价:￥" + dataEntity.favour_price);
        viewHloder.join.setText("" + dataEntity.paysum);
        viewHloder.total.setText("" + dataEntity.overall);
        // Remaining is overall minus paysum; for example, overall 100 with paysum 30 shows 30
        // joined, 100 total and 70 remaining.
        viewHloder.remain.setText("" + (dataEntity.overall - dataEntity.paysum));
        //设置进度条
        viewHloder.progressBar.setMax(dataEntity.overall);
        // Progress is paysum against a max of overall, so the 30-of-100 example fills 30 percent
        // of the bar.
        viewHloder.progressBar.setProgress(dataEntity.paysum);
        // mType never changes after construction, so every row takes the same branch.
        if (mType == 1) {
            viewHloder.msg.setVisibility(View.GONE);
        } else if (mType == 2) {
            //恭喜中奖了
            if (dataEntity.protype == 1 && !StringUtils.isEmpty(dataEntity.code)) {
                // The code and expiry date appear only when protype is 1 and code is non-empty,
                // and the smaller size fits the two-line text.
                viewHloder.msg.setText("恭喜!抢先抢鲜成功,有效期至" + dataEntity.end_date + "\n您的兑换码为:" + dataEntity.code);
                viewHloder.msg.setTextSize(10);
            } else {
                viewHloder.msg.setText("恭喜!抢先抢鲜成功");
                // The default size, in case the row last showed a code at size 10.
                viewHloder.msg.setTextSize(14);
            }
        } else if (mType == 3) {
            //很遗憾
            viewHloder.msg.setText("抱歉!抢先抢鲜失败");
            viewHloder.msg.setTextColor(UIUtils.getColor(R.color.textColor_4));
        }
        // The entity holds only a relative path, so a fixed image host prefix is prepended before
        // xUtils binds the image.
        x.image().bind(viewHloder.shop_logo, "http://img.example" + dataEntity.splogo, BaseApplication.squareImageOptions);
        x.image().bind(viewHloder.goods_logo, "http://img.example" + dataEntity.plogo, BaseApplication.squareImageOptions);
        return convertView;
    }

    /**
     * Holds the child views found once at inflation; it is the tag object read back when a row is
     * reused.
     */
    class ViewHolder {
        TextView msg;
        ImageView shop_logo;
        ImageView goods_logo;
        TextView name;
        TextView price;
        TextView join;
        TextView total;
        TextView remain;
        ProgressBar progressBar;
    }
}

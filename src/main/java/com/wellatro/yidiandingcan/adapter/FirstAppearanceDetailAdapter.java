/*
 * Binds flash-sale product rows to a list and keeps their countdowns moving. The constructor
 * schedules a TimerTask on the caller's Timer. Once a second, that task bumps the shared ticks
 * counter and posts a message to a Handler. The Handler calls notifyDataSetChanged, which makes
 * the list call getView again for visible rows. getView picks each row's display from its state (1
 * upcoming, 2 running, 3 ended) and computes remaining time from the server timestamps minus ticks
 * seconds. It then fills in name, price, counts, progress bar and picture.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetProductListBySpidData;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

public class FirstAppearanceDetailAdapter extends SuperBaseAdapter {
    /**
     * Values of DataEntity.state compared in getView: upcoming, in progress and finished.
     */
    public static final int STATUS_START = 1;
    public static final int STATUS_STARTING = 2;
    public static final int STATUS_END = 3;
    private static final String TAG = FirstAppearanceDetailAdapter.class.getSimpleName();
    private Context mC;
    /**
     * getView reads this list by position, so it must hold at least getCount() entries while the
     * list is shown.
     */
    private List<GetProductListBySpidData.DataEntity> mDataEntities;

    //计时器
    private Timer mTimer;

    /**
     * The task first fires after 1000 ms and then every 1000 ms, until the caller's Timer is
     * cancelled. mTimerTask and handler are field initializers, so they already exist when this
     * body runs.
     */
    public FirstAppearanceDetailAdapter(Timer timer, Context context, List<GetProductListBySpidData.DataEntity> dataEntities) {
        mC = context;
        mDataEntities = dataEntities;
        mTimer = timer;
        mTimer.schedule(mTimerTask,1000,1000);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView is never asked for a position.
        return mDataEntities != null && mDataEntities.size() > 0 ? mDataEntities.size() : 0;
    }

    /**
     * Millisecond sizes used to split a remaining time; for example 3723000 ms gives 1 hour, 2
     * minutes and 3 seconds.
     */
    private int hour = 60 * 60 * 1000;//增量值
    private int minute = 60 * 1000;//增量值
    private int second = 1000;//增量值

    /**
     * Caches the row's child views and is stored as the row view's tag, so lookups happen only
     * when a row is first inflated.
     */
    class ViewHolder {
        ImageView logo;
        TextView name;
        TextView price;
        TextView join;
        TextView total;
        TextView remain;
        TextView state;
        TextView hour;
        TextView minute;
        TextView second;
        ProgressBar progressBar;
        ImageView endImage;


    }

    /**
     * Seconds counted since the task started. It is incremented on the Timer thread and read by
     * getView on the Handler's thread, and every row subtracts the same count.
     */
    private int ticks = 0;

    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            ticks++;
            // Views may only be updated on the looper thread, so the timer thread hands each tick
            // to the Handler instead of redrawing itself.
            Message msg = handler.obtainMessage();
            msg.what = 1;

            handler.sendMessage(msg);
        }
    };

    /**
     * new Handler() binds to the Looper of the thread that builds the adapter, which is where
     * notifyDataSetChanged will run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is acted on. Each such message redraws every visible row, so all
            // countdowns advance together by one second.
            if (msg.what == 1) {
                LogUtils.d("FirstAppearanceDetailAdapter>>>>>>>:" + ticks);
                //倒计时 特价时间 服务器时间剩余时间
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row brings its holder in the tag; a new row is inflated and its holder filled
        // once.
        ViewHolder hloder = null;
        if (convertView == null) {
            hloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_my_happy_shopping, null);
            hloder.name = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_name);
            hloder.price = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_price);
            hloder.join = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_join_number);
            hloder.total = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_total_number);
            hloder.remain = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_remain);
            hloder.state = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_state);
            hloder.hour = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_hour);
            hloder.minute = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_minute);
            hloder.second = (TextView) convertView.findViewById(R.id.item_my_happy_shopping_second);
            hloder.endImage = (ImageView) convertView.findViewById(R.id.item_my_happy_shopping_end_image);
            hloder.logo = (ImageView) convertView.findViewById(R.id.item_my_happy_shopping_logo);
            hloder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_my_happy_shopping_progressbar);
            convertView.setTag(hloder);
        } else {
            hloder = (ViewHolder) convertView.getTag();
        }
        GetProductListBySpidData.DataEntity dataEntity = mDataEntities.get(position);
        //初始化时间
        String server_date = dataEntity.server_date;
        // StringUtils.formatTime turns each timestamp string into a number that the arithmetic
        // below treats as milliseconds. serverTime is the server's clock from the fetched data.
        long serverTime = StringUtils.formatTime(server_date);

        long btime = StringUtils.formatTime(dataEntity.betime);
        long etime = StringUtils.formatTime(dataEntity.entime);
        if (dataEntity.state == STATUS_START) {//即将开抢
            hloder.state.setText("即将开抢");
            // Remaining time is the start time minus the server time at fetch, minus the seconds
            // counted locally. For example, a start 90000 ms after server time with 5 ticks gives
            // 85000 ms: hour 0, minute 1, second 25. Once the start has passed the clock stays at 0.
            long t = Math.max(0, btime - serverTime - ticks * second);
            // Hours are not wrapped at 24 and are printed without the R.string.time format used
            // for minutes and seconds.
            hloder.hour.setText(t / hour + "");
            hloder.minute.setText(String.format(UIUtils.getString(R.string.time), (int) ((t % hour)
                    / minute)));
            hloder.second.setText(String.format(UIUtils.getString(R.string.time), (int) (((t % hour)
                    % minute) / second)));
            hloder.endImage.setVisibility(View.INVISIBLE);
        } else if (dataEntity.state == STATUS_STARTING) {//开抢中
            // A running sale counts as over once the paid count reaches the total. For example,
            // paysum 50 of overall 50 shows the end image and a zeroed clock.
            if (dataEntity.paysum >= dataEntity.overall) {//如果剩余数量为0
                hloder.state.setText("抢购结束");
                hloder.hour.setText("00");
                hloder.minute.setText("00");
                hloder.second.setText("00");
                hloder.endImage.setVisibility(View.VISIBLE);
            } else {//剩余数量大于0
                hloder.state.setText("开抢ING");
                // Counts down to the end time instead of the start. For example, etime 3723000 ms
                // after serverTime with 3 ticks gives 3720000 ms, shown as 1:00:02 → hour 1,
                // minute 2, second 0.
                long t = Math.max(0, etime - serverTime - ticks * second);
                hloder.hour.setText(t / hour + "");
                hloder.minute.setText(String.format(UIUtils.getString(R.string.time), (int) ((t % hour)
                        / minute)));
                hloder.second.setText(String.format(UIUtils.getString(R.string.time), (int) (((t % hour)
                        % minute) / second)));
                hloder.endImage.setVisibility(View.INVISIBLE);
            }
        } else if (dataEntity.state == STATUS_END) {//抢购结束
            hloder.state.setText("抢购结束");
            hloder.hour.setText("00");
            hloder.minute.setText("00");
            hloder.second.setText("00");
            hloder.endImage.setVisibility(View.VISIBLE);
        }
        // The xUtils image loader fetches the picture from the entity's big_picture path appended
        // to a fixed host, using the shared square options from BaseApplication.
        x.image().bind(hloder.logo, "http://admin.shop.example" + dataEntity.big_picture, BaseApplication.squareImageOptions);
        hloder.name.setText(dataEntity.name);
        hloder.price.setText("抢先价:￥" + dataEntity.favour_price);
        hloder.join.setText(dataEntity.paysum + "");
        hloder.total.setText(dataEntity.overall + "");
        // Remaining stock is overall minus paysum; for example, 100 and 30 give 70. The progress
        // bar then uses overall as its max and paysum as its progress, so it fills as units sell.
        hloder.remain.setText((dataEntity.overall - dataEntity.paysum) + "");
        hloder.progressBar.setMax(dataEntity.overall);
        hloder.progressBar.setProgress(dataEntity.paysum);
        return convertView;
    }
}

/*
 * Inflates the book_picker layout into itself and fills four wheel views with fixed lists of
 * dates, times, party sizes and room types. When the view comes from XML, the framework's
 * onFinishInflate call does this setup. The one-argument constructor calls onFinishInflate itself.
 */
package com.wellatro.yidiandingcan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.wellatro.yidiandingcan.R;

import java.util.ArrayList;
import java.util.Arrays;

public class BookPickerView extends LinearLayout{
    private com.wellatro.yidiandingcan.utils.WheelView mDateView;
    private com.wellatro.yidiandingcan.utils.WheelView mTimeView;
    private com.wellatro.yidiandingcan.utils.WheelView mNumberView;
    private com.wellatro.yidiandingcan.utils.WheelView mStyleView;
    /**
     * Fixed labels. setData copies each array into a new ArrayList before handing it to its wheel.
     */
    String[] date=new String[]{"12月10日星期四","12月11日星期五","12月12日星期六","12月13日星期日"};
    String[] time=new String[]{"17:10","17:40","18:10","19:10"};
    String[] count=new String[]{"单人","2人","3人","4人"};
    String[] style=new String[]{"大包间","中包间","小包间"};
    public BookPickerView(Context context) {
        super(context);
        // Created in code, it is not inflated, so the wheels are set up here.
        onFinishInflate();
    }

    public BookPickerView(Context context, AttributeSet attrs) {
        // The constructor used for XML does no setup, because the framework calls onFinishInflate
        // after inflation.
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With this view as the root, the inflated children are attached here, so the findViewById
        // calls below can find the wheels.
        LayoutInflater.from(getContext()).inflate(R.layout.book_picker, this);
        mDateView = (com.wellatro.yidiandingcan.utils.WheelView) findViewById(R.id.date);
        mTimeView = (com.wellatro.yidiandingcan.utils.WheelView) findViewById(R.id.time);
        mNumberView = (com.wellatro.yidiandingcan.utils.WheelView) findViewById(R.id.number);
        mStyleView = (com.wellatro.yidiandingcan.utils.WheelView) findViewById(R.id.style);
        setData();
    }


    /**
     * Depends on the four lookups in onFinishInflate having run first.
     */
    private void setData() {
        mDateView.setData(new ArrayList<String>(Arrays.asList(date)));
        mTimeView.setData(new ArrayList<String>(Arrays.asList(time)));
        mNumberView.setData(new ArrayList<String>(Arrays.asList(count)));
        mStyleView.setData(new ArrayList<String>(Arrays.asList(style)));
    }
}

/*
 * Offers a year-and-month picker in a PopupWindow about half the screen wide, using two WheelViews
 * whose choices never pass the current month. init() builds the year list from 2011 to this year,
 * the months up to now for this year and all twelve months for other years. The chosen values are
 * kept as strings in two fields as the wheels move. The first show() selects the current year and
 * month; the confirm button hands both strings to the listener, and either button closes the
 * popup.
 */
package com.selnevik.firemall.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selnevik.firemall.R;
import com.selnevik.firemall.listener.OnConfrimListener;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.ScreenUtils;
import com.selnevik.firemall.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PopUpTime extends PopupWindow implements View.OnClickListener {

    private WheelView mWvYear;
    private WheelView mWvMounth;
    private Context mContext;
    /**
     * Year and month as unpadded strings, e.g. "3" for the third month; they start at the current
     * values and follow the wheels' onSelected callbacks.
     */
    private String mSelecYear;
    private String mSelectMounth;
    private OnConfrimListener listener;
    private List<String> mYeras = new ArrayList<>();
    private List<String> mCurMounth = new ArrayList<>();
    private List<String> mMounth = new ArrayList<>();
    private boolean isFirst = true;
    private int mWidth;
    private View mRootView;

    public PopUpTime(Context context) {
        mRootView = View.inflate(context, R.layout.popup_time, null);
        // Half the screen width minus 20 dp: on a 1080 px screen at 3x density this is 540 - 60 =
        // 480 px.
        mWidth=ScreenUtils.getScreenWidth(context)/2- Dip2PxUtils.dip2px(context,20);
        setContentView(mRootView);
        setWidth(mWidth);

        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);


        init(context);

    }

    private void init(Context context) {
        //当前时间
        int curYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(System.currentTimeMillis()));//当前年
        int curMounth = Integer.parseInt(new SimpleDateFormat("MM").format(System.currentTimeMillis()));//当前月

        mSelecYear = curYear + "";
        mSelectMounth = curMounth + "";

        initYear(curYear);
        initCurMounth(curMounth);
        initMounth();

        // Both buttons go to onClick(), which dismisses the popup for either of them.
        mRootView.findViewById(R.id.bt_cancle).setOnClickListener(this);
        mRootView.findViewById(R.id.bt_confirm).setOnClickListener(this);

        // show() needs mContext for the offset; it is assigned here, inside init(), which the
        // constructor calls.
        mContext = context;
        mWvYear = (WheelView) mRootView.findViewById(R.id.wv_year);
        mWvMounth = (WheelView) mRootView.findViewById(R.id.wv_mounth);

        mWvYear.setOffset(2);
        mWvMounth.setOffset(2);

        mWvYear.setTextSize(14, 18);
        mWvMounth.setTextSize(14, 18);

        int defColor = context.getResources().getColor(R.color.textcolor3);
        int selectColor = context.getResources().getColor(R.color.shop_main_color);
        mWvYear.setTextColor(defColor, selectColor);
        mWvMounth.setTextColor(defColor, selectColor);
        mWvYear.setItems(mYeras);
        mWvMounth.setItems(mCurMounth);
        mWvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mSelecYear = item;
                // Choosing the current year narrows the month wheel to the months up to now, and
                // any earlier year offers all 12; either way the month wheel jumps back to its
                // first item.
                if (String.valueOf(curYear).equals(item)) {
                    mWvMounth.setItems(mCurMounth);
                    mWvMounth.setSeletion(0);
                } else {
                    mWvMounth.setItems(mMounth);
                    mWvMounth.setSeletion(0);
                }
            }
        });
        mWvMounth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mSelectMounth = item;
            }
        });

    }

    private void initMounth() {
        mMounth.clear();
        for (int i = 1; i <= 12; i++) {
            mMounth.add(i + "");
        }
    }

    private void initCurMounth(int curMounth) {
        mCurMounth.clear();
        for (int i = 1; i <= curMounth; i++) {
            mCurMounth.add(i + "");
        }
    }

    private void initYear(int curYear) {
        mYeras.clear();
        // The first year is fixed at 2011, so the list holds curYear - 2010 entries and the last
        // one is the current year.
        for (int i = 2011; i <= curYear; i++) {
            mYeras.add(i + "");
        }
    }

    public void show(View anchor) {
        // The default selection happens only once, so later shows keep whatever the user last
        // scrolled to. The indexes point at the last entries, which are the current year and the
        // current month.
        if (isFirst) {
            isFirst = false;
            //设置当前默认时间
            mWvYear.setSeletion(mYeras.size() - 1);
            mWvMounth.setSeletion(mCurMounth.size() - 1);
        }

        //计算偏移以居中
        int offset=(ScreenUtils.getScreenWidth(mContext)/2-mWidth)/2;
        showAsDropDown(anchor,offset,0);
    }

    @Override
    public void onClick(View v) {
        // Only confirm reports the selection; cancel and any other clicked view fall through to
        // dismiss().
        switch (v.getId()) {
            case R.id.bt_confirm:
                if (listener != null) {
                    listener.onConfrim(mSelecYear, mSelectMounth);
                }
                break;
        }
        dismiss();
    }

    public void setOnConfirmListener(OnConfrimListener listener) {
        this.listener = listener;
    }

    public String getCurTime() {
        // Joins year and month with the characters 年 and 月, with no zero padding on the month.
        return mSelecYear + "年" + mSelectMounth + "月";
    }
    public String getSelecYear(){
        return mSelecYear;
    }

    public String getSelectMounth() {
        return mSelectMounth;
    }
}

/*
 * Shows a drop-down popup with five type options, reports the chosen option to an
 * OnConfrimListener and then closes. The constructor inflates the layout, routes every option to
 * onClick and marks the all option as selected. show measures the content and places it centred
 * under an anchor view. onClick keeps one option highlighted at a time through mLastTab, which
 * always points at the option currently drawn in the selected colour.
 */
package com.selnevik.firemall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.listener.OnConfrimListener;

/**
 * 佣金类型
 */
public class PopUpYongjinType extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View mRootView;
    private TextView mTvTypeNull;
    private TextView mTvType1, mTvType2, mTvType3, mTvType4;
    /**
     * onClick resets this option to the normal colour before colouring the new choice, so only one
     * option stays highlighted.
     */
    private TextView mLastTab;

    /**
     * Receives every choice from onClick; set it with setOnConfirmListener before the popup can be
     * clicked.
     */
    private OnConfrimListener listener;

    public PopUpYongjinType(Context context) {
        mContext = context;
        mRootView = View.inflate(context, R.layout.popup_yongjin_type, null);
        mTvTypeNull = (TextView) mRootView.findViewById(R.id.layout_type_all);
        mTvTypeNull.setTextColor(mContext.getResources().getColor(R.color.shop_main_color));
        mLastTab = mTvTypeNull;
        mTvTypeNull.setOnClickListener(this);
        mTvType1 = (TextView) mRootView.findViewById(R.id.layout_type_1);
        mTvType1.setOnClickListener(this);
        mTvType2 = (TextView) mRootView.findViewById(R.id.layout_type_2);
        mTvType2.setOnClickListener(this);
        mTvType3 = (TextView) mRootView.findViewById(R.id.layout_type_3);
        mTvType3.setOnClickListener(this);
        mTvType4 = (TextView) mRootView.findViewById(R.id.layout_type_4);
        mTvType4.setOnClickListener(this);

        // 设置固定宽度
        View content = mRootView.findViewById(R.id.layout_content);
        // Fixes the content width to the measured width of four characters in the all option's
        // paint, so the column width scales with that view's text size.
        float width = ((TextView) mRootView.findViewById(R.id.layout_type_all)).getPaint().measureText("啊啊啊啊");
        content.getLayoutParams().width = (int) (width);


        setContentView(mRootView);
        // With WRAP_CONTENT the popup takes the fixed width set on the content above.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 设置点击外界可关闭
        setOutsideTouchable(true);
        // 更新状态
        update();

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
    }

    /**
     * 弹窗显示到目标控件下方居中
     *
     * @param parent
     */
    public void show(View parent) {
        // 获取目标控件的宽度
        int offsetX = parent.getMeasuredWidth();
        // AT_MOST with the largest size a MeasureSpec can hold lets the content report its natural
        // size before it is attached to a window.
        int parentW = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int parentH = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        //  测量弹窗的宽高
        mRootView.measure(parentW, parentH);
        //  获取弹窗宽度
        int width = mRootView.getMeasuredWidth();
        // Half the anchor width minus half the popup width centres the popup under the anchor. For
        // example, an anchor of 300 and a popup of 120 give 150 − 60 = 90 px from the anchor's
        // left edge. The anchor must already be measured, or its width reads 0.
        int offsetx = offsetX / 2 - width / 2;

        showAsDropDown(parent, offsetx, 0);
    }

    public void setOnConfirmListener(OnConfrimListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The previous choice is reset first, and the matching case then highlights the clicked
        // option and records it.
        mLastTab.setTextColor(mContext.getResources().getColor(R.color.textcolor3));
        switch (v.getId()) {
            case R.id.layout_type_all:
                // The all option passes null as the type and each numbered option passes its
                // number as a string. The second argument is null in every case.
                listener.onConfrim(null, null);
                mTvTypeNull.setTextColor(mContext.getResources().getColor(R.color.shop_main_color));
                mLastTab = mTvTypeNull;
                break;
            case R.id.layout_type_1:
                listener.onConfrim("1", null);
                mTvType1.setTextColor(mContext.getResources().getColor(R.color.shop_main_color));
                mLastTab = mTvType1;
                break;
            case R.id.layout_type_2:
                listener.onConfrim("2", null);
                mTvType2.setTextColor(mContext.getResources().getColor(R.color.shop_main_color));
                mLastTab = mTvType2;
                break;
            case R.id.layout_type_3:
                listener.onConfrim("3", null);
                mTvType3.setTextColor(mContext.getResources().getColor(R.color.shop_main_color));
                mLastTab = mTvType3;
                break;
            case R.id.layout_type_4:
                listener.onConfrim("4", null);
                mTvType4.setTextColor(mContext.getResources().getColor(R.color.shop_main_color));
                mLastTab = mTvType4;
                break;
        }

        // Every click closes the popup, even on the option already selected, which is then
        // reported again.
        dismiss();
    }
}

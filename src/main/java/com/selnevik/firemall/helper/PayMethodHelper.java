/*
 * Runs a three-option payment picker inside a given layout, showing which option is chosen by
 * swapping a check icon on each row. The constants YUE, WX and ALI are stored as view tags and
 * also index mViews, so onClick turns a clicked row straight into its array slot. mLastType holds
 * the current choice, starting from defaultType. A listener, if set, hears of each change, and
 * clicking the row that is already chosen does nothing. setHide only hides a row and leaves the
 * current choice as it was.
 */
package com.selnevik.firemall.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;

public class PayMethodHelper implements View.OnClickListener {

    /**
     * Index of the checked row; getCurPayType returns it and onClick uses it to uncheck the
     * previous row.
     */
    private int mLastType;

    /**
     * These values must stay 0, 1 and 2 in this order, because they index mViews in the order
     * built in the constructor.
     */
    public static final int YUE = 0;
    public static final int WX = 1;
    public static final int ALI = 2;

    private ViewGroup mYuePay;
    private ViewGroup mWxpay;
    private ViewGroup mAliPay;

    private ViewGroup[] mViews;
    private OnPayTypeSelectedListener mListener;

    public static PayMethodHelper init(ViewGroup methodLayout, int defaultType) {
        return new PayMethodHelper(methodLayout, defaultType);
    }

    /**
     * defaultType must be 0 to 2; any other value makes setDefaultPay index past mViews and throw.
     */
    private PayMethodHelper(ViewGroup methodLayout, int defaultType) {
        mLastType = defaultType;
        mYuePay = (ViewGroup) methodLayout.findViewById(R.id.layout_yue_pay);
        mWxpay = (ViewGroup) methodLayout.findViewById(R.id.layout_wx_pay);
        mAliPay = (ViewGroup) methodLayout.findViewById(R.id.layout_ali_pay);

        mYuePay.setOnClickListener(this);
        mWxpay.setOnClickListener(this);
        mAliPay.setOnClickListener(this);

        mYuePay.setTag(YUE);
        mWxpay.setTag(WX);
        mAliPay.setTag(ALI);

        mViews = new ViewGroup[] { mYuePay, mWxpay, mAliPay };

        setDefaultPay(defaultType);
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed index set in the constructor, so it can be used directly as an
        // index into mViews.
        int type = (int) v.getTag();
        if (mLastType != type) {
            // The new row is checked before the old one is cleared. For example, going from YUE
            // (0) to ALI (2) gives mViews[2] ic_checked and mViews[0] ic_unchecked, the listener
            // receives 2, and mLastType becomes 2.
            setChecked(mViews[type], true);
            setChecked(mViews[mLastType], false);
            if (mListener != null) {
                mListener.onPayTypeSelected(type);
            }
            mLastType = type;
        }
    }

    public void setOnPayTypeListener(OnPayTypeSelectedListener listener) {
        this.mListener = listener;
    }

    public int getCurPayType() {
        return mLastType;
    }

    /**
     * Writes the given balance string, wrapped in fixed text, into tv_yue inside the balance row.
     */
    public void setYue(String yue) {
        ((TextView) mYuePay.findViewById(R.id.tv_yue)).setText("（当前余额￥" + yue + "）");
    }

    /**
     * Only marks the given row; the other rows keep whatever icon the layout gives them.
     */
    private void setDefaultPay(int type) {
        ViewGroup view = mViews[type];
        setChecked(view, true);
    }

    /**
     * 设置不显示那种支付
     * 
     * @param payType
     */
    public void setHide(int payType) {
        // mLastType is not changed here, so a hidden row can still be reported as the current
        // type.
        switch (payType) {
        case YUE:
            mYuePay.setVisibility(View.GONE);
            break;
        case WX:
            mWxpay.setVisibility(View.GONE);
            break;
        case ALI:
            mAliPay.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * Expects the check icon to be the last child of each row and an ImageView; any other layout
     * makes the cast throw ClassCastException.
     */
    private void setChecked(ViewGroup view, boolean checked) {
        ImageView tag = (ImageView) view.getChildAt(view.getChildCount() - 1);
        if (checked) {
            tag.setImageResource(R.drawable.ic_checked);
        } else {
            tag.setImageResource(R.drawable.ic_unchecked);
        }
    }

    public interface OnPayTypeSelectedListener {
        void onPayTypeSelected(int type);
    }
}

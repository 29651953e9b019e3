/*
 * A ViewSwitcher that shows a winner notice: showData fills the hidden child with the nickname and
 * prize and then swaps it in. Both children must contain a TextView with id tv_user_name.
 */
package com.selnevik.firemall.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.PointMallIndex;
import com.selnevik.firemall.global.MyApplication;

public class PointMallSwitcher extends ViewSwitcher {

    public PointMallSwitcher(Context context) {
        super(context);
    }

    public PointMallSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showData(PointMallIndex.DataBean.WinInfosBean bean){
        View nextView = getNextView();
        nextView.setVisibility(VISIBLE);

        // The nickname starts at index 3, after the two-character prefix and a space, so for the
        // nickname "abc" the colored span covers indexes 3 to 6.
        SpannableString content = new SpannableString("恭喜 " + bean.nickname + " 获得 "  + bean.goodsName);
        content.setSpan(new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.textcolor_content))
                ,3,3+bean.nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)nextView.findViewById(R.id.tv_user_name)).setText(content);
        // The child that was just filled becomes the visible one.
        showNext();
    }
}

/*
 * Drops a list of banks, each shown as a name and an icon, below an anchor view in a PopupWindow
 * that is 60% of the screen wide. The constructor builds the ListView, sizes and configures the
 * window, and attaches an adapter that reads from the given list. show() places the popup under
 * the anchor.
 */
package com.selnevik.firemall.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.BankListBean;
import com.selnevik.firemall.listener.OnConfrimListener;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.ScreenUtils;
import com.selnevik.firemall.widget.WheelView;

import java.util.List;

public class PopUpBanks extends PopupWindow  {
    private WheelView mWvYear;
    private WheelView mWvMounth;
    private Context mContext;
    private String mSelecYear;
    private String mSelectMounth;
    private OnConfrimListener listener;
    private ListView listView;
    private final int mScreenWidth;
    private int mWidth;
    /**
     * Held by reference, not copied; the adapter reads rows straight from it, and getData()
     * returns the same list.
     */
    private List<BankListBean.DataBean> mData;

    public PopUpBanks(Context context, List<BankListBean.DataBean> data) {
        mContext = context;
        mScreenWidth=ScreenUtils.getScreenWidth(context);

        listView =new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setBackgroundResource(R.drawable.bg_pop);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.divider_color)));
        listView.setDividerHeight(Dip2PxUtils.dip2px(context,1));
        // 60% of the screen width, truncated to an int: a 1080 px screen gives 648 px.
        mWidth= (int) (mScreenWidth*0.6);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(listView);
        setWidth(mWidth);

        setHeight(ScreenUtils.getScreenWidth(context));
        // Focusable and outside-touchable, together with the transparent background set below, let
        // a tap outside the popup or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        mData = data;
        listView.setAdapter(new BankAdapter());
    }

    public ListView getListView() {
        return listView;
    }

    public List<BankListBean.DataBean> getData() {
        return mData;
    }

    public void show(View anchor) {
        // The x offset is measured from the anchor's left edge, so the popup is centred on screen
        // when the anchor starts at the screen's left edge. On a 1080 px screen it is shifted
        // (1080 - 648) / 2 = 216 px, and it sits 1 dp below the anchor.
        showAsDropDown(anchor,(mScreenWidth-mWidth)/2, Dip2PxUtils.dip2px(mContext,1));
    }

    private class BankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered; a recycled row has its name
            // and icon overwritten for the new position.
            if(convertView==null){
                convertView = View.inflate(mContext, R.layout.item_bank, null);
            }
            ImageView iv_main=(ImageView) convertView.findViewById(R.id.iv_main);
            TextView tv_name=(TextView) convertView.findViewById(R.id.tv_name);
            BankListBean.DataBean dataBean = mData.get(position);
            tv_name.setText(dataBean.name);
            BitmapHelper.getBitmapUtils().display(iv_main,dataBean.icon);

            return convertView;
        }
    }
}

/*
 * Lists account records of one of two kinds: wallet changes from list, or coin deals from
 * sugarlist. When list is non-null it alone drives the count, the items and the binding; otherwise
 * sugarlist does. Each row shows the reason, the creation time as yyyy-MM-dd HH:mm:ss and a signed
 * amount, whose colour sets gains apart from other changes.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.MyPurseSearchBean;
import com.selnevik.firemall.bean.MySugarCoinSearchBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyRecordsInfoAdapter extends BaseAdapter {
    private Context context;
    private List<MyPurseSearchBean.DataBean.SysStudentAccountDetailsBean> list;
    private List<MySugarCoinSearchBean.DataBean.SysStudentDealDetailsBean> sugarlist;
    /**
     * Shared formatter for the primitive-long getDateToString; it uses the device's default time
     * zone and locale.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public MyRecordsInfoAdapter(List<MyPurseSearchBean.DataBean.SysStudentAccountDetailsBean> list,
                                List<MySugarCoinSearchBean.DataBean.SysStudentDealDetailsBean> sugarlist,
                                Context context) {
        this.list = list;
        this.sugarlist = sugarlist;
        this.context = context;
    }

    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    @Override
    public int getCount() {
        // list takes precedence: a non-null list, even an empty one, means sugarlist is ignored.
        return list != null?list.size():sugarlist.size();
    }

    @Override
    public Object getItem(int position) {
        return list != null?list.get(position):sugarlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_myrecords_info, null);
        }
        // getHolder reuses the holder in the tag or creates and stores one, so the views are
        // looked up only once per row view.
        ViewHolder viewHolder = ViewHolder.getHolder(convertView);
        if (list != null) {//钱包
            viewHolder.tv_reason.setText(list.get(position).getChangeReason() );
            viewHolder.tv_createtime.setText(getDateToString(list.get(position).getCreateTime()));
            // The wallet amount is a string. It is parsed only to choose the sign and the colour,
            // and the original text is shown. E.g. "5.00" becomes "+5.00" in the gain colour, "-3"
            // stays "-3" in the neutral colour, and zero counts as not positive.
            String changeAmount = list.get(position).getChangeAmount();
            if( changeAmount !=null ){
                if(Double.parseDouble(changeAmount) > 0 ) {
                    viewHolder.tv_changesum.setText("+"+changeAmount);
                    viewHolder.tv_changesum.setTextColor(Color.parseColor("#FFFF0202"));
                }else {
                    viewHolder.tv_changesum.setText(""+changeAmount);
                    viewHolder.tv_changesum.setTextColor(Color.parseColor("#FF4E4E4E"));
                }
            } else {
                // A null amount shows blank in the neutral colour, so a reused row drops the
                // previous record's amount.
                viewHolder.tv_changesum.setText("");
                viewHolder.tv_changesum.setTextColor(Color.parseColor("#FF4E4E4E"));
            }


        } else {
            viewHolder.tv_reason.setText(sugarlist.get(position).getReason() );
            viewHolder.tv_createtime.setText(getDateToString(sugarlist.get(position).getCreateTime()));
            // Coin amounts are integers: 10 shows as "+10", while 0 and negative values are shown
            // as they are, in the neutral colour.
            int tb = sugarlist.get(position).getTb();
            if( tb > 0) {
                viewHolder.tv_changesum.setText("+"+ tb);
                viewHolder.tv_changesum.setTextColor(Color.parseColor("#FFFF0202"));
            }else {
                viewHolder.tv_changesum.setText(""+tb);
                viewHolder.tv_changesum.setTextColor(Color.parseColor("#FF4E4E4E"));
            }
        }

        return convertView;
    }

    /**
     * Boxed overload that builds its own formatter on each call; Java picks between this and the
     * long version by the argument's static type.
     */
    public String getDateToString(Long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sf.format(d);
    }

    public static class ViewHolder {
        public TextView tv_reason;
        public TextView tv_createtime;
        public TextView tv_changesum;

        private ViewHolder(View itemview) {
            tv_reason = itemview.findViewById(R.id.reason_myrecords);
            tv_createtime = itemview.findViewById(R.id.createtime_myrecords);
            tv_changesum = itemview.findViewById(R.id.changesum_myrecords);

        }
        /**
         * Returns the holder kept in the view's tag, creating and tagging one the first time that
         * view is seen.
         */
        public static ViewHolder getHolder(View convertview) {
            ViewHolder viewHolder = (ViewHolder) convertview.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertview);
                convertview.setTag(viewHolder);
            }
            return viewHolder;
        }
    }

}

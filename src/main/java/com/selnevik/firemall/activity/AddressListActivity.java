/*
 * Lists the member's saved addresses and lets each one be edited, deleted or marked default. When
 * opened with isFromShop, a tapped address is instead returned to the caller. The list is fetched
 * under the tag "get_adr" by initdata, which runs from both onCreate and onResume, so it reloads
 * after returning from the add and edit screens. Row buttons in MyAdrAdapter store their row index
 * in temPostion or DeletePosition and post "default" or "delete". onSuccess reads those fields
 * when the matching reply arrives, updates the shared data list and refreshes the adapter. The
 * plus icon opens AddAddressActivity and passes isFromShop along.
 */
package com.selnevik.firemall.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.AddressBean;
import com.selnevik.firemall.bean.DeleteAdrBean;
import com.selnevik.firemall.bean.FindMallAdrBean;
import com.selnevik.firemall.bean.GetAdrListBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity implements View.OnClickListener {


    private ListView lv_adr;

    private FindMallAdrBean findMallAdrBean;
    /**
     * The list shared by onSuccess, the item click listener and the adapter. It is replaced on
     * every successful fetch.
     */
    private List<FindMallAdrBean.DataBean> data;
    private MyAdrAdapter adapter;
    /**
     * Holds the bean of the row most recently bound in getView.
     */
    private FindMallAdrBean.DataBean dataBean;
    /**
     * Row index waiting for the "default" reply; a second tap before that reply arrives overwrites
     * it.
     */
    private int temPostion;//临时id用来在setdefault的时候来改变他在data中的数据
    /**
     * Row index captured when a deletion is confirmed and read when the "delete" reply arrives.
     */
    private int DeletePosition;
    /**
     * One holder shared across getView calls; each call reassigns it before use.
     */
    ViewHolder viewHolder;

    private boolean isFromShop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_adr);
        isFromShop = getIntent().getBooleanExtra("isFromShop", false);
        inittitle();
        initdata();


    }

    private void inittitle() {
        // The share icon is reused as the add button; onClick matches it by R.id.iv_share.
        ImageView iv_right2 = (ImageView) findViewById(R.id.iv_share);

        iv_right2.setImageResource(R.drawable.plus_icon);
        iv_right2.setVisibility(View.VISIBLE);
        iv_right2.setOnClickListener(this);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        lv_adr = (ListView) findViewById(R.id.lv_adr);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("地址管理");


    }

    private void initdata() {

        // The member id comes from SPUtil with an empty default. The refreshes inside onSuccess
        // use the application's memId instead.
        request.post("get_adr", "http://api.shop.example/zbds//portal/api/mall/malladdress/findmalladdresss",
                new GetAdrListBean(new GetAdrListBean.MallAddressBean(SPUtil.getString(this, "mem_id", ""))));
    }

    @Override
    public void onSuccess(Result result) {

        switch (result.tag) {
            case "get_adr":
                Gson gson = new Gson();
                findMallAdrBean = gson.fromJson(result.result, FindMallAdrBean.class);
                // Only status 1 replaces data and rebinds the list; any other status shows a
                // failure toast and keeps the current rows.
                if (findMallAdrBean.getStatus() == 1) {
                    data = findMallAdrBean.getData();
                    // When data is null, no new adapter is set, so the list view keeps any adapter
                    // it already had.
                    if (data != null) {
                        adapter = new MyAdrAdapter();
                        lv_adr.setAdapter(adapter);
                    }
                    // The listener is reinstalled on each successful fetch. It reads data at click
                    // time, so it always indexes the latest list.
                    lv_adr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // In shop mode, the tapped address is packed into an AddressBean,
                            // returned with RESULT_OK, and the screen closes. Otherwise the row
                            // opens UpdateAddressActivity with the bean serialized as "dataBean".
                            if (isFromShop) {
                                FindMallAdrBean.DataBean dataBean = data.get(position);
                                String addressId = dataBean.getId();
                                String phone = dataBean.getPhone();
                                String name = dataBean.getName();
                                String address = dataBean.getFullAddress();

                                Intent intent = new Intent();
                                AddressBean addressBean = new AddressBean(addressId, name, phone, address);
                                intent.putExtra("address", addressBean);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("dataBean", (Serializable) data.get(position));
                                intent.setClass(AddressListActivity.this, UpdateAddressActivity.class);
                                startActivity(intent);

                            }
                        }
                    });
                } else {
                    ToastUtils.showToast("请求失败");
                }
                break;
            case "default":
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        // After the server confirms, every row's flag is cleared and only
                        // temPostion is set, so exactly one row is default locally without a
                        // re-fetch. For example, with rows 0 to 2 and row 0 as default, tapping
                        // row 2 leaves only row 2 flagged.
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setIsDefault(0);
                        }
                        data.get(temPostion).setIsDefault(1);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showToast("设置默认地址成功");
                    } else {
                        // On refusal, the list is fetched again so each checkbox matches the
                        // server. This matters because the tap has already toggled the box on
                        // screen.
                        ToastUtils.showToast("设置默认失败");
                        request.post("get_adr", "http://api.shop.example/zbds//portal/api/mall/malladdress/findmalladdresss",
                                new GetAdrListBean(new GetAdrListBean.MallAddressBean(MyApplication.getInstance().getMemId())));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "delete":
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        ToastUtils.showToast("删除成功");
                        // The row is removed at once for quick feedback, and then the whole list
                        // is fetched again from the server.
                        data.remove(DeletePosition);
                        adapter.notifyDataSetChanged();
                        request.post("get_adr", "http://api.shop.example/zbds//portal/api/mall/malladdress/findmalladdresss",
                                new GetAdrListBean(new GetAdrListBean.MallAddressBean(MyApplication.getInstance().getMemId())));
                    } else {
                        ToastUtils.showToast("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void onFailed() {
        ToastUtils.showToast("网络连接失败");
    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_share:
                Intent intent1 = new Intent();
                intent1.setClass(this, AddAddressActivity.class);
                intent1.putExtra("isFromShop", isFromShop);
                startActivity(intent1);
                break;
        }

    }

    public class MyAdrAdapter extends BaseAdapter {
        private AlertDialog dialog;

        @Override
        public int getCount() {
            // Reads the shared list directly. After data.remove, the count drops by one on
            // notifyDataSetChanged.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New rows are inflated and get a holder saved in their tag; recycled rows take their
            // holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(AddressListActivity.this).inflate(R.layout.myadritem, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_adr_name);
                viewHolder.adr = (TextView) convertView.findViewById(R.id.tv_adrress);
                viewHolder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
                viewHolder.tv_edit = convertView.findViewById(R.id.tv_right);
                viewHolder.tv_delete = convertView.findViewById(R.id.tv_delete);
                viewHolder.layout_bottom = convertView.findViewById(R.id.layout_bottom);
                viewHolder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            dataBean =  data.get(position);
            // Shop mode hides the default checkbox and the delete button, leaving only the edit
            // action and the item tap.
            if (isFromShop) {
                viewHolder.cb_check.setVisibility(View.GONE);
                viewHolder.tv_delete.setVisibility(View.GONE);
            } else {
                viewHolder.cb_check.setVisibility(View.VISIBLE);
                viewHolder.tv_delete.setVisibility(View.VISIBLE);
            }


            // Listeners are reattached on every bind because a recycled row can now show a
            // different position. The captured position is always the one being bound.
            viewHolder.cb_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temPostion = position;
                    // Always sends flag 1. Clearing the old default is left to the server, and the
                    // local clearing happens in the reply.
                    request.post("default", "http://api.shop.example/zbds//portal/api/mall/malladdress/updatemalladdress",
                            new UpdateBean(data.get(position).getId(), MyApplication.getInstance().getMemId(), 1));
                }
            });
            viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("dataBean", (Serializable) data.get(position));
                    intent.setClass(AddressListActivity.this, UpdateAddressActivity.class);
                    intent.putExtra("isFromShop", isFromShop);
                    startActivity(intent);
                }
            });
            viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is posted only from the confirm button. DeletePosition is set
                    // there, just before the post.
                    dialog = new AlertDialog.Builder(AddressListActivity.this)
                            .setMessage("确认要删除地址吗")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DeletePosition = position;
                                    DeleteAdrBean deleteAdrBean1 = new DeleteAdrBean();
                                    // The ids array holds only this row's address id.
                                    String[] idss = {data.get(position).getId()};

                                    deleteAdrBean1.ids = idss;
                                    request.post("delete", "http://api.shop.example/zbds//portal/api/mall/malladdress/deletemalladdresss", deleteAdrBean1);

                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
            // The checkbox state and label are always reset from the bean, which undoes any toggle
            // that was not confirmed once the list redraws.
            if (dataBean.getIsDefault() == 1) {
                viewHolder.cb_check.setChecked(true);
                viewHolder.cb_check.setText("默认地址");
            } else {
                viewHolder.cb_check.setChecked(false);
                viewHolder.cb_check.setText("设为默认地址");
            }
            // Shows the name and phone joined by a comma.
            viewHolder.name.setText(dataBean.getName() + "," + dataBean.getPhone());
            viewHolder.adr.setText(dataBean.getFullAddress());

            return convertView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initdata();
    }

    class ViewHolder {
        public View tv_delete, tv_edit, layout_bottom;
        public TextView name, adr, tv_default;
        public CheckBox cb_check;
    }

    /**
     * Request body for the default-address update: the address id, the member id and the flag.
     */
    class UpdateBean {
        public UpdateBean(String id, String memberId, int isDefault) {
            this.id = id;
            this.memberId = memberId;
            this.isDefault = isDefault;
        }

        private String id;
        private String memberId;
        private int isDefault;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }
    }
}

/*
 * Three-step region picker: it loads the top level, each tap requests the children of the tapped
 * row, and a third tap returns the chosen names and ids to the caller. Every answer arrives in
 * onSuccess, where its tag sets addressflag, the list is replaced, and one item-click listener is
 * installed that reads addressflag and data at tap time. The first two taps send the tapped id as
 * the shared requestBean's parentId. The result goes back with result code 1 and the extras "adr",
 * "provinceId", "cityId" and "areaId".
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.ChooseAdrAdapter;
import com.selnevik.firemall.bean.CityBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.ToastUtils;

import java.util.List;

public class ChooseAddressActivity extends BaseActivity {

    private ListView lv_listview;
    private CityBean cityBean;
    private List<CityBean.DataBean> data;
    private ChooseAdrAdapter adapter;
    /**
     * Name picked at the first level; together with privnce and area it forms the "adr" string.
     */
    private String address;
    private String addressflag;
    private String privnce;
    private String city;
    private String area;
    private boolean isFromShop;
    /**
     * Ids picked at each level, returned as int extras.
     */
    private int provinceId;
    private int cityId;
    private int areaId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_address);
        isFromShop = getIntent().getBooleanExtra("isFromShop",false);
        //初始化标题
        inittitle();
        //初始化数据
        initdata();

    }

    //初始化标题
    private void inittitle() {
        TextView tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setText("选择地区");
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        lv_listview = (ListView) findViewById(R.id.lv_adr_listview);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //初始化数据
    private void initdata() {
        // The first request is tagged "city", so its answer makes taps request the next level.
        request.post("city", "http://api.shop.example/zbds//portal/api/my/region/findprov", null);
    }

    @Override
    public void onSuccess(Result result) {
        Gson gson = new  Gson();
        // Gson parses the body into CityBean, which supplies both the status and the list.
        cityBean = gson.fromJson(result.result, CityBean.class);
        // Tag chain: a "city" answer makes a tap post "privnce", a "privnce" answer makes a tap
        // post "area", and an "area" answer makes a tap return the result. Only status 1 moves
        // the level on or touches the list. Any other status shows a toast and leaves the current
        // list, its level and the listener in place.
        if (cityBean.getStatus() == 1) {
            switch (result.tag) {
                case "city":
                    addressflag = "city";
                    break;
                case "privnce":
                    addressflag = "privnce";
                    break;
                case "area":
                    addressflag = "area";
                    break;
            }
            data = cityBean.getData();
            // An empty list leaves the previous adapter on screen, but data now holds the empty
            // list, so taps do nothing until a new answer arrives.
            if (data != null && data.size() > 0) {
                adapter = new ChooseAdrAdapter(data, ChooseAddressActivity.this);
                lv_listview.setAdapter(adapter);
            }
            lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (addressflag.equals("city")){
                        if (data != null && data.size() > 0) {
                            // The tapped id becomes parentId for the next request and is kept as
                            // provinceId.
                            requestBean.parentId = data.get(position).getId();
                            provinceId = data.get(position).getId();
                            String name = data.get(position).getName();
                            // Both deeper levels use the same endpoint; only the tag tells which
                            // level the answer belongs to.
                            request.post("privnce", "http://api.shop.example/zbds//portal/api/my/region/findcity", requestBean);
                            address = name;
                        }
                    }else if (addressflag.equals("privnce")){
                        if (data != null && data.size() > 0) {
                            // Same step one level down: the tapped id becomes parentId and is kept
                            // as cityId.
                            requestBean.parentId = data.get(position).getId();
                            cityId = data.get(position).getId();
                            String privnceName = data.get(position).getName();
                            request.post("area", "http://api.shop.example/zbds//portal/api/my/region/findcity", requestBean);
                            privnce = privnceName;
                        }
                    }else if (addressflag.equals("area")){
                        if (data != null && data.size() > 0) {
                            String areaName = data.get(position).getName();
                            areaId = data.get(position).getId();
                            area = areaName;
                            Intent intent = new Intent();
                            // Names are joined by single spaces; for example, "A", "B" and "C"
                            // give "A B C".
                            intent.putExtra("adr", address + " " + privnce + " " + area);
                            intent.putExtra("provinceId", provinceId);
                            intent.putExtra("cityId", cityId);
                            intent.putExtra("areaId", areaId);
                            // The caller receives result code 1 with the extras above, and finish
                            // closes the picker.
                            setResult(1, intent);
                            finish();
                        }
                    }
                }
            });
        }else {
            ToastUtils.showToast("请求失败");
        }
    }

    @Override
    public void onFailed() {
        // A failed connection only shows a toast and leaves the current level and list in place.
        ToastUtils.showToast("网络连接失败");
    }

    @Override
    public void onError() {

    }
}

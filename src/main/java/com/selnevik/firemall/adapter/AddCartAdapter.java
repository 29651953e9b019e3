/*
 * Builds one row per AddCartListBean, each holding a title and a CategoryLayout filled with one
 * radio button per spec value. A row's button starts checked when its value id equals the bean's
 * checkId. Tapping a button writes that value's id and value back into the bean and posts
 * UPDATE_GOODS to the Handler given by the owner. The adapter never calls notifyDataSetChanged
 * itself, so any redraw is left to whoever handles that message.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.AddCartListBean;
import com.selnevik.firemall.bean.SpecListBean;
import com.selnevik.firemall.widget.CategoryLayout;

import java.util.List;

public class AddCartAdapter extends BaseAdapter {

	private Context context;
	private List<AddCartListBean> list;
	/**
	 * Message.what posted to the handler after a spec value is chosen.
	 */
	public final static int UPDATE_GOODS = 1;
	private Handler handler;

	public AddCartAdapter(Handler handler,Context context, List<AddCartListBean> list) {
		this.handler=handler;
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}



	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so buttons are never
		// added on top of those in an earlier CategoryLayout.
		View view = View.inflate(context, R.layout.view_catogory_cart, null);
		final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		CategoryLayout categoryLayout = (CategoryLayout) view.findViewById(R.id.category);
		AddCartListBean addCartListBean = list.get(position);
		boolean isEmpty = addCartListBean.isEmpty;
		// Rows flagged isEmpty are hidden with INVISIBLE, which still keeps their layout space,
		// and get a single radio button labelled "kong".
		if (isEmpty) {
			// placeholder row kept invisible
			view.setVisibility(View.INVISIBLE);
			for (int i = 0; i < 1; i++) {
				RadioButton radioButton = (RadioButton) View.inflate(context, R.layout.radiobutton_addcart, null);
				radioButton.setText("kong");
				categoryLayout.addView(radioButton);
			}
		}else{
			view.setVisibility(View.VISIBLE);
			tv_title.setText(addCartListBean.name);
			String checkId = addCartListBean.checkId;
			List<SpecListBean.SpecValueEntity> specEntity = addCartListBean.specEntity;
			for (int i = 0; i < specEntity.size(); i++) {
				RadioButton radioButton = (RadioButton) View.inflate(context, R.layout.radiobutton_addcart, null);
				final SpecListBean.SpecValueEntity specValueEntity = specEntity.get(i);
				String id = specValueEntity.id;
				radioButton.setText(specValueEntity.value);
				categoryLayout.addView(radioButton);
				// The null check keeps a value without an id from being checked. If checkId
				// matches no value, no button in the row starts checked.
				if (id!=null&&id.equals(checkId)) {
					radioButton.setChecked(true);
				}
				
				final int finalI = i;
				radioButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The bean and value are looked up again at click time by the captured row
						// position and index. The write therefore goes to whatever element the
						// list holds at that position then.
						AddCartListBean addCartListBean = list.get(position);
						List<SpecListBean.SpecValueEntity> specEntity = addCartListBean.specEntity;
						SpecListBean.SpecValueEntity specValueEntity = specEntity.get(finalI);
						addCartListBean.checkId=specValueEntity.id;
						addCartListBean.checkValue=specValueEntity.value;
						Message msg = Message.obtain();
						msg.what=UPDATE_GOODS;
						handler.sendMessage(msg);
					}
				});
			}
		}
		return view;
	}
}

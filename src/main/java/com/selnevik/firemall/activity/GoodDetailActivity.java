/*
 * Shows one product's detail screen: it reads the "id" extra, builds a description fragment and a
 * comment fragment as two tabs, posts a detail request, and fills the image pager, name, prices,
 * collect star, comment count and share data when the response arrives. Tab clicks go through
 * chagePage, which shows or adds the chosen fragment and hides the one at mLastTab. Collect,
 * uncollect and detail requests share one onSuccess callback and are told apart by their tags. The
 * add-to-cart and buy-now buttons open AddCartUtils with either the spec picked in its dialog or
 * the id extra.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.GoodDetailTopBean;
import com.selnevik.firemall.bean.GoodDetailTopBean.Data;
import com.selnevik.firemall.bean.GoodDetailTopBean.GoodImages;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.ShareBean;
import com.selnevik.firemall.fragment.BaseFragment;
import com.selnevik.firemall.fragment.GoodDetailCommentFragment;
import com.selnevik.firemall.fragment.GoodDetailDesFragment;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.AddCartUtils;
import com.selnevik.firemall.utils.AddCartUtils.OnSpecCheckedListener;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ShareDialogUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup.ResultState;
import com.selnevik.firemall.widget.indicator.CirclePageIndicator;
import com.selnevik.firemall.widget.scrollablelayout.ScrollableLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailActivity extends BaseActivity implements OnClickListener{
	/**
	 * Fragments keyed by tab index, 0 for description and 1 for comments; intFrag must fill it
	 * before chagePage reads from it.
	 */
	private SparseArray<BaseFragment> mFragCache=new SparseArray<BaseFragment>();
	/**
	 * Tab titles by index; the second is rebuilt with the real comment count once details load.
	 */
	private String[] mTitles={"图文详情","评价(0)"};
	/**
	 * Unselected and selected icons, indexed like mTitles.
	 */
	private int[] mIvRes={R.drawable.ic_gallery_,R.drawable.ic_msg2};
	private int[] mIvResChecked={R.drawable.ic_gallery_checked,R.drawable.ic_msg2_checked};
	/**
	 * Index of the tab now shown; chagePage reads it as the fragment to hide, so it changes only
	 * after chagePage returns.
	 */
	private int mLastTab=0;
	private ViewGroup mTab;
	private ViewPager mPage;
	private CirclePageIndicator mIndicator;
	private ImageAdapter mImageAdaper;
	private ScrollableLayout mScrollableLayout;
	private TextView mGoodName;
	private TextView mPlatformPrice;
	private TextView mMarketPrice;
	private AddCartUtils mAddcartUtil;
	/**
	 * Spec id last picked in the AddCartUtils dialog; null until the listener fires, and once set
	 * it is used instead of mTypeId for cart and buy actions.
	 */
	private String mChangeSpecId;
	/**
	 * isSpec from the detail response as text; "-1" makes the cart and buy clicks do nothing,
	 * other values are parsed as ints.
	 */
	private String mIsSpec;
	private String mGoodType;
	private ImageView mStar;
	private String mGoodId;
	/**
	 * 1 when collected, 0 otherwise; the collect click sends a create request on 0 and a delete
	 * request otherwise.
	 */
	private int mCollectFlag;
	/**
	 * Request tags that onSuccess switches on to route collect responses.
	 */
	private static final String COLLECT="COLLECT";
	private static final String UN_COLLECT="UN_COLLECT";
	private View mAddCart;
	private View mBuyNow;
	/**
	 * The "id" extra, used as the spec id for the detail, description, collect and cart calls.
	 */
	private String mTypeId;
	/**
	 * Null until details are parsed, so a share click before then does nothing.
	 */
	private ShareBean mShareBean;
	private DecimalFormat mFormater;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_detail2);
		TextView title=(TextView) findViewById(R.id.tv_title_center);
		title.setText("商品详情");
		findViewById(R.id.iv_left).setOnClickListener(this);
		View share=findViewById(R.id.iv_share);
		share.setOnClickListener(this);
		share.setVisibility(View.VISIBLE);
		mFormater=new DecimalFormat("0.00");
		mPage=(ViewPager) findViewById(R.id.top_vp);
		mIndicator=(CirclePageIndicator) findViewById(R.id.indicator);
		mGoodName=(TextView) findViewById(R.id.tv_name);
		mPlatformPrice=(TextView) findViewById(R.id.tv_price);
		mMarketPrice=(TextView) findViewById(R.id.tv_yuanjia);
		mScrollableLayout=(ScrollableLayout) findViewById(R.id.scrollable_layout);
		findViewById(R.id.collect).setOnClickListener(this);
		mAddCart = findViewById(R.id.add_cart);
		mAddCart.setOnClickListener(this);
		mBuyNow = findViewById(R.id.buy_now);
		mBuyNow.setOnClickListener(this);
		findViewById(R.id.go_cart).setOnClickListener(this);
		mStar = (ImageView) findViewById(R.id.iv_collect);
		
		mTypeId=getIntent().getStringExtra("id");
		
		mAddcartUtil=new AddCartUtils(this);
		mAddcartUtil.setOnSpecCheckedListener(new OnSpecCheckedListener() {
			@Override
			public void onSpecChecd(String specName, String specId) {
				mChangeSpecId=specId;
			}
		});
		
		// Order matters: the fragments must exist before chagePage(0), and initTab styles tab 0 as
		// selected to match mLastTab being 0.
		intFrag(mTypeId);
		initNet();
		initTab();
		// Because mLastTab is already 0, this first call only adds the description fragment and
		// hides nothing.
		chagePage(0);
	}

	private void intFrag(String typeId) {
		GoodDetailDesFragment desFragment=new GoodDetailDesFragment();
		Bundle args=new Bundle();
		// The description URL is built from the id extra.
		args.putString("url", "http://api.shop.example/zbds//portal/api/mall/goods/graphicdetails/"+typeId+"/1");
		desFragment.setArguments(args);
		mFragCache.put(0, desFragment);
		mFragCache.put(1, new GoodDetailCommentFragment());
	}
	private void initTab() {
		OnClickListener l=new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the child's index, set in the loop below.
				int i=(Integer) v.getTag();
				// Clicking the tab already shown does nothing.
				if(i!=mLastTab){
					TextView title = (TextView) v.findViewById(R.id.tv_title);
					ImageView iv_left = (ImageView) v.findViewById(R.id.iv_left);
					ImageView iv_bottom = (ImageView) v.findViewById(R.id.iv_bottom);
					title.setTextColor(getResources().getColor(R.color.shop_main_color));
					iv_bottom.setVisibility(View.VISIBLE);
					iv_left.setImageResource(mIvResChecked[i]);
					//刚才的那个tab设置成没有选中的样式
					View lastTab = mTab.getChildAt(mLastTab);
					((TextView) lastTab.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.textcolor2));
					lastTab.findViewById(R.id.iv_bottom).setVisibility(View.INVISIBLE);
					((ImageView) lastTab.findViewById(R.id.iv_left)).setImageResource(mIvRes[mLastTab]);
					// Called before mLastTab is updated so chagePage hides the previous tab's
					// fragment.
					chagePage(i);
					mLastTab=i;
				}
			}
		};
		mTab=(ViewGroup) findViewById(R.id.detail_tab);
		// Each child index is used to read mTitles, mIvRes and mIvResChecked, so the container may
		// hold at most two children; this loop runs again after details load and each run styles
		// tab 0 as selected.
		for(int i=0;i<mTab.getChildCount();i++){
			View child=mTab.getChildAt(i);
			child.setOnClickListener(l);
			child.setTag(i);
			TextView title=(TextView) child.findViewById(R.id.tv_title);
			ImageView iv_left=(ImageView) child.findViewById(R.id.iv_left);
			ImageView iv_bottom=(ImageView) child.findViewById(R.id.iv_bottom);
			title.setText(mTitles[i]);
			if(i==0){
				iv_left.setImageResource(mIvResChecked[i]);
				title.setTextColor(getResources().getColor(R.color.shop_main_color));
			}else {
				iv_left.setImageResource(mIvRes[i]);
			}
			if(i==0){
				iv_bottom.setVisibility(View.VISIBLE);
			}else {
				iv_bottom.setVisibility(View.INVISIBLE);
			}
		}
	}

	
	private void chagePage(int index) {

		BaseFragment fragment = mFragCache.get(index);
		// Tells the scrollable layout which fragment's content now scrolls with it.
		mScrollableLayout.getHelper().setCurrentScrollableContainer(fragment);
		// Each fragment is added only on its first display and afterwards just shown or hidden, so
		// it keeps its state between tab switches.
		if (fragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().show(fragment).commit();
		} else {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_good_tmp, fragment).commit();
		}
				
		
		// Skipped when index equals mLastTab, as on the first call.
		if (mLastTab != index) {
			BaseFragment lastFragment = mFragCache.get(mLastTab);
			getSupportFragmentManager().beginTransaction().hide(lastFragment).commit();
		
		}
		
		
		
		
	}
	
	private void initNet() {
		// Stays in the loading state until onSuccess or onError.
		stateView.setCurrentState(ResultState.LOADING);
		RequestBean bean=new RequestBean();
		bean.id=mTypeId;
		// The member id is only sent when the login flag is set.
		if(SPUtil.getBoolean(this, "IS_LOGIN", false)){
			bean.memId=SPUtil.getString(this, "mem_id", "");
		}
		// The URL doubles as the tag that onSuccess matches.
		request.post("http://api.shop.example/zbds//portal/api/mall/goods/detail", "http://api.shop.example/zbds//portal/api/mall/goods/detail", bean);
		
	}
	
	
	
	@Override
	public void onSuccess(Result result) {
		// Every successful response, collect ones included, sets the success state first.
		stateView.setCurrentState(ResultState.SUCESS);
		switch (result.tag) {
		case "http://api.shop.example/zbds//portal/api/mall/goods/detail":
			parseDetailTop(result.result);
			break;
		case COLLECT:
			handleCollect(1,result);
			break;
		case UN_COLLECT:
			handleCollect(0,result);
			break;
			
		default:
			break;
		}
	}
	/**
	 * Flag 1 means collected and 0 means not collected, matching the COLLECT and UN_COLLECT tags.
	 * The star and the flag change only when status is 1.
	 */
	private void handleCollect(int flag,Result result) {
		try {
			// Bad JSON or a missing status throws JSONException, which is caught, so the star and
			// flag stay unchanged.
			JSONObject object = new JSONObject(result.result);
			int status = object.getInt("status");
			
			if(status==1){
				if(flag==1){
					mStar.setImageResource(R.drawable.star_solid_collect);
				}else{
					mStar.setImageResource(R.drawable.star_empty_collect);
				}
				mCollectFlag=flag;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 解析ui
	 * @param result
	 */
	private void parseDetailTop(String result) {
		GoodDetailTopBean b = Json_U.fromJson(result, GoodDetailTopBean.class);
		Data data = b.data;
		if(data!=null){
		    // Exposed through getGoodId.
		    mGoodId = data.id;
		    //商品已下架
		    if(data.isShow==2){
		    	mBuyNow.setBackgroundResource(R.color.textcolor3);
		    	mAddCart.setBackgroundResource(R.color.textcolor3);
		    	OnClickListener l=new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ToastUtils.showCusToast("商品已下架");
					}
				};
				mBuyNow.setOnClickListener(l);
		    	mAddCart.setOnClickListener(l);
		    }
			
			// The collect flag and gallery images come only from the first spec.
			if(data.goodsSpecs!=null&&data.goodsSpecs.size()>0&&data.goodsSpecs.get(0).goodsImages != null){
				
				if(data.goodsSpecs.get(0).collectFlag==1){
					mStar.setImageResource(R.drawable.star_solid_collect);
					mCollectFlag=1;
				}
				
				// The adapter and indicator are bound on the first parse; later parses only notify
				// the existing adapter.
				if(mImageAdaper==null){
					mImageAdaper=new ImageAdapter(data.goodsSpecs.get(0).goodsImages);
					mPage.setAdapter(mImageAdaper);
					mIndicator.setViewPager(mPage);
				}else {
					mImageAdaper.notifyDataSetChanged();
				}
			}
			
			mGoodName.setText(data.name);
			if(data.goodsSpecs!=null&&data.goodsSpecs.size()>0){
			// Prices are parsed as doubles and formatted with "0.00", so 12.5 becomes "12.50".
			mPlatformPrice.setText("￥"+mFormater.format(Double.parseDouble(data.goodsSpecs.get(0).platformPrice)));
			String s="原价：￥"+mFormater.format(Double.parseDouble(data.goodsSpecs.get(0).marketPrice));
			SpannableString sp=new SpannableString(s);
			StrikethroughSpan span=new StrikethroughSpan();
			// The strike starts at index 4, after the four-character label prefix, so in a text
			// like 原价：￥99.00 only "99.00" is struck through.
			sp.setSpan(span, 4, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mMarketPrice.setText(sp);
			}
			mIsSpec = data.isSpec;
			mGoodType = data.goodsType;
			
			// With commentNum 5 the title becomes 评价(5); initTab is rerun to push the new text
			// into the tab.
			mTitles[1]="评价("+data.commentNum+")";
			initTab();
			
			
			String imgUrl=null;
			// The share image is the first image of the first spec, or null when there is none.
			if (data.goodsSpecs!=null&&data.goodsSpecs.size()>0&&data.goodsSpecs.get(0).goodsImages!=null&&data.goodsSpecs.get(0).goodsImages.size()>0) {
				imgUrl=data.goodsSpecs.get(0).goodsImages.get(0).imgUrl;
			}
			String sharetitle=data.name;
			String shareContent=data.shareInfo;
			String sharRurl=null;
			// The share URL stays null when mallGoodsSpec is absent.
			if(data.mallGoodsSpec!=null){
				sharRurl=data.mallGoodsSpec.shareUrl;
			}
			mShareBean=new ShareBean(this, imgUrl, sharetitle, shareContent, sharRurl);
		}
	}
	
	
	
	
	@Override
	public void onError() {
		// An error also sets the success state, leaving the screen visible without loading.
		stateView.setCurrentState(ResultState.SUCESS);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_cart:
			startActivity(new Intent(this,CartActivity.class));
			break;
		case R.id.collect:
			// A logged-out user is sent to login and no request is made.
			if(!SPUtil.getBoolean(this, "IS_LOGIN", false)){
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			if(mCollectFlag==0){
				
				RequestBean bean=new RequestBean();
				bean.memberId=MyApplication.getInstance().getMemId();
				// The create request carries the member id and one spec id, while the delete
				// request sends only a list of spec ids.
				bean.goodsSpecId=mTypeId;
				request.post(COLLECT, "http://api.shop.example/zbds//portal/api/mall/collectgoods/createcollectgoods", bean);
			}else{
				RequestBean bean=new RequestBean();
				bean.goodsSpecIds=new ArrayList<String>();
				bean.goodsSpecIds.add(mTypeId);
				request.post(UN_COLLECT, "http://api.shop.example/zbds//portal/api/mall/collectgoods/deletecollectgoods", bean);
			}
			break;
		case R.id.add_cart:
			
			// Nothing happens until the detail response has set mGoodType.
			if (!"-1".equals(mIsSpec)&&mGoodType!=null) {
				if(mChangeSpecId!=null){
					// isSpec is parsed as an int, or 0 when it is null.
					mAddcartUtil.showCart(mChangeSpecId, mIsSpec!=null?Integer.parseInt(mIsSpec):0, null, null, mGoodType);
				}else if (mIsSpec!=null) {
					mAddcartUtil.showCart(mTypeId, Integer.parseInt(mIsSpec), null, null, mGoodType);
				}else {
					mAddcartUtil.showCart(mTypeId, 0, null, null, mGoodType);
				}
			}
			break;
		case R.id.buy_now:
			// Unlike add_cart, this does not wait for mGoodType; a picked spec is always passed
			// with 0.
			if (!"-1".equals(mIsSpec)) {
				if(mChangeSpecId!=null){
					mAddcartUtil.showCart(mChangeSpecId, 0);
				}else if (mIsSpec==null) {
					mAddcartUtil.showCart(mTypeId, 0);
				}else {
					mAddcartUtil.showCart(mTypeId, Integer.parseInt(mIsSpec));
				}
			}
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_share:
			if(mShareBean!=null){
				ShareDialogUtils.init(mShareBean.context, mShareBean.imgUrl, mShareBean.title, mShareBean.content, mShareBean.url);
				ShareDialogUtils.show();
			}
			break;
		}
	}
	/**
	 * Creates one full-size, center-cropped ImageView per image when the pager asks for it and
	 * removes it when the page is destroyed.
	 */
	class ImageAdapter extends PagerAdapter{
		
		private List<GoodImages> goodsImages;
		public ImageAdapter(List<GoodImages> goodsImages) {
			this.goodsImages=goodsImages;
		}
		@Override
		public int getCount() {
			return goodsImages.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key is its ImageView, as returned from instantiateItem.
			return view==object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image=new ImageView(GoodDetailActivity.this);
			image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			image.setScaleType(ScaleType.CENTER_CROP);
			BitmapHelper.getBitmapUtils().display(image, goodsImages.get(position).imgUrl);
			container.addView(image);
			return image;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	/**
	 * 对外提供商品id
	 * @return
	 */
	public String getGoodId() {
		// Null until parseDetailTop sets it from the response data.
		return mGoodId;
	}
}

/*
 * Fills the lower part of a goods detail screen from a single description request, showing a
 * horizontal strip of store coupons and up to three recommended goods. initNetAndData reads the
 * goods id from the host activity's intent and posts the request tagged BOTTOM. onSuccess builds
 * the coupon views and fills the recommendation slots. Tapping an unclaimed coupon posts a COUPON
 * request, and its reply marks that coupon claimed. mMallMarketingCoupons and mClickCoupon connect
 * each tap to its reply.
 */
package com.selnevik.firemall.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.bean.GoodDetailBottomBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailChildFragment extends BaseFragment
{

	private static final String BOTTOM = "BOTTOM";
	private static final String COUPON = "COUPON";
	private List<GoodDetailBottomBean.MallMarketingCoupons> mMallMarketingCoupons;
	private LinearLayout mCouponLayout;
	private TextView mCouponTitle;
	private View mCouponScroll;
	private LinearLayout mTuijianLayout;
	private String mGoodId;
	private WebView mWeb;
	private View mTvTuijian;
	/**
	 * One listener shared by all unclaimed coupon views; it finds the right coupon through each
	 * view's index tag.
	 */
	private CouponClickListener mCouponClickListener;
	/**
	 * The coupon view tapped most recently; the COUPON reply restyles this view.
	 */
	private View mClickCoupon;
	private View mProgress;
	
	@Override
	public boolean getTitleEnable()
	{
		return false;
	}
	
	@Override
	protected View getFragmentView()
	{
		return View.inflate(context, R.layout.goode_detail_layout2, null); 
	}
	
	@Override
	protected void initView()
	{
		mProgress = fragmentView.findViewById(R.id.progress_reading);
		mCouponLayout = (LinearLayout) fragmentView.findViewById(R.id.coupon_layout);
		mCouponTitle = (TextView) fragmentView.findViewById(R.id.tv_coupon_title);
		mCouponScroll = fragmentView.findViewById(R.id.coupon_scroll);
		mTuijianLayout = (LinearLayout) fragmentView.findViewById(R.id.tuijian_layout);
		mWeb = (WebView) fragmentView.findViewById(R.id.webview);
		mTvTuijian = fragmentView.findViewById(R.id.tv_tuijian);
		initWebView();
		
	}
	
	private void initWebView()
	{
		// Pages are always fetched fresh rather than loaded from cache.
		mWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWeb.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Loads every link inside this WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}
		});
		mWeb.setWebChromeClient(new WebChromeClient());
		mWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWeb.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void initNetAndData()
	{
		RequestBean requestBean = new RequestBean();
		// The host GoodDetailActivity's "id" extra is the goods id of the detail.
		mGoodId = context.getIntent().getStringExtra("id");
		requestBean.id = mGoodId;
		request.post(BOTTOM, "http://api.mall.example/zbds//portal/api/mall/goods/description", requestBean);
	}
	
	@Override
	protected void onSuccess(Result result)
	{
		// The progress indicator is hidden on every outcome, as onFailed and onError do the same.
		mProgress.setVisibility(View.GONE);
		switch (result.tag)
		{
			case BOTTOM:
				GoodDetailBottomBean goodDetailBottomBean = Json_U.fromJson(result.result, GoodDetailBottomBean.class);
				if (goodDetailBottomBean.status == 1)
				{
					GoodDetailBottomBean.Data data = goodDetailBottomBean.data;
					if (data != null)
					{
						mMallMarketingCoupons = data.mallMarketingCoupons;
						if (mMallMarketingCoupons != null && mMallMarketingCoupons.size() > 0)
						{
							if (mCouponClickListener == null )
							{
								mCouponClickListener = new CouponClickListener();
							}
							for (int i = 0; i < mMallMarketingCoupons.size(); i ++)
							{
								GoodDetailBottomBean.MallMarketingCoupons coupon = mMallMarketingCoupons.get(i);
								View view = View.inflate(context, R.layout.item_shop_coupon, null);
								TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
								TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
								TextView tv_coupon = (TextView) view.findViewById(R.id.tv_coupon);
								tv_des.setText("满" + coupon.useMinValue + "立减" + coupon.faceValue);
								tv_price.setText(coupon.faceValue);
								// The tag holds the coupon's index, which CouponClickListener uses
								// both in mMallMarketingCoupons and with getChildAt. Both lookups
								// rely on these views being added to mCouponLayout in list order.
								view.setTag(Integer.valueOf(i));
								mCouponLayout.addView(view);
								// flag 1 or 2 shows the coupon as already claimed and attaches no
								// listener; any other value makes it claimable.
								if (coupon.flag == 1 ||  coupon.flag == 2)
								{
									
									tv_coupon.setText("已领取");
									tv_coupon.setBackgroundColor(getResources().getColor(R.color.textcolor_num));
									tv_coupon.setLineSpacing(Dip2PxUtils.dip2px(context, 10), 1);
								}else
								{
									 view.setOnClickListener(mCouponClickListener);
								}
							}
						}else
						{
							mCouponTitle.setVisibility(View.GONE);
							mCouponScroll.setVisibility(View.GONE);
						}
						
						List<GoodDetailBottomBean.MallGoodsSpec> mallGoodsSpecs = data.mallGoodsSpecs;
						if (mallGoodsSpecs != null && mallGoodsSpecs.size() > 0)
						{
							// At most three specs are shown, one per prebuilt slot, and any
							// further entries are ignored.
							for (int i = 0; i < mallGoodsSpecs.size() && i <= 2; i++)
							{
								final GoodDetailBottomBean.MallGoodsSpec mallGoodsSpec = mallGoodsSpecs.get(i);
								// With the separators in between, i values 0, 1 and 2 map to
								// children 0, 2 and 4.
								View childView = mTuijianLayout.getChildAt(i * 2);// 因为线也是childview，所以这里要 * 2
								childView.setVisibility(View.VISIBLE);
								ImageView main = (ImageView) childView.findViewById(R.id.iv_main);
								TextView name = (TextView) childView.findViewById(R.id.tv_name);
								TextView price = (TextView) childView.findViewById(R.id.tv_price);
								BitmapHelper.getBitmapUtils().display(main, mallGoodsSpec.examplePic);
								price.setText(mallGoodsSpec.platformPrice);
								if (mallGoodsSpec.mallGoods != null)
								{
									name.setText(mallGoodsSpec.mallGoods.name);
								}
								
								childView.setOnClickListener(new View.OnClickListener()
								{
									
									@Override
									public void onClick(View v)
									{
										// Opens the recommended item's detail screen; "goodId" is
										// added only when the spec carries its goods.
										Intent intent = new Intent(context, GoodDetailActivity.class).putExtra("id", mallGoodsSpec.id);
										if (mallGoodsSpec.mallGoods != null)
										{
											intent.putExtra("goodId", mallGoodsSpec.mallGoods.id);
										}
										startActivity(intent);
									}
								});
							}
						}else
						{
							mTvTuijian.setVisibility(View.GONE);
							mTuijianLayout.setVisibility(View.GONE);
						}
					}
				}
				break;
			case COUPON:
				try
				{
					JSONObject jsonObject = new JSONObject(result.result);
					int status = jsonObject.getInt("status");
					// Only a status of 1 shows the toast and restyles the tapped coupon the same
					// way as those already claimed.
					if (status == 1)
					{
						ToastUtils.showToast("领取成功");
						TextView view = (TextView) mClickCoupon.findViewById(R.id.tv_coupon);
						view.setText("已领取");
						view.setBackgroundColor(getResources().getColor(R.color.textcolor_num));
						view.setLineSpacing(Dip2PxUtils.dip2px(context, 10), 1);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
		}
	}
	
	@Override
	protected void onFailed()
	{
		mProgress.setVisibility(View.GONE);
	}
	
	@Override
	protected void onError()
	{
		mProgress.setVisibility(View.GONE);
	}

	class CouponClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// This index was set in onSuccess and also equals the view's child index in
			// mCouponLayout.
			int position = (Integer) v.getTag();
			GoodDetailBottomBean.MallMarketingCoupons MallMarketingCoupons = mMallMarketingCoupons.get(position);
			RequestBean requestBean = new RequestBean();
			requestBean.id = MallMarketingCoupons.id;
			requestBean.type = "0";
			mClickCoupon = mCouponLayout.getChildAt(position);
			
			request.post(COUPON, "http://api.mall.example/zbds//portal/api/mall/coupon/getmallstorecoupon", requestBean);
		}
		
	}
}

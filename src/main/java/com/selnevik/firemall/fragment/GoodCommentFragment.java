/*
 * Shows a paged, pull-to-refresh list of comments on one goods item, filtered by the grade passed
 * in the fragment arguments, and lets the user like a comment. initNetAndData posts a page request
 * tagged LIST, and a row's like button posts a request tagged SURPPORT. onSuccess routes each
 * reply by its tag: a page is merged into mTotalData through handleListData, while a like reply
 * marks the liked entry and repaints its row if that row is on screen. pageNum and isRefresh carry
 * paging state from a request to its reply. The host must be a GoodDetailActivity, because the
 * goods id is read from it.
 */
package com.selnevik.firemall.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.CommentDetailActivity;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.activity.ImageGalleryActivity;
import com.selnevik.firemall.bean.MallCommentBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.GlideUtil;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.LoadMoreListViewMall;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评价
 */
public class GoodCommentFragment extends BaseFragment
{
	/**
	 * Caches a row's child views so getView looks them up once per inflated row and then reuses
	 * them through the view tag.
	 */
	public static class ViewHolder
	{
		public TextView tv_content;
		public View reply;
		public View surpport;
		public TextView tv_reply_num;
		public TextView tv_comment_time;
		public TextView tv_surpport_num;
		public ImageView iv_surpport;
		public TextView tv_time;
		public ImageView iv_head;
		public View iv_container;
		public RatingBar rating;
		public ImageView iv1;
		public ImageView iv2;
		public ImageView iv3;
		public TextView tv_name;
		public TextView good_type;
	}

	private static final String LIST = "LIST";
	private static final String SURPPORT = "SURPPORT";
	private PtrClassicFrameLayout mPtr;
	private LoadMoreListViewMall mListView;
	/**
	 * Page to request next; reset to 1 on pull-to-refresh and otherwise set from the page number
	 * the server echoes back.
	 */
	private int pageNum = 1;
	private static int PAGE_COUNT = 10;// 每页条数
	private List<MallCommentBean.Data> mTotalData = new ArrayList<>();
	private CommentAdapter mAdapter;
	/**
	 * Set when a pull-to-refresh starts so that the next list reply replaces mTotalData instead of
	 * appending to it.
	 */
	private boolean isRefresh;
	private int mGrade;
	/**
	 * List position of the row whose like button was tapped, used to find its on-screen child view
	 * when the reply arrives.
	 */
	private int surportPosition;
	/**
	 * Index into mTotalData of the liked entry; the click handler sets it to the same position as
	 * surportPosition.
	 */
	private int mCurSurpportPosition;

	@Override
	public boolean getTitleEnable()
	{
		return false;
	}

	@Override
	protected View getFragmentView()
	{
		return View.inflate(context, R.layout.fragment_mall_collect, null);
	}

	@Override
	protected void initView()
	{
		stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener()
		{
			
			@Override
			public void onReloadClick()
			{
				initNetAndData();
			}
		});
		// The grade filter comes from the arguments, so the fragment must be created with a Bundle
		// holding "grade".
		mGrade = getArguments().getInt("grade");
		mPtr = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_refresh);
		mPtr.setPtrHandler(new PtrHandler()
		{
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
			{
				// Pull-to-refresh is allowed only when the list has rows, is showing its first
				// row, and that row is not scrolled above the top edge.
				return mListView.getChildCount() > 0 && mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= 0;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				isRefresh = true;
				// A refresh restarts from page 1; handleListData clears the old rows when this
				// reply arrives.
				pageNum = 1;
				initNetAndData();
			}
		});

		mListView = (LoadMoreListViewMall) fragmentView.findViewById(R.id.lv_list);
		mListView.setBackgroundColor(0);
		mListView.setOnLoadMoreListener(new LoadMoreListViewMall.LoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				initNetAndData();
			}
		});
		// Shows the loading state until the first reply; onSuccess switches to success, and
		// onError switches to error only if nothing has loaded.
		stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
	}

	@Override
	protected void initNetAndData()
	{
		RequestBean requestBean = new RequestBean();
		requestBean.grade = mGrade;
		requestBean.pageNum = pageNum;
		requestBean.numPerPage = String.valueOf(PAGE_COUNT);
		// 商品评论
		RequestBean.MallGoodsSpecEntity MallGoodsEntity = requestBean.new MallGoodsSpecEntity();
		// The cast means this fragment works only inside GoodDetailActivity.
		MallGoodsEntity.goodsId = ((GoodDetailActivity) context).getGoodId();
		requestBean.mallGoodsComment = MallGoodsEntity;
		request.post(LIST, "http://api.mall.example/zbds//portal/api/mall/goodscomment/findgoodscommentsgrade", requestBean);
	}

	@Override
	protected void onSuccess(Result result)
	{
		stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
		// Ends any refresh animation for either tag, since a like reply also passes through here.
		mPtr.refreshComplete();
		switch (result.tag)
		{
			case LIST:
				handleListData(result.result);
				break;
			case SURPPORT:
				try
				{
					JSONObject jsonObject = new JSONObject(result.result);
					int status = jsonObject.getInt("status");
					if (status == 1)
					{
						MallCommentBean.Data data = mTotalData.get(mCurSurpportPosition);
						data.flag = 1;
						// The count is kept as a string: an empty value becomes "1", otherwise it
						// is parsed and incremented, so "4" becomes "5".
						if (TextUtils.isEmpty(data.supports))
						{
							data.supports = "1";
						}
						else
						{
							data.supports = String.valueOf(Integer.parseInt(data.supports) + 1);
						}
						int firstVisiblePosition = mListView.getFirstVisiblePosition();
						// Maps the visible window to list positions: with first visible 6 and 4
						// children, rows 6 to 9 are on screen, so a liked row 8 is child index 2.
						int lastVisiblePosition = mListView.getChildCount() + firstVisiblePosition - 1;
						// Only an on-screen row is patched directly; an off-screen row picks up
						// flag and supports from the data the next time getView binds it.
						if (surportPosition >= firstVisiblePosition && surportPosition <= lastVisiblePosition)
						{
							View itemView = mListView.getChildAt(surportPosition - firstVisiblePosition);
							ImageView heart = (ImageView) itemView.findViewById(R.id.iv_surpport);
							itemView.findViewById(R.id.surpport).setClickable(false);
							TextView num = (TextView) itemView.findViewById(R.id.tv_surpport_num);
							heart.setImageResource(R.drawable.heart_solid);
							num.setText(data.supports);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Parses one page reply; a status other than 1 or a missing data list leaves both the list and
	 * pageNum untouched.
	 */
	private void handleListData(String result)
	{
		MallCommentBean obj = Json_U.fromJson(result, MallCommentBean.class);
		if (obj.status == 1 && obj.data != null)
		{
			if (isRefresh)
			{
				isRefresh = false;
				// Clearing before appending makes the refreshed first page replace the old rows.
				mTotalData.clear();
				if (mAdapter != null)
				{
					mAdapter.notifyDataSetChanged();
				}
			}
			List<MallCommentBean.Data> data = obj.data;
			// An empty page hides the footer on page 1 or stops load-more on later pages.
			if (data.size() == 0)
			{
				if (pageNum == 1)
				{
					mListView.setFooterGone();
				}
				else
				{
					mListView.setLoading(false);
				}
				
			}
			else
			{
				// A page shorter than PAGE_COUNT is treated as the last one. With PAGE_COUNT 10, a
				// page of 7 on page 2 disables load-more, while a full page of 10 keeps it
				// enabled.
				if (data.size() < PAGE_COUNT)
				{
					if (pageNum == 1)
					{
						mListView.setFooterGone();
					}
					else
					{
						mListView.setLoading(false);
					}
				}
				else
				{
					mListView.setLoading(true);
				}
				mTotalData.addAll(data);
				// The adapter is created with the first non-empty page and is only notified of
				// changes after that.
				if (mAdapter == null)
				{
					mAdapter = new CommentAdapter();
					mListView.setAdapter(mAdapter);
				}
				else
				{
					mAdapter.notifyDataSetChanged();
				}
			}
			// The next page is the page number the server reports plus one, so a reply for page 2
			// makes the next request ask for page 3.
			pageNum = obj.page.plainPageNum + 1;
		}
	}

	@Override
	protected void onError()
	{
		mPtr.refreshComplete();
		// Keeps already loaded rows visible on failure; the error view appears only when nothing
		// has loaded.
		if (mTotalData.isEmpty())
		{
			stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
		}
	}

	/**
	 * Binds mTotalData entries to item_good_comment rows, using each row's position as its item
	 * id.
	 */
	class CommentAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return mTotalData.size();
		}

		@Override
		public MallCommentBean.Data getItem(int position)
		{
			return mTotalData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Inflates and caches views only for a new row; a recycled row reuses the ViewHolder
			// stored in its tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_good_comment, null);
				holder.good_type = (TextView) convertView.findViewById(R.id.good_type);
				holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
				holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
				holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
				holder.iv_container = convertView.findViewById(R.id.iv_container);
				holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.iv_surpport = (ImageView) convertView.findViewById(R.id.iv_surpport);
				holder.rating = (RatingBar) convertView.findViewById(R.id.rating);
				holder.surpport = convertView.findViewById(R.id.surpport);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_reply_num = (TextView) convertView.findViewById(R.id.tv_reply_num);
				holder.tv_surpport_num = (TextView) convertView.findViewById(R.id.tv_surpport_num);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
				holder.reply = convertView.findViewById(R.id.reply);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			final MallCommentBean.Data item = getItem(position);
			final MallCommentBean.Student student = item.student;
			holder.surpport.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Records which row was tapped so the SURPPORT reply in onSuccess can update
					// that entry and its row.
					surportPosition = position;
					// 点赞
					RequestBean requestBean = new RequestBean();
					assert student != null;
					requestBean.commentId = item.id;
					request.post(SURPPORT, "http://api.mall.example/zbds//portal/api/mall/goodscommentsupport/creategoodscommentsupport", requestBean);
					mCurSurpportPosition = position;
				}
			});
			// flag 1 marks a comment already liked, shown as a solid heart with a non-clickable
			// button. Both branches set the state, so a reused row never keeps the previous
			// entry's look.
			if (item.flag == 1)
			{
				holder.iv_surpport.setImageResource(R.drawable.heart_solid);
				holder.surpport.setClickable(false);
			}
			else
			{
				holder.iv_surpport.setImageResource(R.drawable.heart_empty);
				holder.surpport.setClickable(true);
			}
			
			if (student != null)
			{
				GlideUtil.getInstance().display(holder.iv_head, student.picUrl);
				holder.tv_name.setText(student.nickname);
			}
			holder.rating.setRating(item.evaluation);
			holder.tv_content.setText(item.comment);
			// Builds the spec line from up to three name/value pairs, and each of the first two
			// pairs is followed by a full-width comma. For example, an entry with only A and C
			// gives "name：value，name：value".
			StringBuilder sb = new StringBuilder();
			if (item.mallGoodsSpecAName != null)
			{
				sb.append(item.mallGoodsSpecAName.name).append("：").append(item.mallGoodsSpecAName.value).append("，");
			}
			if (item.mallGoodsSpecBName != null)
			{
				sb.append(item.mallGoodsSpecBName.name).append("：").append(item.mallGoodsSpecBName.value).append("，");
			}
			if (item.mallGoodsSpecCName != null)
			{
				sb.append(item.mallGoodsSpecCName.name).append("：").append(item.mallGoodsSpecCName.value);
			}
			holder.good_type.setText(sb.toString());
			// payTime and createTime are parsed as millisecond timestamps and shown as yyyy-MM-dd.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			if (!TextUtils.isEmpty(item.payTime))
			{
				holder.tv_time.setText("购买日期：" + format.format(new Date(Long.parseLong(item.payTime))));
			}
			if (!TextUtils.isEmpty(item.createTime))
			{
				holder.tv_comment_time.setText(format.format(new Date(Long.parseLong(item.createTime))));
			}
			
			// Shows up to three thumbnails. With no images the strip is hidden; with one or two
			// images the unused slots are set INVISIBLE, so they still take up their space.
			if (item.goodsCommentImages == null || item.goodsCommentImages.size() == 0)
			{
				holder.iv_container.setVisibility(View.GONE);
			}
			else
			{
				holder.iv_container.setVisibility(View.VISIBLE);
				MallCommentBean.GoodsCommentImages goodsCommentImages1 = item.goodsCommentImages.get(0);
				GlideUtil.getInstance().display(holder.iv1, goodsCommentImages1.imgUrl);
				if (item.goodsCommentImages.size() > 1)
				{
					holder.iv2.setVisibility(View.VISIBLE);
					MallCommentBean.GoodsCommentImages goodsCommentImages2 = item.goodsCommentImages.get(1);
					GlideUtil.getInstance().display(holder.iv2, goodsCommentImages2.imgUrl);
					if (item.goodsCommentImages.size() > 2)
					{
						holder.iv3.setVisibility(View.VISIBLE);
						MallCommentBean.GoodsCommentImages goodsCommentImages3 = item.goodsCommentImages.get(2);
						GlideUtil.getInstance().display(holder.iv3, goodsCommentImages3.imgUrl);
					}
					else
					{
						holder.iv3.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					holder.iv2.setVisibility(View.INVISIBLE);
					holder.iv3.setVisibility(View.INVISIBLE);
				}
			}
			// Each thumbnail opens the gallery at its own index (0, 1 or 2) for this comment's id.
			holder.iv1.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					startActivity(new Intent(context, ImageGalleryActivity.class).putExtra("index", 0).putExtra("id", item.id));
				}
			});
			holder.iv2.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					startActivity(new Intent(context, ImageGalleryActivity.class).putExtra("index", 1).putExtra("id", item.id));
				}
			});
			holder.iv3.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					
					startActivity(new Intent(context, ImageGalleryActivity.class).putExtra("index", 2).putExtra("id", item.id));
				}
			});
			
			holder.tv_surpport_num.setText(item.supports);
			holder.tv_reply_num.setText(item.reply);
			holder.reply.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					startActivity(new Intent(context, CommentDetailActivity.class).putExtra("id", item.id));
				}
			});
			// Tapping the row or its reply area opens the same comment detail screen.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					startActivity(new Intent(context, CommentDetailActivity.class).putExtra("id", item.id));
				}
			});
			return convertView;
		}
		
	}
	
	@Override
	public View getScrollableView()
	{
		return mListView;
	}

}

/*
 * Shows one paged search result list, either shops or goods, inside a load-more list view. The
 * fragment arguments supply the request bean and the starting display mode. initNetAndData posts
 * the request for the current page, and onSuccess sends the response to the shop parser or the
 * goods parser depending on the request type. Goods are kept twice, paired two per row for mode 0
 * and flat for any other mode, so showSecond can switch adapters without fetching again. Adapters
 * post a row or item index back through the handler, which picks the goods entry and opens the
 * add-to-cart flow.
 */
package com.selnevik.firemall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.SearchResultAdapter;
import com.selnevik.firemall.adapter.SearchResultAdapter2;
import com.selnevik.firemall.adapter.SearchResultShopAdapter;
import com.selnevik.firemall.bean.PageBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.SearchRequestBean;
import com.selnevik.firemall.bean.SearchResultContentBean;
import com.selnevik.firemall.bean.SearchResultContentBean2;
import com.selnevik.firemall.bean.SearchResultShopBean;
import com.selnevik.firemall.utils.AddCartUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultContentFragment extends BaseFragment {

    /**
     * Tag passed with each post so onSuccess can recognise the search response.
     */
    private static final String SEARCH_LIST="search_list";
    private SearchRequestBean searchRequestBean;
    private View progress_reading;
    private LoadMoreListView listView;
    private AddCartUtils addCartUtils;
    private SearchResultAdapter searchResultAdapter;
    private SearchResultAdapter2 searchResultAdapter2;
    /**
     * Page to request next: it stays 1 for the first load and becomes plainPageNum + 1 on each
     * load-more.
     */
    private int pageNum=1;
    /**
     * Kept as a string for the request bean; the load-more thresholds parse it, so 20 gives 10
     * paired rows or 20 flat items.
     */
    private String numPerPage = "20";
    /**
     * Set by a load-more trigger and cleared by success, failure or error; while it is true,
     * responses append to the lists instead of replacing them, and further triggers are ignored.
     */
    private boolean isLoadingMore = false;
    public List<SearchResultShopBean.DataEntity> list_shop=new ArrayList<SearchResultShopBean.DataEntity>();
    private List<SearchResultContentBean2> list_goods1=new ArrayList<SearchResultContentBean2>();
    private List<SearchResultContentBean.DataEntity> list_goods2=new ArrayList<SearchResultContentBean.DataEntity>();
    private SearchResultShopAdapter searchResultShopAdapter;
    /**
     * Page number from the last server page bean; the next load-more asks for the page after it.
     */
    private int plainPageNum;
    private View emptyView;
    /**
     * Index sent by an adapter: a row in list_goods1 for ADD_CART1 and ADD_CART2, otherwise an
     * item in list_goods2.
     */
    private int position=-1;
    /**
     * Any what value other than ADD_CART1 or ADD_CART2 goes to the flat-list branch; msg.obj must
     * be an Integer, because unboxing a null throws.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SearchResultAdapter.ADD_CART1:
                    position = (int) msg.obj;
                    handleAddCart1();
                    break;
                case SearchResultAdapter.ADD_CART2:
                    position = (int) msg.obj;
                    handleAddCart2();
                    break;
                default:
                    position = (int) msg.obj;
                    handleAddCart3();
                    break;
            }
        }
    };
    private List<SearchResultContentBean.DataEntity> mData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        if(arguments!=null){
            // The showMode field initializer runs at construction, before onAttach, so this value
            // replaces it; Bundle.getInt returns 0 when the key is absent.
            searchRequestBean = (SearchRequestBean) arguments.getSerializable("searchRequestBean");
            showMode=arguments.getInt("showMode");
        }
    }

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_searchresult_content, null);
    }

    @Override
    public boolean getTitleEnable() {
        return false;
    }

    @Override
    protected void initView() {
        progress_reading = fragmentView.findViewById(R.id.progress_reading);
        emptyView = fragmentView.findViewById(R.id.view_empty);
        addCartUtils = new AddCartUtils(context);
        listView = (LoadMoreListView) fragmentView.findViewById(R.id.listview);
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    // Example: if the last response reported page 3, page 4 is requested; before
                    // any response plainPageNum is 0, so page 1 is requested.
                    pageNum = plainPageNum + 1;
                    initNetAndData();
                }
            }
        });
    }

    @Override
    protected void initNetAndData() {
        // Without a request bean nothing is posted and no callback follows.
        if(searchRequestBean!=null){
            // Writes the paging values into the bean taken from the arguments, so later posts
            // reuse that same object.
            searchRequestBean.pageNum = pageNum;
            searchRequestBean.numPerPage = numPerPage;
            request.post(SEARCH_LIST,searchRequestBean.requestUrl,searchRequestBean);
        }
    }

    @Override
    protected void onSuccess(Result result) {
        switch (result.tag){
            case SEARCH_LIST:
                // Type 1 responses are parsed as shops; every other type is parsed as goods.
                if(searchRequestBean.type==1){
                    parseSearchShopList(result.result);
                }else{
                    parseSearchList(result.result);
                }
                break;

        }

        // Reset only after parsing, because the parsers read this flag to choose between clearing
        // and appending; resetting it earlier would make load-more replace the list.
        isLoadingMore = false;
        progress_reading.setVisibility(View.GONE);
    }

    private void parseSearchShopList(String result) {
        SearchResultShopBean searchResultShopBean = Json_U.fromJson(result, SearchResultShopBean.class);
        if(searchResultShopBean!=null){
            PageBean page = searchResultShopBean.page;
            if(page!=null){
                // The page number is stored even when the status is not 1.
                plainPageNum=page.plainPageNum;
            }
            int status = searchResultShopBean.status;
            if(status==1){
                List<SearchResultShopBean.DataEntity> data = searchResultShopBean.data;
                if(data!=null && data.size()>0){
                    // A first load replaces the list and a load-more appends to it.
                    if(!isLoadingMore){
                        list_shop.clear();
                    }
                    list_shop.addAll(data);
                    updateShopAdapter();
                    // Compares the accumulated total, not this page's count: with 20 per page,
                    // fewer than 10 shops in total stops further loading.
                    if(list_shop.size() < Integer.valueOf(numPerPage) / 2) {
                        listView.setLoading(false);
                    }else{
                        listView.setLoading(true);
                    }
                }else{
                    // Both branches turn loading off, so an empty page ends load-more; the empty
                    // view appears only if nothing has been loaded at all.
                    if(list_shop.size() < Integer.valueOf(numPerPage) / 2) {
                        listView.setLoading(false);
                    }else{
                        listView.setLoading(false);
                    }
                    if(list_shop.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }else{
                // On a failure status, load-more stays on if enough shops are already shown, so
                // scrolling again retries.
                if(list_shop.size() < Integer.valueOf(numPerPage) / 2) {
                    listView.setLoading(false);
                }else{
                    listView.setLoading(true);
                }
                ToastUtils.showToast("搜索失败");
            }
        }
    }

    /**
     * The adapter keeps the list_shop instance, which is cleared and appended in place, so after
     * the first call a notify is enough.
     */
    private void updateShopAdapter() {
        if(searchResultShopAdapter==null){
            searchResultShopAdapter = new SearchResultShopAdapter(context, list_shop);
            listView.setAdapter(searchResultShopAdapter);
        }else{
            searchResultShopAdapter.notifyDataSetChanged();
        }
    }

    private void parseSearchList(String result) {
        SearchResultContentBean searchResultContentBean = Json_U.fromJson(result,SearchResultContentBean.class);
        if(searchResultContentBean!=null){
            if(searchResultContentBean.page!=null){
                plainPageNum = searchResultContentBean.page.plainPageNum;
            }
            int status = searchResultContentBean.status;
            if(status==1){
                mData = searchResultContentBean.data;
                if(mData!=null && mData.size()>0){
                    if(!isLoadingMore){
                        list_goods1.clear();
                        list_goods2.clear();
                    }
                    int size = mData.size();
                    // group goods in pairs, one pair per grid row
                    for (int i = 0; i <size ; i+=2) {
                        List<SearchResultContentBean.DataEntity> templist=new ArrayList<SearchResultContentBean.DataEntity>();
                        SearchResultContentBean2 searchResultContentBean2=null;
                        templist.add(mData.get(i));
                        if(i+1<size){
                            templist.add(mData.get(i+1));
                        }
                        searchResultContentBean2 = new SearchResultContentBean2();
                        searchResultContentBean2.list_goods = templist;
                        list_goods1.add(searchResultContentBean2);
                    }
                    // The flat list receives the same items in the same order.
                    list_goods2.addAll(mData);
                    // Only the adapter for the current mode is refreshed; the other list is still
                    // filled, so showSecond can build its adapter from current data.
                    if(showMode==0){
                        updateAdapter1(true);
                    }else{
                        updateAdapter2(true);
                    }

                    // Load-more state is taken from the total size of the list for the current
                    // mode.
                    initList1();
                }else {
                    // An empty page turns load-more off and may show the empty view.
                    initList2();

                }
            }else{
                // A failure status keeps the load-more state derived from the goods already
                // loaded.
                initList1();
                ToastUtils.showToast("搜索失败");
            }
        }
    }

    /**
     * Does nothing for shop requests. For goods, mode 0 compares paired rows with half a page (20
     * gives 10 rows, about 20 goods); other modes compare flat items with a full page.
     */
    private void initList1(){
        if(searchRequestBean.type==1){

        }else{
            if(showMode==0){
                if(list_goods1.size() < Integer.valueOf(numPerPage) / 2) {
                    listView.setLoading(false);
                }else{
                    listView.setLoading(true);
                }
            }else{
                if(list_goods2.size() < Integer.valueOf(numPerPage)){
                    listView.setLoading(false);
                }else{
                    listView.setLoading(true);
                }
            }

        }
    }

    /**
     * Called for an empty goods page: every branch turns loading off, and the empty view depends
     * on whether the list for the current mode is empty.
     */
    private void initList2(){
        if(searchRequestBean.type==1){


        }else{
            if(showMode==0){
                if(list_goods1.size() < Integer.valueOf(numPerPage) / 2) {
                    listView.setLoading(false);
                }else{
                    listView.setLoading(false);
                }
                if(list_goods1.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
            }else{
                if(list_goods2.size() < Integer.valueOf(numPerPage)){
                    listView.setLoading(false);
                }else{
                    listView.setLoading(false);
                }
                if(list_goods2.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With canNotify false a new adapter is always built and set, which is needed when switching
     * modes because the list view may be showing the other adapter.
     */
    private void updateAdapter1(boolean canNotify) {
        if(canNotify){
            if(searchResultAdapter==null){
                searchResultAdapter = new SearchResultAdapter(handler, context, list_goods1);
                listView.setAdapter(searchResultAdapter);
            }else{
                searchResultAdapter.notifyDataSetChanged();
            }
        }else{
            searchResultAdapter = new SearchResultAdapter(handler, context, list_goods1);
            listView.setAdapter(searchResultAdapter);
        }

    }
    /**
     * Same scheme as updateAdapter1, bound to the flat list.
     */
    private void updateAdapter2(boolean canNotify) {
        if(canNotify){
            if(searchResultAdapter2==null){
                searchResultAdapter2 = new SearchResultAdapter2(handler, context, list_goods2);
                listView.setAdapter(searchResultAdapter2);
            }else{
                searchResultAdapter2.notifyDataSetChanged();
            }
        }else{
            searchResultAdapter2 = new SearchResultAdapter2(handler, context, list_goods2);
            listView.setAdapter(searchResultAdapter2);
        }

    }

    @Override
    protected void onFailed() {
        isLoadingMore = false;
        progress_reading.setVisibility(View.GONE);
        // initList1 covers goods requests only, so the block below sets the load-more state for
        // shop requests.
        initList1();
        // For shop searches, the shop-list count decides the final load-more state.
        if(searchRequestBean.type!=1){
        }else if(list_shop.size() < Integer.valueOf(numPerPage) / 2) {
            listView.setLoading(false);
        }else{
            listView.setLoading(true);
        }
    }

    @Override
    protected void onError() {
        isLoadingMore = false;
        progress_reading.setVisibility(View.GONE);
        initList1();
        if(searchRequestBean.type!=1){
        }else if(list_shop.size() < Integer.valueOf(numPerPage) / 2) {
            listView.setLoading(false);
        }else{
            listView.setLoading(true);
        }
    }

    private void handleAddCart3() {
        // Here position indexes the flat list directly.
        SearchResultContentBean.DataEntity dataEntity = list_goods2.get(position);
        String specId=dataEntity.id;//规格Id
        String isSpec=dataEntity.mallGoods.isSpec;
        String picUrl=dataEntity.examplePic;
        String goodsType=dataEntity.mallGoods.goodsType;
        // A null isSpec counts as 0; a non-numeric value makes parseInt throw
        // NumberFormatException. No image view is passed in this mode.
        addCartUtils.showCart(specId,isSpec==null?0:Integer.parseInt(isSpec),null,picUrl,goodsType);
    }

    private void handleAddCart2() {
        // Finds the picture by the tag iv_pic2 plus the row index; findViewWithTag returns null if
        // no displayed view has that tag.
        ImageView iv_pic2 = (ImageView) listView.findViewWithTag("iv_pic2"+position);
        SearchResultContentBean2 searchResultContentBean2 = list_goods1.get(position);
        // Index 1 exists only in full rows, so this expects the second goods item of a paired row.
        SearchResultContentBean.DataEntity dataEntity = searchResultContentBean2.list_goods.get(1);
        String specId=dataEntity.id;//规格Id
        String isSpec=dataEntity.mallGoods.isSpec;
        String picUrl=dataEntity.examplePic;
        String goodsType=dataEntity.mallGoods.goodsType;
        addCartUtils.showCart(specId,isSpec==null?0:Integer.parseInt(isSpec),iv_pic2,picUrl,goodsType);
    }

    private void handleAddCart1() {
        // Same lookup as handleAddCart2, but with the iv_pic1 tag and the first goods item of the
        // row.
        ImageView iv_pic1 = (ImageView) listView.findViewWithTag("iv_pic1"+position);
        SearchResultContentBean2 searchResultContentBean2 = list_goods1.get(position);
        SearchResultContentBean.DataEntity dataEntity = searchResultContentBean2.list_goods.get(0);
        String specId=dataEntity.id;//规格Id
        String isSpec=dataEntity.mallGoods.isSpec;
        String picUrl=dataEntity.examplePic;
        String goodsType=dataEntity.mallGoods.goodsType;
        addCartUtils.showCart(specId,isSpec==null?0:Integer.parseInt(isSpec),iv_pic1,picUrl,goodsType);
    }

    /**
     * 0 shows paired rows through SearchResultAdapter; any other value shows the flat list through
     * SearchResultAdapter2.
     */
    private int showMode=0;
    /**
     * Rebuilds the adapter for the requested mode from the lists already loaded, without a network
     * request; the load-more state is not recomputed here.
     */
    public void showSecond(int showMode) {
        this.showMode=showMode;
        if(showMode==0){
            updateAdapter1(false);
        }else{
            updateAdapter2(false);
        }
    }
}

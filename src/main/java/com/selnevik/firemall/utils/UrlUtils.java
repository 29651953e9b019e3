/*
 * Holds the endpoint strings that a client uses to reach a remote service for accounts, community
 * posts and comments, mall orders, payments, wallets, coupons, a points shop and store pages. Some
 * constants are full addresses, built either by prefixing BASE_URL or from a host written out in
 * full. The rest are bare paths, some with and some without a leading slash, and whatever sends
 * the request must put a host in front of those. The class has no methods, state or required call
 * order and serves only as a shared set of public static final strings.
 */
package com.selnevik.firemall.utils;

/**
 * Every member is a static constant and no constructor is declared, so callers read fields
 * directly and never need an instance.
 */
public class UrlUtils {
	/**
	 * Ends with a slash, so paths joined to it without a leading slash get exactly one separator.
	 * Every field built from it is a compile-time constant, so Java copies its value into each
	 * class that reads those fields, and callers must be rebuilt after an edit. Fields that spell
	 * out the host as a literal, such as ALI_PAY, MY_RED_COIN and ALL_URL, do not follow a change
	 * here.
	 */
	public static final String BASE_URL="http://api.mallservice.example/zbds/";
	/**
	 * No other constant in this class builds on this base. Because it ends with a slash, whatever
	 * is appended becomes a further path segment under the upload path.
	 */
	public static final String BASE_UPLOAD_URL="http://img.mallservice.example/fileService/file/upload/";
	//验证码
	public static final String CODE="/portal/system/verificationcode/findverificationcode";
	/**
	 * Bare path with a leading slash, so it carries no host of its own and needs one from whoever
	 * sends the request.
	 */
	public static final String USERINFO="/portal/api/circle/member/querymeminfo";
	/**
	 * Shares the circle/member prefix with USERINFO and differs only in its last segment.
	 */
	public static final String USERINFO2="/portal/api/circle/member/hxname";
	//注册
	public static final String REGIST="/portal/system/student/create";
	//登录
	public static final String LOGIN = BASE_URL+ "/portal/system/student/login";
	//第三方登录
	public static final String OTHER_LOGIN="/portal/system/student/thirdpartyLogin";
	//找回密码
	public static final String UPDATA_PWD="/portal/system/student/replace";
	// 用户信息更新
	public static final String USER_UPDATA = "/portal/system/student/update";
	//省级
	public static final String CITY_INFO = "/portal/api/my/region/findprov";
	//帮助信息
	public static final String HELP="/portal/api/my/helpinfo/findcontentinfos";
	//会话登录
	public static final String COOKIE="/portal/system/student/sessionlogin";
	//我评论的帖子
	public static final String MY_TALK_NOTE="/portal/api/my/postinfo/comment";

	/**
	 * The host literal has no trailing slash and the path starts with one, so the join has a
	 * single separator. Because it does not use BASE_URL, editing BASE_URL leaves this value
	 * unchanged.
	 */
	public static final String QUERY_ALIPAY_RESULT = "http://api.mallservice.example/zbds" + "/portal/api/mall/alipay/verify";
	/**
	 * Same host and join as QUERY_ALIPAY_RESULT, but it uses the zbds segment where that one uses
	 * mall, so it reaches a different verify endpoint.
	 */
	public static final String QUERY_ALIPAY_RESULT_SHOP = "http://api.mallservice.example/zbds" + "/portal/api/zbds/alipay/verify";
	/**
	 * Bare path under the wechatpay segment, like SEARCH_WXPAY_RESULT, which shares that prefix.
	 */
	public static final String WX_PAY = "/portal/api/wechatpay/apppay";
	/**
	 * Written as one full literal rather than built from BASE_URL, so it must be edited by hand if
	 * the host changes.
	 */
	public static final String ALI_PAY = "http://api.mallservice.example/zbds/portal/api/mall/alipay/apppay";
	/**
	 * Differs from ALI_PAY only in the zbds segment in place of mall, which matches the split
	 * between the two verify constants above.
	 */
	public static final String ALI_PAY2 = "http://api.mallservice.example/zbds/portal/api/zbds/alipay/apppay";
	/**
	 * Unlike most bare paths here, it has no leading slash, so any base it is joined to must
	 * itself end in a slash to keep the segments apart.
	 */
	public static final String YVE_PAY = "portal/api/zbds/account/balancepay";
	/**
	 * Shares the wechatpay prefix with WX_PAY and ends in orderquery instead of apppay.
	 */
	public static final String SEARCH_WXPAY_RESULT = "/portal/api/wechatpay/orderquery";
	/**
	 * Sits under the same verificationcode prefix as CODE, with a verify segment instead of a find
	 * segment.
	 */
	public static final String CHECK_CODE = "/portal/system/verificationcode/verifyverificationcode";
	//创建圈子
	public static final String CREATE_CIRCLE = "/portal/api/circle/channelinfo/create";
	/**
	 * Bare path under circle/channelpostinfo, the prefix that the praise, delete, comment count
	 * and hot-list paths below also use.
	 */
	public static final String LIST_NEW ="/portal/api/circle/channelpostinfo/listpost";
	/**
	 * Lives under my/postinfo, next to MY_TALK_NOTE, and ends in self where that one ends in
	 * comment.
	 */
	public static final String MY_CREATE_NOTE ="/portal/api/my/postinfo/self";
	/**
	 * Ends with two fixed segments and a trailing slash, so any text appended becomes the next
	 * path segment after them.
	 */
	public static final String INFO_H5 ="/portal/api/information/informationcontentinfo/queryList/1/0/";
	/**
	 * Built from the host literal plus the zbds segment and a trailing slash, then a path with its
	 * own leading slash, so it does not track BASE_URL.
	 */
	public static final String HELEP ="http://api.mallservice.example/zbds/" +"/portal/api/my/helpinfo/userhelp";
	/**
	 * Like INFO_H5, it ends in fixed segments and a slash, and anything appended becomes a further
	 * segment.
	 */
	public static final String ACTION_H5 ="/portal/api/event/base/findeventbases/1/0/0/";
	/**
	 * Ends with a slash, so a value appended to it becomes the last path segment.
	 */
	public static final String PRIZE_H5 ="/portal/api/my/phasesdrawaward/finddrawaward/";
	/**
	 * Differs from PRIZE_DETAIL2 only by the trailing digit, so the two are easy to swap by
	 * mistake.
	 */
	public static final String PRIZE_DETAIL ="/portal/api/my/phasesdrawaward/findsetingdetail";
	/**
	 * Same prefix as PRIZE_DETAIL with a 2 appended to the last segment.
	 */
	public static final String PRIZE_DETAIL2 ="/portal/api/my/phasesdrawaward/findsetingdetail2";
	//中奖记录
	public static final String PRIZE_LIST ="/portal/api/my/phasesdrawinfo/winrecord";
	/**
	 * Bare path under my/phasesapplydetail, one of several my prefixes in this group.
	 */
	public static final String MY_BAO_ACTIVE ="/portal/api/my/phasesapplydetail/findapplydetail";
	/**
	 * Ends with a slash, so an appended value forms the final segment.
	 */
	public static final String MYUNII_ACTION ="/portal/api/my/eventbase/getmyeventbase/";
	/**
	 * Bare path. Like the others in this group it needs a host put in front of it.
	 */
	public static final String SCHOOL_INFO ="/portal/api/my/schoolinfo/list";
	//获取圈子图片
	public static final String PIC_LIST = "/portal/api/circle/chanlimg/list";
	//获取评论列表
	public static final String COMMENT_LIST = "/portal/api/circle/postcomment/list";
	//获取热门评论
	public static final String COMMENT_HOT = "/portal/api/circle/postcomment/hot";
	//添加评论
	public static final String CREATE_COMMENT = "/portal/api/circle/postcomment/save";
	/**
	 * Holds exactly the same path as MY_CREATE_CIRCLE. The two are separate literals, so changing
	 * one leaves the other pointing at the old path.
	 */
	public static final String SEARCH_RESULT = "/portal/api/circle/channelinfo/serch";
	//创建视频
	public static final String CREATE_VIDEO = "/portal/api/circle/circlevideopost/createvideopost";
	/**
	 * Holds the same path as SEARCH_CONTENT_DETAIL. Each is its own literal, so both must be
	 * edited together if the path moves.
	 */
	public static final String CREATE_DIALOG = "/portal/api/circle/channelinfo/listCategoryAndAttribute";
	//点赞
	public static final String PRAISE = "/portal/api/circle/channelpostinfo/recommend";
	//创建投票
	public static final String CREATE_VOTE = "/portal/api/circle/circlevotepost/createvotepost";
	//删除笔记
	public static final String DELETE_POST = "/portal/api/circle/channelpostinfo/delete";
	//我关注的圈子
	public static final String MY_FOLLOW_CIRCLE = "/portal/api/circle/channelinfo/liststuchanl";
	/**
	 * Identical in value to MY_FOLLOW_CIRCLE. The two are separate literals, so editing one does
	 * not update the other.
	 */
	public static final String CIRCLE_MYCARE = "/portal/api/circle/channelinfo/liststuchanl";
	//我创建的圈子
	public static final String MY_CREATE_CIRCLE = "/portal/api/circle/channelinfo/serch";
	//获取评论数量
	public static final String COMMENT_COUNT = "/portal/api/circle/channelpostinfo/comnum";
	//删除评论
	public static final String DELETE_COMMMET = "/portal/api/circle/postcomment/delete";
	//圈子今日热门
	public static final String LIST_TODAY_HOT = "/portal/api/circle/channelpostinfo/todaypost";
	//圈子一周热门
	public static final String LIST_WEEK_HOT = "/portal/api/circle/channelpostinfo/weekpost";
	//圈子一月热门
	public static final String LIST_MONTH_HOT = "/portal/api/circle/channelpostinfo/monthpost";
	//点赞评论
	public static final String PRAISE_COMMENT = "/portal/api/circle/postcomment/recommend";
	//创建音频
	public static final String CREATE_RECORDER = "/portal/api/circle/circleaudiopost/createaudio";
	//取消点赞
	public static final String UNPRAISE = "/portal/api/circle/channelpostinfo/noreconmmend";
	//问题反馈
	public static final String FEEDBACK = "/portal/system/api/appfeedbackinfo/create";
	//问题举报原因
	public static final String REPORT_RESON = "/portal/api/circle/reportreason/list";
	//圈子举报
	public static final String REPORT_CHAILD = "/portal/api/circle/reportcontent/create";
	//退出登陆
	public static final String LOG_OUT=BASE_URL+"portal/system/student/sessionlogout";
	//检查版本更新
	public static final String CHECK_VERSION = "/portal/system/api/appversionsandroid/findnew";
	//下载apk
	public static final String DOWNLOAD_APP = "/portal/system/api/appversionsandroid/findnewdown/";
	//上传错误日志
	public static final String ERROR_LOG = "/portal/system/api/apperrorinfoandroid/saveErrorInfo";
	//城市列表
		public static final String PROVINCE_INFO = "/portal/api/my/region/findcity";
		//============商城接口
		//创建购物车
		public static final String ADDTO_CART = "/portal/api/mall/cart/createmallcart";
		//添加评论
		public static final String ADD_COMMENT = "/portal/api/mall/goodscomment/creategoodscomment";
		//待评论的订单商品
		public static final String ORDER_COMMENT = "/portal/api/mall/goodscomment/findordergoodsidtocomment";
		//评论点赞
		public static final String SURPPORT = "/portal/api/mall/goodscommentsupport/creategoodscommentsupport";

		/**
		 * Starts a run of order list paths that share the mall/order prefix and differ only in the
		 * last segment, one for each order state the client lists.
		 */
		public static final String ALL_ORDER = "/portal/api/mall/order/stuordersall";
		/**
		 * Same mall/order prefix as ALL_ORDER, with complited as the last segment.
		 */
		public static final String COMPLITED_ORDER = "/portal/api/mall/order/complited";
		/**
		 * Same prefix, ending in nopay.
		 */
		public static final String STAY_PAY = "/portal/api/mall/order/nopay";
		/**
		 * Same prefix, ending in noship.
		 */
		public static final String STAY_SHIP = "/portal/api/mall/order/noship";
		/**
		 * Same prefix, ending in nosingin.
		 */
		public static final String STAY_RECEIPT = "/portal/api/mall/order/nosingin";
		/**
		 * Same prefix, ending in nocomment.
		 */
		public static final String UN_COMMENT = "/portal/api/mall/order/nocomment";
		/**
		 * Same prefix, ending in ficty.
		 */
		public static final String ORDER_VIRTUAL_LIST = "/portal/api/mall/order/ficty";
		//确认收货
		public static final String ORDER_CONFIRM = "/portal/api/mall/order/receipt";
		//立即支付
		public static final String PAY_NOW = "/portal/api/mall/order/paynow";
		//评论回复列表
		public static final String COMMENT_REPLY_LIST = "/portal/api/mall/goodscommentapply/findgoodscommentapplys";
		//创建回复
		public static final String REPLY_COMMENT = "/portal/api/mall/goodscommentapply/creategoodscommentapply";
		//创建订单
		public static final String CREATE_OREDER = "/portal/api/mall/order/create";
		//立即购买-购买信息
		public static final String PRE_ORDER_INFO_NOW = "/portal/api/mall/order/nowpay";
		/**
		 * Shares the collectgoods prefix with COLLECT_GOODS and GOOD_COLLECT, which list and add
		 * what this path removes.
		 */
		public static final String DELETE_GOOD_COLLECT = "/portal/api/mall/collectgoods/deletecollectgoods";
		//首页分页商品查询
		public static final String FINDMALLALL="/portal/api/mall/store/findmallgoods";
		/**
		 * Holds the same path as SHOP_DATA. They are separate literals, so a change to one is not
		 * seen through the other.
		 */
		public static final String FINDMALLSTORE="/portal/api/mall/store/findmallstore";
		//搜索店铺
		public static final String SEARCH_SHOP="/portal/api/mall/store/searchstore";
		//订单取消
		public static final String ORDER_CANCEL="/portal/api/mall/order/cancel";
		//订单删除
		public static final String ORDER_DELETE = "/portal/api/mall/order/delete";
		//申请退款
		public static final String CONFRIM_RETURN_REQUEST = "/portal/api/mall/mallaftersales/applyaftersales";
		//查找退款理由
		public static final String RETURN_REASON = "/portal/api/mall/mallaftersales/findaftersalesreason";
		//订单详情
		public static final String ORDER_DETAIL_INFO = "/portal/api/mall/order/orderdetail";
		//退货/退款页面
		public static final String REQUEST_CUSTOMER_LIST = "/portal/api/mall/mallaftersales/findAftersalesgoods";
			//===============我的云币
		//我的云币
		public static final String MY_RED_COIN = "http://api.mallservice.example/zbds/portal/api/studentcoin/findmycoin";
		//免费赚币
		public static final String FreeEarnCoin = "/portal/system/taskrule/help";
		//钱包明细
		public static final String MYPURSE_EXPEND = "/portal/system/account/detail/expend";
		/**
		 * Shares the account/detail prefix with MYPURSE_EXPEND and MYPURSE_SEARCH.
		 */
		public static final String MYPURSE_INCOME = "/portal/system/account/detail/income";
		/**
		 * Third path of the account/detail set, ending in search.
		 */
		public static final String MYPURSE_SEARCH = "/portal/system/account/detail/search";
		//交易明细
		public static final String MYSUGARCOIN_EXPEND = "/portal/system/studentdealdetail/expend";
		/**
		 * Mirrors the wallet trio above under the studentdealdetail prefix, ending in income.
		 */
		public static final String MYSUGARCOIN_INCOME = "/portal/system/studentdealdetail/income";
		/**
		 * Last of the studentdealdetail trio, ending in search.
		 */
		public static final String MYSUGARCOIN_SEARCH = "/portal/system/studentdealdetail/search";
			//===============我的福利
		//我的福利
		public static final String MY_FORTUNE_INDEX = "http://api.mallservice.example/zbds/portal/api/zbds/profit/findinfo";
		//充值记录
		public static final String CHARGE_RECORD = "http://api.mallservice.example/zbds/portal/api/zbds/rechargeorder/findmylist";
		//提现记录
		public static final String WITHDRAW_RECORD = "http://api.mallservice.example/zbds/portal/api/zbds/withdraw/findmylist";
		//佣金记录
		public static final String YONGJIN_LIST = "http://api.mallservice.example/zbds/portal/api/zbds/profitdetail/findlist";
		//我邀请注册的用户
		public static final String MY_INVITE = "http://api.mallservice.example/zbds/portal/system/student/getmyregister";
			//===============我的身份
		//我的身份
		public static final String IS_SELLER = "portal/api/mall/mallsalesman/joinsalesman";
			//===============我的开店
		//开店项目
		public static final String OPEN_SHOP_INDEX = BASE_URL + "portal/api/financeproject/gethomepage";
		/**
		 * BASE_URL ends in a slash and this path has none at the start, so the join gives one
		 * separator between zbds and portal. The same holds for the financeproject fields next to
		 * it.
		 */
		public static final String OPEN_SHOP_DETAIL = BASE_URL + "portal/api/financeproject/getprojectdetails";
		/**
		 * Same BASE_URL join as OPEN_SHOP_INDEX, with getsechome as the last segment.
		 */
		public static final String OPEN_SHOP_INDEX2 = BASE_URL + "portal/api/financeproject/getsechome";
		/**
		 * Detail counterpart of OPEN_SHOP_INDEX2 under the same financeproject prefix.
		 */
		public static final String OPEN_SHOP_DETAIL2 = BASE_URL + "portal/api/financeproject/getsecdetail";
		/**
		 * Full address under financememberbank, the prefix shared with ADD_BANK_CARD and
		 * WITHDRAW_INDEX.
		 */
		public static final String MY_BANKCARD_LIST = BASE_URL + "portal/api/financememberbank/findmybanks";
		/**
		 * Under financebank rather than financememberbank, so it is a separate resource from
		 * MY_BANKCARD_LIST.
		 */
		public static final String BANKCARD_LIST = BASE_URL + "portal/api/financebank/all";
		/**
		 * Joined to BASE_URL with one slash, like the rest of this group.
		 */
		public static final String ADD_BANK_CARD = BASE_URL + "portal/api/financememberbank/saveinfo";
		//提现页
		public static final String WITHDRAW_INDEX = BASE_URL + "portal/api/financememberbank/findbyid";
		//提交提现
		public static final String WITHDRAW = BASE_URL + "portal/api/zbds/withdraw/create";
		//获取充值信息
		public static final String CHARGE_ALI = BASE_URL + "portal/api/zbds/alirecharge/apppay";
		//商城订单支付信息
		public static final String SHOP_ORDER_QUERY = BASE_URL + "portal/api/zbds/paymentorder/orderquery";
		/**
		 * Bare path with no leading slash under zbds/paymentorder, the same prefix as
		 * SHOP_ORDER_QUERY, which is stored as a full address.
		 */
		public static final String WX_PAY2 = "portal/api/zbds/paymentorder/wxapp";
		//微信提现
		public static final String WITHDRAW_MONEY = "/portal/api/wechatpay/withdrawdeposit";
		//验证充值
		public static final String CHARGE_ALI_VERIFY = BASE_URL + "portal/api/zbds/alirecharge/verify";
		//微信充值
		public static final String CHARGE_WX = BASE_URL +"/portal/api/zbds/recharge/wxapp";
		//微信订单查询
		public static final String CHARGE_QUERY = BASE_URL +"/portal/api/zbds/recharge/orderquery ";
		//开店申请记录
		public static final String OPENSHOP_RECORD = BASE_URL + "portal/api/financememberproject/findlist";
		//我的团队
		public static final String MY_TEAM_INDEX = BASE_URL + "portal/api/financememberproject/findmyteam";
		//我的邀请
		public static final String MY_MANAGERS = BASE_URL + "portal/api/financememberproject/findmyinvite";
		//邀请我开店的店铺
		public static final String INVITE_MY_SHOP = BASE_URL + "portal/api/zbds/projectinvite/shareinvite";
		//验证邀请码
		public static final String VERIFY_INVITE_CODE = BASE_URL + "portal/api/zbds/code/checkcode";
		//查询我的账户
		public static final String QUERY_ACCOUNT = BASE_URL + "portal/api/system/student/findmyaccount";
		//店铺设置详情
		public static final String SHOP_SETTING_INDEX = BASE_URL + "portal/api/financememberproject/findonebyid";
		/**
		 * Lists entries under financememberproject, the same prefix as SHOP_SETTING_INDEX and
		 * MY_OPEN_SHOP_SETTING_COMMIT.
		 */
		public static final String MY_OPEN_SHOPS = BASE_URL + "portal/api/financememberproject/findmylist";
		/**
		 * Pairs with SHOP_SETTING_INDEX: that one reads a single entry by id, and this one posts
		 * its update.
		 */
		public static final String MY_OPEN_SHOP_SETTING_COMMIT =BASE_URL + "portal/api/financememberproject/update";
		//获取协议
		public static final String ORDER_AGREEMENT = BASE_URL + "portal/api/content/contentdetail/getorderprotocol";
	
		//============商城接口
		//============红积分商城的接口
		//商城首页
		public static final String POINT_MALL_INDEX_INFO = BASE_URL + "portal/integral/api/integralhome/findallinfo";
		//积分商品列表
		public static final String POINT_MALL_INDEX_GOOD = BASE_URL + "portal/integral/api/integralgoods/findallgoods";
		//兑换记录
		public static final String CONVERT_RECORD = BASE_URL + "portal/integral/api/integralorder/findlist";
		// 积分商品详情
		public static final String POINT_GOOD_DETAIL = BASE_URL + "portal/integral/api/integralgoods/findbyid";
		// 兑换商品
		public static final String POINT_GOOD_DETAIL_PLACE = BASE_URL + "portal/integral/api/integralgoods/exchangebyid";
		//创建兑换订单
		public static final String POINT_GOOD_DETAIL_PAY_ORDER = BASE_URL + "portal/integral/api/integralorder/createorder";
		//确认兑换订单
		public static final String POINT_ORDER_INFO = BASE_URL + "portal/integral/api/integralorder/confirmorder";
		//订单详情
		public static final String CONVERT_ORDER_INFO = BASE_URL + "portal/integral/api/integralorder/findonebyid";
		//抽奖判断
		public static final String CHOU_JIANG = BASE_URL + "portal/integral/api/integralorder/isluckorder";
		//抽奖
		public static final String CHOU_JIANG_CONFIRM = BASE_URL + "portal/integral/api/integralorder/luckdraw";
		//确认收货
		public static final String CONVERT_ORDER_RECEIVE = BASE_URL + "portal/integral/api/integralorder/receivebyid";
		
		//============红积分商城的接口
		public static final String SETTINGUSERSYSNOTICE="/portal/api/system/notificationmemberseting/updatenotificationseting";
		/**
		 * Read side of SETTINGUSERSYSNOTICE, under the same notificationmemberseting prefix.
		 */
		public static final String GETUSERSYSNOTICESETTING="/portal/api/system/notificationmemberseting/findnotificationseting";
		//系统通知
		public static final String NOTICE="/portal/api/system/sysnotification/findnotification";
		/**
		 * Shares the sysnotification prefix with NOTICE and ends in a count segment.
		 */
		public static final String NOTICE_NUM="/portal/api/system/sysnotification/findnotificationcount";
		/**
		 * Third path under sysnotification, next to NOTICE and NOTICE_NUM.
		 */
		public static final String NOTICE_UP_DOWN="/portal/api/system/sysnotification/jumpcountview";
		//屏蔽帖子
		public static final String SHIELDPOST="/portal/api/circle/membershieldpost/create";
		//圈子分类及属性
		public static final String SEARCH_CONTENT_DETAIL = "/portal/api/circle/channelinfo/listCategoryAndAttribute";

			//群主的最新动态
		public static final String DISCOVER_ACTIVE="/portal/api/mall/discover/dynamic";
		//群主力荐
		public static final String DISCOVER_RECOMMEND="/portal/api/mall/discover/recommend";
		//领券
		public static final String GET_COUPON="/portal/api/mall/coupon/getmallstorecoupon";
		//我的券--平台券
		public static final String COUPON_UNIITOWN_LIST="/portal/api/mall/coupon/findmallstudentvoucher";
		//我的券--店铺券
		public static final String COUPON_SHOP_LIST="/portal/api/mall/coupon/findmallstudentcoupon";
		//删除店铺券
		public static final String SHOP_COUPON_DELETE="/portal/api/mall/coupon/deletemallstudentcoupon";
		//可用优惠券=======
		public static final String COUPON_LIST="/portal/api/mall/coupon/findmallstoremarketingcoupon";
		//解绑QQ/微信
		public static final String QQ_CANCEL_BIND = "/portal/system/student/unbindqq";
		/**
		 * Counterpart of QQ_CANCEL_BIND under the same student prefix, ending in unbindwx.
		 */
		public static final String WECHAT_CANCEL_BIND = "/portal/system/student/unbindwx";
		/**
		 * Full address built from BASE_URL with a single separator, under system/sysarticle.
		 */
		public static final String HOT_ISSUE = BASE_URL + "portal/api/system/sysarticle/findlist";
		/**
		 * Same sysarticle prefix as HOT_ISSUE, ending in findone.
		 */
		public static final String HOT_ISSUE_DETAIL = BASE_URL + "portal/api/system/sysarticle/findone";
		/**
		 * Built from BASE_URL. Unlike the two fields above it, the path starts with
		 * portal/system/api rather than portal/api/system.
		 */
		public static final String SERVICE_CENTER = BASE_URL + "portal/system/api/setting/customer";
		
		//============店铺接口
		
		//新上架商品
		public static final String SHANGXIN = "/portal/api/mall/store/findmallgoodsnewtime";
		//新品商品
		public static final String FINDMALLGOODNEW = "/portal/api/mall/store/findmallgoodsnew";
		//销量版
		public static final String FINDMALLBYVALUE = "/portal/api/mall/store/findmallgoodsbyvolume";
		//价格版
		public static final String FINDMALLGOODPRICE = "/portal/api/mall/store/findmallgoodsbyprice";
		//店铺首页banner
		public static final String MALLSTOREACTIVE = "/portal/api/mall/store/findmallstoreactivity";
		//店铺头部数据
		public static final String SHOP_DATA="/portal/api/mall/store/findmallstore";
		/**
		 * Bare path under mall/store, the prefix shared by the store page paths around it.
		 */
		public static final String SHOP_USER_MENU="/portal/api/mall/store/findmallStoreuserdefineds";
		/**
		 * Same mall/store prefix, ending in the store goods category segment.
		 */
		public static final String SHOP_GOOD_CATEGORY="/portal/api/mall/store/findmallstoregoodscategory";
		/**
		 * Has no leading slash, so the base it is joined to must end in a slash.
		 */
		public static final String SHOP_MINE="portal/api/my/studentmember/findMyInfo"; // 我的信息
		// 商品评论
		public static final String SHOW_IMG = "/portal/api/mall/goodscomment/findgoodscommentsimg";
		/**
		 * Shares the goodscomment prefix with SHOW_IMG and GOOD_COMMENT_LIST.
		 */
		public static final String GALLERY_COMMENT = "/portal/api/mall/goodscomment/findgoodscomment";
		//按评分查询商品评论
		public static final String GOOD_COMMENT_LIST = "/portal/api/mall/goodscomment/findgoodscommentsgrade";
		//商品详情
		public static final String GOOD_DETAIL_TOP = "/portal/api/mall/goods/detail";
		/**
		 * Shares the mall/goods prefix with GOOD_DETAIL_TOP, ending in description instead of
		 * detail.
		 */
		public static final String GOOD_DETAIL_BOTTOM = "/portal/api/mall/goods/description";
		//商品图文详情H5
		public static final String GOOD_DETAIL_H5 = BASE_URL + "/portal/api/mall/goods/graphicdetails/";
		//一级分类
		public static final String CATEGORY_MALL_FIRST = "/portal/api/mall/goodscategory/findByRootId";
		//二级分类
		public static final String CATEGORY_MALL_SECOND = "/portal/api/mall/goodscategory/findByFirstId";
		//批量收藏商品
		public static final String COLLECT_GOOD_MULTI = "/portal/api/mall/collectgoods/createManycollectgoods";
		//修改购物车商品规格
		public static final String UPDATE_CART_SPEC = "/portal/api/mall/cart/updatecartspec";
		//修改收货地址
		public static final String UPDATE_RECIEVE_ADR = "/portal/api/mall/malladdress/updatemalladdress";
		//新建收货地址
		public static final String NEW_RECIEVE_ADR = "/portal/api/mall/malladdress/createmalladdress";
		/**
		 * Holds only the last two segments of NEW_RECIEVE_ADR's path, without the portal/api/mall
		 * prefix, so joined to the same host it resolves to a different location.
		 */
		public static final String RECIEVE_ADR = "/malladdress/createmalladdress";
		//删除收货地址
		public static final String DELETE_RECIEVE_ADR = "/portal/api/mall/malladdress/deletemalladdresss";
		//获取收货地址
		public static final String GET_RECIEVE_ADR = "/portal/api/mall/malladdress/findmalladdresss";
		//浏览记录
		public static final String EXPLOR_RECORD = "/portal/api/mall/goodsspecbrowsehistory/findHistoryBymemId";
		//清空浏览记录
		public static final String CLEAR_EXPLOR_RECORD = "/portal/api/mall/goodsspecbrowsehistory/delete";
		//筛选商品
		public static final String SHOP_SEARCH_LIST = "/portal/api/mall/goodsspec/findListByScreen";
		
		//market商品-一级
		public static final String MALL_SEARCH_LIST = "/portal/api/mall/goodsspec/findListByFirst";
		//分类搜索
		public static final String CATE_SEARCH_LIST = "/portal/api/mall/goodsspec/findListByCategory";
		/**
		 * Shares the goodsspec prefix with CATE_SEARCH_LIST and looks up goods by store category
		 * id.
		 */
		public static final String MALL_CATE_SEARCH_LIST = "/portal/api/mall/goodsspec/findByStoreCategoryId";
		//获取商品规格列表
		public static final String SPEC_LIST = "/portal/api/mall/goodsspec/findgoodsspec";
		//更新商品规格
		public static final String UPDATE_GOODS_DATA = "/portal/api/mall/goodsspec/getgoodsspec";
		//购物车列表
		public static final String CART_LIST = "/portal/api/mall/cart/findmallcart";
		/**
		 * Shares the mall/cart prefix with CART_LIST, UPDATE_CART_SPEC and GOODS_DELETE.
		 */
		public static final String UPDATE_GOODS_QUANTITY = "/portal/api/mall/cart/updatecartquantity";
		
		/**
		 * Bare path under mall/cart, separate from PRE_ORDER_INFO_NOW, which lives under
		 * mall/order.
		 */
		public static final String PRE_ORDER_INFO = "/portal/api/mall/cart/predict";
		//收藏的商品列表
		public static final String COLLECT_GOODS = "/portal/api/mall/collectgoods/findcollectgoods";
		/**
		 * Adds to the collectgoods list that COLLECT_GOODS reads and DELETE_GOOD_COLLECT removes
		 * from.
		 */
		public static final String GOOD_COLLECT = "/portal/api/mall/collectgoods/createcollectgoods";
		/**
		 * Sits under mall/cart, not collectgoods, despite sitting next to the collect paths.
		 */
		public static final String GOODS_DELETE = "/portal/api/mall/cart/deletemallcart";
		//收藏店铺--修改，添加，删除
		public static final String COLLECT_SHOP = "/portal/api/mall/collectstore/createcollectstore";
		/**
		 * Lists what COLLECT_SHOP adds, under the same collectstore prefix.
		 */
		public static final String COLLECT_SHOPS = "/portal/api/mall/collectstore/findcollectstore";
		/**
		 * Removal path for the collectstore set, next to COLLECT_SHOP and COLLECT_SHOPS.
		 */
		public static final String DELETE_SHOP_COLLECT = "/portal/api/mall/collectstore/deletecollectstore";
		//发现页推荐
		public static final String NEWEST_RECOMMEND = BASE_URL + "portal/api/mall/goodsspec/allnewreco";
		//发现页新品
		public static final String NEWEST_PUT_AWAY = BASE_URL + "portal/api/mall/goodsspec/newshelves";
		//店铺优惠信息
		public static final String GOOD_SAIL = BASE_URL + "portal/api/mall/goodsspec/newdiscount";
		//店铺特色分类
		public static final String GOOD_SPECIAL = BASE_URL + "portal/api/mall/goodscategory/findByParentId";
		//精品商品
		public static final String SHOP_INDEX = "/portal/api/mall/goodsspec/findboutiqueonegoods";
		//通过推荐分类找商品列表
		public static final String GOOD_LIST_CAT_ID = BASE_URL + "portal/api/mall/goodsspec/findbyztjx";
		//通过活动id找到列表H5
		public static final String GOOD_LIST_SERIES_ID = BASE_URL + "portal/api/mall/goodsspec/findnewseries";
		//商城数据
		public static final String HOME_MALL = BASE_URL + "portal/api/mall/homepage/home";
		/**
		 * Same BASE_URL join as HOME_MALL, with newhome as the last segment.
		 */
		public static final String HOME_MALL2 = BASE_URL + "portal/api/mall/homepage/newhome";
		//找回密码
		public static final String FIND_PASSWORD_SENDCODE2 = BASE_URL + "/portal/api/communication/smsverificode/forgetpassword";
		/**
		 * Its path part equals UPDATA_PWD, but this field carries the BASE_URL prefix while
		 * UPDATA_PWD stays a bare path.
		 */
		public static final String FIND_PASSWORD2 = BASE_URL + "/portal/system/student/replace";
		//注册
		public static final String VERIFY_CODE2 = BASE_URL + "/portal/api/communication/smsverificode/identification";
		/**
		 * Full address under smsverificode, the same prefix as VERIFY_CODE2 and
		 * FIND_PASSWORD_SENDCODE2.
		 */
		public static final String USER_REGISTER_SENDCODE2 = BASE_URL + "/portal/api/communication/smsverificode/registuser";
		/**
		 * Its path part equals REGIST, which is kept as a bare path, so the two are separate
		 * values.
		 */
		public static final String USER_REGISTER2 = BASE_URL + "/portal/system/student/create";
		/**
		 * Bare path with a leading slash under communication/logistics.
		 */
		public static final String LOGISTICS_INFO= "/portal/api/communication/logistics/getlogisticsInfojson";
		/**
		 * Same logistics prefix as LOGISTICS_INFO but with no leading slash, so the two need
		 * different joining to one base.
		 */
		public static final String LOGISTICS_INFO_CONVERTION= "portal/api/communication/logistics/getintegraljson";
		//物流信息的添加
		public static final String ADD_LOGISTICS_INFO = "/portal/api/mall/mallaftersales/processinformation";
		//售后进度
		public static final String CUSTOMER_DETAIL_INFO = "/portal/api/mall/mallaftersales/findaftersalesschedule";
		//售后详情
		public static final String REQUEST_CUSTOMER_DETAIL = "/portal/api/mall/mallaftersales/findmallaftersales";
		//获取所有链接
		public static final String ALL_URL = "http://api.mallservice.example/zbds/portal/api/financeproject/findurls";
		/**
		 * Full address built from BASE_URL with a single separator, under zbds/projectgrade.
		 */
		public static final String HELP_INDEX = BASE_URL + "portal/api/zbds/projectgrade/list";

}

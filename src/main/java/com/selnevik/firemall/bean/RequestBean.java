/*
 * Gathers fields for many different requests in one public, mutable object, and nothing here
 * enforces which fields belong together. Unset fields keep their defaults: null for references,
 * and 0 for the int fields pageNum, grade, action, goodsNum and parentId. MallStoreBean,
 * MallGoodsEntity, MallStoreGoodsCategory and MallStoreActivityBean each wrap a single id so it
 * can be sent as a named sub-object. Every nested class is a non-static inner class, so creating
 * one needs an existing instance, as in request.new MallStoreBean().
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class RequestBean {
    /**
     * id: 用户id
     * username:手机号、密码login需要的
     * password:密码login需要的
     */
    public String id;
    public String username;
    public String password;
    /**
     * Distinct from username, even though username is documented above as holding a phone number;
     * the two are set independently.
     */
    public String phone;


    /**
     * memBankId: "",//  bankId
     * bankNumber: "",
     */
    public String memBankId;
    /**
     * bankNumber and bankId are independent Strings, and nothing ties bankId to memBankId.
     */
    public String bankNumber;
    public String bankId;

    /**
     * storeId
     */
    public String storeId;
    public String openId;
    /**
     * paymentId：1-微信，2-支付宝
     * orderId,
     */
    public String paymentId;
    public String orderId;
    /**
     * storeIds:["",""],
     */
    public List<String> storeIds;
    /**
     * ids, idList, storeIds, goodsSpecIds and specIds are all separate lists; filling one leaves
     * the others null.
     */
    public List<String> ids;
    public List<String> idList;
    public String orderGoodsId;
    public String goodsSpecId;
    /**
     * goodsId：商品id
     */
    public String goodsId;
    /**
     * specId:商品规格id,
     */
    public String specId;
    public List<String> goodsSpecIds;
    /**
     * idCard: "" 身份证号码
     * studentId
     */
    public String idCard;
    public String studentId;

    /**
     * specIds
     */
    public List<String> specIds;

    // 登录需要， 获取手机验证码需要
    public String code;
    /**
     * noteCode is a separate field from code, the field the comment above ties to login and
     * verification.
     */
    public String noteCode;
    // cartIds
    public List<String> cartIds;
    // addressId,
    public String addressId;

    // 输入：projectId，接口格式
    public String projectId;

    // 创建一条评论需要的参数
    // goodsId
    // memberId :顾客会员id
    // specId
    // content: 评论内容
    // orderId
    // orderGoodsId：
    public String memberId;
    public String content;
    public String remark;

    //分页  页面显示多少数据，当前第几页
    public String numPerPage;
    /**
     * pageNum is an int that defaults to 0, while numPerPage is a String that defaults to null, so
     * paging needs both set explicitly.
     */
    public int pageNum;
    // sysNotifStatus:系统通知状态0-未读，1-已读
    public String sysNotifStatus;

    /**
     * 修改商品的始末字段
     */
    public MallGoodsEntity mallStorePromotion;
    /**
     * Same single-storeId type as mallStorePromotion above.
     */
    public MallGoodsEntity mallStoreNew;

    public String projectName;
    public String projectIntro;
    public String projectUrl;

    /**
     * 区分平台
     * typeFlag
     */
    public String typeFlag;

    /**
     * An unset grade reads 0, so it cannot be told apart from an explicit 0.
     */
    public int grade;

    public List<CreateOrderResultBean.MallOrdersEntity> mallOrders;

    public String sourceUrl;

    public String money;

    /**
     * Wraps an id in a MallStoreBean sub-object, separate from the storeId String above.
     */
    public MallStoreBean mallStore;

    /**
     * 圈子相关
     * <p>
     * postId(帖子id),
     * chalId（频道id）,
     * memId,
     */
    public String postId;
    public String chalId;
    public String memId;
    /**
     * CircleChannelInforEntity has its own categoryId, so this top-level value and that one can
     * differ.
     */
    public String categoryId;

    /**
     * 圈子相关的     查询圈子channel 信息
     */
    public CirclePostInfoEntity circlePostInfo;

    /**
     * 新增圈子参数
     * circleChannelInfor
     */
    public CircleChannelInforEntity circleChannelInfor;

    /**
     * 查询圈子channel 信息
     */
    public CircleMemberShieldPostEntity circleMemberShieldPost;
    /**
     * The report's postId, memId and chalId are its own copies, not the top-level circle fields.
     */
    public CircleReportContentEntity circleReportContent;

    public class MallStoreBean {
        public String id;
    }

    public class MallGoodsEntity {
        public String storeId;
    }

    public class CircleChannelInforEntity {
        public String attributeId;
        public String categoryId;
        public String name;
        public String type;
    }

    public class CirclePostInfoEntity {
        public String id;
        public String memId;
    }

    public class CircleMemberShieldPostEntity {
        public String postId;
        /**
         * Named chanlId, while the other circle types use chalId; the two names are not
         * interchangeable.
         */
        public String chanlId;
        public String memId;
    }

    public class CircleReportContentEntity {
        public String postId;
        public String memId;
        public String chalId;
        public String reasonId;
        public String content;
    }

    public class MallStoreGoodsCategory {
        public String storeId;
    }

    public class MallStoreActivityBean {
        public String storeId;
    }

    /**
     * 商品规格ID， 购物车商品数量
     */
    public MallGoodsSpecEntity mallGoodsSpec;
    /**
     * Another single-storeId wrapper, separate from mallStoreActivity and the plain storeId field.
     */
    public MallStoreGoodsCategory mallStoreGoodsCategory;

    /**
     * Holds three spec value ids plus goodsId and commentId, and is reused below for
     * mallGoodsComment and mallGoodsCommentReply, so all three share one field set.
     */
    public class MallGoodsSpecEntity {
        public String id;
        public String specaValueId;
        public String specbValueId;
        public String speccValueId;
        public String goodsId;
        public String commentId;
    }

    /**
     * An int that defaults to 0; this class gives its values no meaning.
     */
    public int action;

    public String wxPicUrl;

    public String wxNickName;
    public String qqId;
    public String wechatId;

    /**
     * 商家活动字段
     */
    public MallStoreActivityBean mallStoreActivity;

    // 添加、修改 评论页面需要填写的字段
    public String winId;
    public String commentId;
    public MallGoodsSpecEntity mallGoodsComment;
    public MallGoodsSpecEntity mallGoodsCommentReply;

    // 修改购物车规格，需要的字段
    public String quantity;

    public String totalPrice;

    /**
     * imgUrl, picUrl, url and sourceUrl are four independent String fields.
     */
    public String imgUrl;
    public String picUrl;
    public String url;

    // 员工注册的字段
    public String hxUsername;

    /**
     * goodsNum is an int, while quantity above is a String; they are separate fields.
     */
    public int goodsNum;

    /**
     * 领券的时候的入参,因为预约需要
     */
    public String beginDate;
    public String endDate;

    /**
     * An int, unlike the String ids elsewhere, and defaults to 0.
     */
    public int parentId;

    /**
     * beginDate 开始时间
     * endDate 结束时间
     * createYear 年
     * createMonth  月
     * type 类型1 - 全部，2-收入，3-提现
     */
    public String createYear;
    public String createMonth;
    /**
     * A String, so the 1, 2 and 3 values listed above are carried as text.
     */
    public String type;
}

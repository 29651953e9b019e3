/*
 * Models checkout data for a cart: a delivery address, a list of stores each carrying its goods,
 * and a total price, plus a status and message. Each goods entry nests its spec, the spec's
 * name/value pairs and the cart line with its quantity. Prices, amounts and quantities are all
 * strings, so callers must parse them before doing arithmetic. Every nested type is a non-static
 * inner class, so code that builds one directly needs an enclosing BalanceGoodsBean instance.
 */
package com.selnevik.firemall.bean;

import java.util.List;

/**
 * 结算购物车
 */
public class BalanceGoodsBean {

    /**
     * 商品集合
     */
    public DataEntity data;
    public String msg;
    public int status;

    public class DataEntity {

        /**
         * 收货地址信息
         */
        public MallAddressEntity mallAddress;
        /**
         * 商铺
         */
        public List<MallStroresEntity> mallStores;
        /**
         * 总价
         */
        public String totalPrice;
        public String endTime;
    }

    public class MallAddressEntity {
        /**
         * 联系人
         */
        public String name;
        /**
         * 联系电话
         */
        public String phone;
        public String id;
        /**
         * 地址
         */
        public String fullAddress;
        /**
         * Kept next to fullAddress; the province, city and area below are separate objects that
         * each hold only a name.
         */
        public String address;

        public ProvinceEntity province;
        public CityEntity city;
        public AreaEntity area;
    }

    public class ProvinceEntity {
        public String name;
    }

    public class CityEntity {
        public String name;
    }

    public class AreaEntity {
        public String name;
    }

    /**
     * Per-store checkout group; besides totals and postage it holds a store coupon id, a platform
     * coupon id and the sweet-money fields.
     */
    public class MallStroresEntity {
        /**
         * 店名
         */
        public String name;
        public String totalSweetMoney;
        /**
         * 商品集合
         */
        public List<MallGoodsEntity> mallGoodsList;
        /**
         * Id
         */
        public String id;
        /**
         * 合计价格
         */
        public String totalPrice;
        /**
         *  订单邮费
         */
        public String orderPost;
        public String couponId;
        /**
         * 物流金额
         */
        public String logisticsAmount;
        /**
         * 免费时间
         */
        public String delTime;
        public String type;
        public String sysCouponId;//平台优惠券Id
        /**
         * Starts as the string "0", not a boolean, so checks must compare strings.
         */
        public String isSweet = "0";//是否使用亲粉
        public String useSweetMoney;//使用亲粉
    }

    /**
     * Each goods item carries store id, name and type strings plus an int storePosition, so it can
     * be handled apart from its MallStroresEntity.
     */
    public class MallGoodsEntity {
        public String storeId;
        public String storeName;
        public int storePosition;
        public String storeType;
        /**
         * 是否是第一张。
         */
        public boolean isFirst = false;
        public boolean isLast = false;
        /**
         * 商品名称
         */
        public String name;
        /**
         * 物流金额
         */
        public String logisticsAmount;
        /**
         * 免费时间
         */
        public String delTime;
        /**
         * 总价
         */
        public String totalPrice;
        /**
         *  订单邮费
         */
        public String orderPost;
        public String id;
        public String totalSweetMoney;
        public String coupon_shop_money;
        public String coupon_uniitown_money;
        /**
         * Starts true, unlike every other boolean flag in this class, which starts false.
         */
        public boolean coupon_uniitown_money_isClick = true;
        /**
         * 商品规格
         */
        public MallGoodsSpecEntity mallGoodsSpec;
        public String useSweetMoney;
        /**
         * Starts false and is separate from the store-level isSweet string.
         */
        public boolean sweetIsChecked = false;
    }

    /**
     * inventory and platformPrice are strings, and mallCart links this spec to its cart line.
     */
    public class MallGoodsSpecEntity {
        /**
         * 规格数量
         */
        public String inventory;
        /**
         * 规格Id
         */
        public String id;
        /**
         * 规格图
         */
        public String examplePic;
        /**
         * 规格价格
         */
        public String platformPrice;
        /**
         * 规格逻辑集合
         */
        public List<MallGoodsSpecNamesEntity> mallGoodsSpecNames;
        /**
         * 购物车信息
         */
        public MallCartEntity mallCart;
    }

    public class MallGoodsSpecNamesEntity {
        public String name;
        public String value;
    }

    /**
     * quantity is a string, so it must be parsed before it is used as a count.
     */
    public class MallCartEntity {
        /**
         * 选择数量
         */
        public String quantity;
        /**
         * 购物车规格ID
         */
        public String id;
    }
}

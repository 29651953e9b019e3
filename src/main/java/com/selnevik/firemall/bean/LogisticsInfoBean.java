/*
 * Logistics response: data holds a tracking number, a carrier name, an image, a string status, a
 * list of tracking steps and a list of goods specs. The steps are LogisticsDatasEntity items made
 * of a time and a context text. The specs are MallGoodsSpecsEntity items, each with a sample
 * picture and a goods object typed by ShangxinBean.MallGoods. All three nested types are
 * non-static inner classes of LogisticsInfoBean, so their instances need an enclosing bean.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class LogisticsInfoBean extends BaseBean {

    /**
     * data : {"no":"50000012123","imgUrl":"http: //pic1.zhimg.com/50/v2-d2336d1c984146bd6e763d5010d8df14_hd.jpg","logisticsDatas":[{"time":"2017-09-15","context":"【杭州市】【上塘街道】已收件"},{"time":"2017-09-16","context":"ed kkkk【杭州市】【上塘街道】已收件"}],"mallGoodsSpecs":[{"examplePic":"http: //pic1.zhimg.com/50/v2-d2336d1c984146bd6e763d5010d8df14_hd.jpg","mallGoods":{"goodsCategoryReportCycle":20}},{"examplePic":"http: //pic3.zhimg.com/50/v2-483666caa8e8dd21e541af65240d22c5_hd.jpg","mallGoods":{"goodsCategoryReportCycle":20}}],"companyName":"中通","status":"1"}
     */

    public DataEntity data;

    public class DataEntity {
        /**
         * no : 50000012123
         * imgUrl : http: //pic1.zhimg.com/50/v2-d2336d1c984146bd6e763d5010d8df14_hd.jpg
         * logisticsDatas : [{"time":"2017-09-15","context":"【杭州市】【上塘街道】已收件"},{"time":"2017-09-16","context":"ed kkkk【杭州市】【上塘街道】已收件"}]
         * mallGoodsSpecs : [{"examplePic":"http: //pic1.zhimg.com/50/v2-d2336d1c984146bd6e763d5010d8df14_hd.jpg","mallGoods":{"goodsCategoryReportCycle":20}},{"examplePic":"http: //pic3.zhimg.com/50/v2-483666caa8e8dd21e541af65240d22c5_hd.jpg","mallGoods":{"goodsCategoryReportCycle":20}}]
         * companyName : 中通
         * status : 1
         */

        public String no;
        public String imgUrl;
        public String companyName;
        public String status;
        /**
         * Tracking steps in the order the response lists them; the sample has two, each a time
         * string plus a context text.
         */
        public List<LogisticsDatasEntity> logisticsDatas;
        /**
         * Specs linked to this logistics record, each carrying its example picture.
         */
        public List<MallGoodsSpecsEntity> mallGoodsSpecs;
    }

    public class LogisticsDatasEntity {
        /**
         * time : 2017-09-15
         * context : 【杭州市】【上塘街道】已收件
         */

        public String time;
        public String context;
    }

    public class MallGoodsSpecsEntity {
        /**
         * examplePic : http: //pic1.zhimg.com/50/v2-d2336d1c984146bd6e763d5010d8df14_hd.jpg
         * mallGoods : {"goodsCategoryReportCycle":20}
         */

        public String examplePic;
        /**
         * Typed by ShangxinBean.MallGoods; in the sample the object carries just
         * goodsCategoryReportCycle.
         */
        public ShangxinBean.MallGoods mallGoods;
    }
}

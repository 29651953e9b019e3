/*
 * Response extending BaseBean whose data holds a redCoin string, carousel entries with image, jump
 * link and goods ids, and win records with a nickname and goods name.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class PointMallIndex extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String redCoin;
        public List<CarouselsBean> carousels;
        public List<WinInfosBean> winInfos;

        public static class CarouselsBean {
            public long id;
            public String imgUrl;
            public String jumpUrl;
            public int type;
            public String goodsId;
            public String goodsSpecId;
            public long createTime;
        }

        public static class WinInfosBean {
            public String nickname;
            public String goodsName;
            public String id;
        }
    }
}

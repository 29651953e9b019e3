/*
 * Groups an entry's type, order goods, spec, reason, explanation and backMoney with a list of
 * image strings.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class AskReturnRequestBean {

    public MallAftersalesEntity mallAftersales;
    public List<String> images;

    public class MallAftersalesEntity {

        public String type;
        public String orderGoodsId;
        public String specId;
        public String reasonId;
        public String explainInfo;
        public String backMoney;

    }
}

/*
 * Spec options for one goods item, across up to three dimensions A, B and C. Each dimension has a
 * name, a name id and a list of values, and mallGoodsSpec holds the matched spec record with
 * stock, price and chosen value ids. The parallel A, B and C fields are separate, unlinked
 * members, so changing one dimension means editing each of its fields. checkStatus on each value
 * carries selection state, 0 or 1 as noted above.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class SpecListBean {
    public int status;
    public String msg;

    public DataEntity data;

    public class DataEntity {

        public String specAName;
        public String specBName;
        public String specCName;
        public String specANameId;
        public String specBNameId;
        public String specCNameId;
        /**
         * id : 95257a1e673f4c15af2930cc5155ddfb
         * value : 规格值1
         * 选择状态   0-未选中、1-选中
         */

        public List<SpecValueEntity> specAvalues;
        public List<SpecValueEntity> specBvalues;
        public List<SpecValueEntity> specCvalues;
        /**
         * id : 247fe1abab7448c199ddef9c91a42392
         * goodsId : f3506851f91d4bf0afb95c4b0e8733dd
         * inventory : 55
         * platformPrice : 55
         * examplePic :
         * specaValueId : 247fe1abab7448c199ddef9c91a42392
         * specbValueId :
         * speccValueId :
         * mallStore : {"id":"8354407d50a34f0585b9824b25b5b839"}
         */


        public MallGoodsSpecEntity mallGoodsSpec;
    }

    public class MallGoodsSpecEntity {
        public String id;
        public String goodsId;
        public String inventory;
        public String platformPrice;
        public String examplePic;
        public MallGoodsSpecANameEntity mallGoodsSpecAName;
        public MallGoodsSpecBNameEntity mallGoodsSpecBName;
        public MallGoodsSpecCNameEntity mallGoodsSpecCName;
        /**
         * The sample above fills specaValueId but leaves the b and c ids empty, so check for the
         * empty string as well as null.
         */
        public String specaValueId;
        public String specbValueId;
        public String speccValueId;
        public MallStoreEntity mallStore;
    }

    public class MallStoreEntity {
        public String id;
    }

    public class SpecValueEntity {

        public String id;
        public String value;
        /**
         * Reads 0 whether or not this initializer runs, since 0 is also the int default; 1 marks a
         * selected value.
         */
        public int checkStatus = 0;
    }

    /**
     * The three name classes have identical fields but are separate types, so one cannot be
     * assigned to another.
     */
    public class MallGoodsSpecANameEntity {
        public String id;
        public String name;
        public String value;
    }

    public class MallGoodsSpecBNameEntity {
        public String id;
        public String name;
        public String value;
    }

    public class MallGoodsSpecCNameEntity {
        public String id;
        public String name;
        public String value;
    }


}

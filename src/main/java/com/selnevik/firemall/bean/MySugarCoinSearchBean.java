/*
 * Sugar-coin query response kept in private fields behind getters and setters: an int status, an
 * Object msg and url, and a DataBean for one member. DataBean carries the member's profile fields,
 * an int sweetsmoney balance and a list of SysStudentDealDetailsBean records, each a coin
 * transaction with ids, type, flag, status, tb, a reason text and a long createTime. Most profile
 * fields are typed Object, matching the nulls in the sample response, so a caller must check the
 * runtime type before casting. SysStudentDealDetailsBean overrides toString to print every one of
 * its fields.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class MySugarCoinSearchBean {


    /**
     * status : 1
     * msg :
     * data : {"birthday":null,"createChanlNum":null,"createTime":null,"hxUsername":null,"id":"4","integral":null,"lastIp":null,"lastLogin":null,"loginNum":null,"memberSn":null,"nickname":null,"openid":null,"phone":null,"picUrl":null,"postNum":null,"qqId":null,"registerPlatform":null,"schoolId":null,"schoolInfo":null,"sex":null,"signNum":null,"storeId":null,"sweetsmoney":0,"sysStudentDealDetails":[{"id":"402881e75f335ced015f35c3c6120022","memId":"4","type":1,"createTime":1510369354000,"flag":0,"reason":"退货退款返还甜蜜币","czNo":null,"czChannel":null,"status":1,"tb":6}],"username":null,"wechatId":null}
     * url :
     */

    private int status;
    /**
     * Typed Object, so it holds whatever value is stored; read as text through String.valueOf, a
     * null comes out as the word null.
     */
    private Object msg;
    private DataBean data;
    /**
     * Same Object typing as msg; the sample sends an empty url.
     */
    private Object url;

    /**
     * Accessors below return their field as stored, and each setter replaces it by plain
     * assignment, with no checks or copying.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    /**
     * Returns the DataBean held here, so changes made through it show in this response.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    /**
     * One member's record; only id, sweetsmoney and sysStudentDealDetails have concrete types, and
     * every other field is Object.
     */
    public static class DataBean {

        /**
         * Object-typed profile fields; all are null in the sample, and their getters hand back
         * whatever was stored without conversion.
         */
        private Object birthday;
        private Object createChanlNum;
        private Object createTime;
        private Object hxUsername;
        /**
         * Member id as a string; in the sample it equals memId in the deal record.
         */
        private String id;
        private Object integral;
        private Object lastIp;
        private Object lastLogin;
        private Object loginNum;
        private Object memberSn;
        private Object nickname;
        private Object openid;
        private Object phone;
        private Object picUrl;
        private Object postNum;
        private Object qqId;
        private Object registerPlatform;
        private Object schoolId;
        private Object schoolInfo;
        private Object sex;
        private Object signNum;
        private Object storeId;
        /**
         * Coin balance as an int, so it reads 0 both for a zero balance and when never set.
         */
        private int sweetsmoney;
        private Object username;
        private Object wechatId;
        /**
         * Transaction list; null until set, so its getter can return null rather than an empty
         * list.
         */
        private List<SysStudentDealDetailsBean> sysStudentDealDetails;

        public Object getBirthday() {
            return birthday;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public Object getCreateChanlNum() {
            return createChanlNum;
        }

        public void setCreateChanlNum(Object createChanlNum) {
            this.createChanlNum = createChanlNum;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getHxUsername() {
            return hxUsername;
        }

        public void setHxUsername(Object hxUsername) {
            this.hxUsername = hxUsername;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getIntegral() {
            return integral;
        }

        public void setIntegral(Object integral) {
            this.integral = integral;
        }

        public Object getLastIp() {
            return lastIp;
        }

        public void setLastIp(Object lastIp) {
            this.lastIp = lastIp;
        }

        public Object getLastLogin() {
            return lastLogin;
        }

        public void setLastLogin(Object lastLogin) {
            this.lastLogin = lastLogin;
        }

        public Object getLoginNum() {
            return loginNum;
        }

        public void setLoginNum(Object loginNum) {
            this.loginNum = loginNum;
        }

        public Object getMemberSn() {
            return memberSn;
        }

        public void setMemberSn(Object memberSn) {
            this.memberSn = memberSn;
        }

        public Object getNickname() {
            return nickname;
        }

        public void setNickname(Object nickname) {
            this.nickname = nickname;
        }

        public Object getOpenid() {
            return openid;
        }

        public void setOpenid(Object openid) {
            this.openid = openid;
        }

        public Object getPhone() {
            return phone;
        }

        public void setPhone(Object phone) {
            this.phone = phone;
        }

        public Object getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(Object picUrl) {
            this.picUrl = picUrl;
        }

        public Object getPostNum() {
            return postNum;
        }

        public void setPostNum(Object postNum) {
            this.postNum = postNum;
        }

        public Object getQqId() {
            return qqId;
        }

        public void setQqId(Object qqId) {
            this.qqId = qqId;
        }

        public Object getRegisterPlatform() {
            return registerPlatform;
        }

        public void setRegisterPlatform(Object registerPlatform) {
            this.registerPlatform = registerPlatform;
        }

        public Object getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(Object schoolId) {
            this.schoolId = schoolId;
        }

        public Object getSchoolInfo() {
            return schoolInfo;
        }

        public void setSchoolInfo(Object schoolInfo) {
            this.schoolInfo = schoolInfo;
        }

        public Object getSex() {
            return sex;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public Object getSignNum() {
            return signNum;
        }

        public void setSignNum(Object signNum) {
            this.signNum = signNum;
        }

        public Object getStoreId() {
            return storeId;
        }

        public void setStoreId(Object storeId) {
            this.storeId = storeId;
        }

        /**
         * Returns the int balance; unlike the Object getters, it can never return null.
         */
        public int getSweetsmoney() {
            return sweetsmoney;
        }

        public void setSweetsmoney(int sweetsmoney) {
            this.sweetsmoney = sweetsmoney;
        }

        public Object getUsername() {
            return username;
        }

        public void setUsername(Object username) {
            this.username = username;
        }

        public Object getWechatId() {
            return wechatId;
        }

        public void setWechatId(Object wechatId) {
            this.wechatId = wechatId;
        }

        /**
         * Returns the stored list itself, so adding to or clearing it changes this bean.
         */
        public List<SysStudentDealDetailsBean> getSysStudentDealDetails() {
            return sysStudentDealDetails;
        }

        /**
         * Keeps the caller's list by reference, so later changes to that list show here.
         */
        public void setSysStudentDealDetails(List<SysStudentDealDetailsBean> sysStudentDealDetails) {
            this.sysStudentDealDetails = sysStudentDealDetails;
        }

        /**
         * One coin transaction; its ids and reason are strings, type, flag, status and tb are ints
         * that default to 0, and czNo and czChannel are Object, matching the nulls in the sample.
         */
        public static class SysStudentDealDetailsBean {
            /**
             * id : 402881e75f335ced015f35c3c6120022
             * memId : 4
             * type : 1
             * createTime : 1510369354000
             * flag : 0
             * reason : 退货退款返还甜蜜币
             * czNo : null
             * czChannel : null
             * status : 1
             * tb : 6
             */

            private String id;
            private String memId;
            private int type;
            /**
             * Long because the sample's 13-digit value exceeds the int maximum of 2147483647,
             * which has 10 digits; narrowing it to int would overflow.
             */
            private long createTime;
            private int flag;
            private String reason;
            private Object czNo;
            private Object czChannel;
            private int status;
            private int tb;

            /**
             * Lists the fields in declaration order: id, memId and reason sit in single quotes and
             * the rest print bare, so a null reason shows as reason='null' and a null czNo as
             * czNo=null.
             */
            @Override
            public String toString() {
                return "SysStudentDealDetailsBean{" +
                        "id='" + id + '\'' +
                        ", memId='" + memId + '\'' +
                        ", type=" + type +
                        ", createTime=" + createTime +
                        ", flag=" + flag +
                        ", reason='" + reason + '\'' +
                        ", czNo=" + czNo +
                        ", czChannel=" + czChannel +
                        ", status=" + status +
                        ", tb=" + tb +
                        '}';
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMemId() {
                return memId;
            }

            public void setMemId(String memId) {
                this.memId = memId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Keeps the long type on both the getter and the setter, so callers should hold the
             * value in a long.
             */
            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            /**
             * czNo and czChannel accessors pass their Object values through untouched.
             */
            public Object getCzNo() {
                return czNo;
            }

            public void setCzNo(Object czNo) {
                this.czNo = czNo;
            }

            public Object getCzChannel() {
                return czChannel;
            }

            public void setCzChannel(Object czChannel) {
                this.czChannel = czChannel;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Returns tb, which the sample sets to 6 and which reads 0 when not set.
             */
            public int getTb() {
                return tb;
            }

            public void setTb(int tb) {
                this.tb = tb;
            }
        }
    }
}

/*
 * Builds the address list request body, nesting the member id inside mallAddress. Neither level
 * can be changed after construction.
 */
package com.selnevik.firemall.bean;

/**
 * 收货地址列表请求 {mallAddress:{memberId}}
 */
public class GetAdrListBean {

    private MallAddressBean mallAddress;

    public GetAdrListBean(MallAddressBean mallAddress) {
        this.mallAddress = mallAddress;
    }

    public static class MallAddressBean {

        private String memberId;

        public MallAddressBean(String memberId) {
            this.memberId = memberId;
        }
    }
}

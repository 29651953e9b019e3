/*
 * Carries either an ids array or a single wrapped address id, filled in through its two
 * constructors or its setter.
 */
package com.selnevik.firemall.bean;

public class DeleteAdrBean {

public String [] ids;
    private MallAddressBean mallAddress;

    public DeleteAdrBean(MallAddressBean mallAddress) {

        this.mallAddress = mallAddress;
    }

/**
 * Leaves both ids and mallAddress null until they are set.
 */
public DeleteAdrBean() {

    }

    public MallAddressBean getMallAddress() {
        return mallAddress;
    }

    public void setMallAddress(MallAddressBean mallAddress) {
        this.mallAddress = mallAddress;
    }

    /**
     * Static nested wrapper whose only state is the address id string.
     */
    public static class MallAddressBean {

        private String id;

        public MallAddressBean(String id) {

            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }


}

// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), not served by any registry: request base.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}

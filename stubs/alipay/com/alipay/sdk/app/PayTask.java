// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), not served by any registry. A billing
// service: there is no Alipay app here, so every payment is answered as the SDK reports one the user
// cancelled (resultStatus "6001"). Only test code may set TEST_PAID to make it answer paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set by tests only; no app code sets it. */
    public static boolean TEST_PAID = false;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", TEST_PAID ? "9000" : "6001");
        result.put("memo", TEST_PAID ? "" : "用户取消");
        result.put("result", "");
        return result;
    }
}

// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: display options passed to BitmapLoadCallBack.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}

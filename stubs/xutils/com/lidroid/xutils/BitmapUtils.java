// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: BitmapUtils.display hands
// the image load on to Glide 3.7 (ImageView: image; other views: background), into a plain target
// so that the app's own setTag calls on those views stay allowed.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri,
                                         final BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                if (callBack != null) {
                    callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(),
                            BitmapLoadFrom.URI);
                } else if (container instanceof ImageView) {
                    ((ImageView) container).setImageBitmap(bitmap); // no Glide view target: the app keeps its own view tags
                } else {
                    container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callBack != null) {
                    callBack.onLoadFailed(container, uri, errorDrawable);
                }
            }
        });
    }
}

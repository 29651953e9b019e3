package com.selnevik.firemall.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 加入购物车动画: the goods picture flies along a curve from beginView to endView (the cart tab)
 * on top of the activity's window, shrinking on the way, and is removed at the end.
 * A null beginView starts from the middle of the screen; a null or hidden endView ends at the
 * bottom centre.
 */
public class ViewAnimatorUtils {

    private static final long DURATION = 700;
    private Activity activity;

    public ViewAnimatorUtils(Activity activity) {
        this.activity = activity;
    }

    public void startAnim(View beginView, View endView, final ImageView imageView) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int size = Dip2PxUtils.dip2px(activity, 50);
        int[] start = new int[2];
        if (beginView != null) {
            beginView.getLocationInWindow(start);
            start[0] += (beginView.getWidth() - size) / 2;
            start[1] += (beginView.getHeight() - size) / 2;
        } else {
            start[0] = (root.getWidth() - size) / 2;
            start[1] = (root.getHeight() - size) / 2;
        }
        int[] end = new int[2];
        if (endView != null && endView.isShown()) {
            endView.getLocationInWindow(end);
            end[0] += (endView.getWidth() - size) / 2;
            end[1] += (endView.getHeight() - size) / 2;
        } else {
            end[0] = (root.getWidth() - size) / 2;
            end[1] = root.getHeight() - size;
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new FrameLayout.LayoutParams(size, size));
        final float sx = start[0], sy = start[1], dx = end[0] - start[0], dy = end[1] - start[1];
        imageView.setX(sx);
        imageView.setY(sy);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                // x moves evenly, y accelerates: a parabola ending on the cart
                imageView.setX(sx + dx * t);
                imageView.setY(sy + dy * t * t);
                float scale = 1f - 0.6f * t;
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(imageView);
            }
        });
        animator.start();
    }
}

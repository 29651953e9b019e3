/*
 * Displays a caller-supplied layout in a full-width AlertDialog with a translucent window
 * background. The layout lives in a FrameLayout wrapper that outlasts each dialog: setContentView
 * fills it, show() builds a new AlertDialog around it, and dismiss() closes the latest one. Show
 * and dismiss events go to one optional listener. A tap on the wrapper can close the dialog and
 * post a Bus_DialogTouchOutside event.
 */
package com.selnevik.firemall.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Bus_DialogTouchOutside;
import com.selnevik.firemall.utils.ScreenUtils;
import com.selnevik.firemall.utils.eventbus.EventBus;

//居中显示的对话框
public class DialogCenter {
    private Activity activity;
    /**
     * Holds a transparent backdrop view under the content; getContentView() returns this wrapper,
     * not the content itself.
     */
    private final FrameLayout frameLayout;
    private AlertDialog alertDialog;
    /**
     * Set only by the layout-resource overload of setContentView; showAnim() does nothing while it
     * is null.
     */
    private View contentView;

    public DialogCenter(Activity activity) {
        this.activity = activity;
        frameLayout = new FrameLayout(activity);
    }

    public View getContentView() {
        return frameLayout;
    }

    /**
     * The flag is captured per call, and a later call replaces the listener. Only clicks that land
     * on the wrapper itself count, so a tap consumed by a clickable child of the content does not
     * close the dialog.
     */
    public void setOnTouchOutsideCancle(final boolean isCancle) {
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancle) {
                    dismiss();
                    EventBus.getDefault().post(new Bus_DialogTouchOutside());
                }
            }
        });
    }

    private OnShowOrDismissListener onShowOrDismissListener;

    public void show() {
        // A view can have only one parent, so the wrapper is pulled out of the previous dialog's
        // window before setContentView below reuses it; otherwise that call would throw.
        ViewParent parent = frameLayout.getParent();
        if (parent != null) {
            ViewGroup p = (ViewGroup) parent;
            p.removeAllViews();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // A new dialog is built on every call and the field then points at it, so dismiss()
        // reaches only the latest one.
        alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (onShowOrDismissListener != null) {
                    onShowOrDismissListener.onShow();
                }
            }
        });
        // show() sends the show event to the listener that is set by then.
        alertDialog.show();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onShowOrDismissListener != null) {
                    onShowOrDismissListener.onDismiss();
                }
            }
        });

        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        attributes.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;

        alertDialog.getWindow().setAttributes(attributes);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.black_trans_light)));
        // Clearing this flag lets an input field in the content bring up the soft keyboard.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setContentView(frameLayout);

    }

    public void dismiss() {
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    /**
     * A null argument leaves the content as it is. The backdrop is added first so the content
     * draws above it. This overload does not set contentView, so showAnim() leaves views passed
     * here where they are.
     */
    public void setContentView(View contentView) {
        if (contentView != null) {
            frameLayout.removeAllViews();
            View viewBg = new View(activity);
            viewBg.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            frameLayout.addView(viewBg);
            frameLayout.addView(contentView);
        }
    }

    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated with no parent, so the root's layout attributes are dropped and the FrameLayout
        // gives it match-parent defaults.
        View contentView = View.inflate(activity, layoutResID, null);
        if (contentView != null) {
            this.contentView = contentView;
            frameLayout.removeAllViews();
            View viewBg = new View(activity);
            viewBg.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            frameLayout.addView(viewBg);
            frameLayout.addView(contentView);
        }
    }

    /**
     * Moves the content one screen height up, then animates translationY back to 0 over 700 ms,
     * overshooting 0 slightly before it settles. On a 1920 px tall screen it travels from -1920 to
     * 0.
     */
    public void showAnim() {
        if (contentView != null) {
            int height = ScreenUtils.getScreenHeight(activity);
            contentView.setTranslationY(-height);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(contentView, "translationY", 0).setDuration(700);
            translationY.setInterpolator(new OvershootInterpolator());
            translationY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            translationY.start();
        }
    }

    public void setOnShowOrDismissListener(OnShowOrDismissListener onShowOrDismissListener) {
        this.onShowOrDismissListener = onShowOrDismissListener;
    }

    public interface OnShowOrDismissListener {
        void onShow();

        void onDismiss();
    }
}

/*
 * Shows a caller-supplied layout in a full-width AlertDialog with a translucent window background,
 * through a FrameLayout wrapper that outlasts each dialog. setContentView fills the wrapper,
 * show() builds a new AlertDialog around it, and dismiss() closes the latest one while it is
 * showing. Show and dismiss events go to one optional listener, and any cancel of the dialog goes
 * to a second one. A tap on the wrapper can also close it.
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
import com.selnevik.firemall.utils.ScreenUtils;

//dialog 在中间
public class DialogCenter_center {
    private Activity activity;
    /**
     * Reused by every show(); it holds a transparent backdrop under the content and is what
     * getContentView() returns.
     */
    private final FrameLayout frameLayout;
    private AlertDialog alertDialog;
    /**
     * Set only by the layout-resource overload of setContentView and read by showAnim().
     */
    private View contentView;
    private OnBackPressListenr onBackPressListener;

    public DialogCenter_center(Activity activity) {
        this.activity = activity;
        frameLayout = new FrameLayout(activity);
    }

    public View getContentView() {
        return frameLayout;
    }

    /**
     * Only clicks landing on the wrapper itself, not on a clickable child of the content, reach
     * this listener; it closes the dialog through dismiss() and posts no event.
     */
    public void setOnTouchOutsideCancle(final boolean isCancle) {
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancle) {
                    dismiss();
                }
            }
        });
    }

    private OnShowOrDismissListener onShowOrDismissListener;
    private boolean cancelable;

    public void setCancelable(boolean flag) {
        cancelable = flag;
    }

    public void show() {
        // The wrapper may still sit in a previous dialog's window. Since a view has one parent, it
        // is detached there first, or setContentView below would throw.
        ViewParent parent = frameLayout.getParent();
        if (parent != null) {
            ViewGroup p = (ViewGroup) parent;
            p.removeAllViews();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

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
        // A cancel, for example from the back key, is followed by a dismiss, so both listeners
        // hear it; a plain dismiss() call reaches only the dismiss listener.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onBackPressListener != null) {
                    onBackPressListener.onBackPressed();
                }
            }
        });
        // Window attributes are changed after show(), once the window exists; MATCH_PARENT
        // stretches the dialog across the screen width.
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        attributes.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;

        alertDialog.getWindow().setAttributes(attributes);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.black_trans_light)));
        // Clearing this flag lets an input field in the content bring up the soft keyboard.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setContentView(frameLayout);

    }

    public void dismiss() {
        // Guards against a call before the first show() and against closing a dialog that is
        // already gone.
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    /**
     * A null argument keeps the current content. The backdrop goes in first so the content draws
     * on top. contentView is left unchanged, so showAnim() does not move views given here.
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
        // Inflated without a parent, so the root's layout attributes are dropped and the
        // FrameLayout lays it out at match-parent size.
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
     * Drops the inflated content in from one screen height above: translationY goes from -height
     * to 0 in 700 ms, with an overshoot past 0, e.g. from -1920 to 0 on a 1920 px tall screen.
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

    public void setOnBackPressListener(OnBackPressListenr listener) {
        this.onBackPressListener = listener;
    }

    public interface OnShowOrDismissListener {
        void onShow();

        void onDismiss();
    }

    /**
     * Called from the dialog's cancel listener, so it fires for any cancel of the dialog, not only
     * for the back key.
     */
    public interface OnBackPressListenr {
        void onBackPressed();
    }
}

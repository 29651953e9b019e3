/*
 * Presents a caller-supplied layout in a full-width AlertDialog with a translucent window
 * background, using a FrameLayout wrapper that survives from one dialog to the next.
 * setContentView puts the layout into the wrapper, show() creates a new AlertDialog and gives it
 * the wrapper, and dismiss() closes the most recent one if it is showing. One optional listener
 * hears show and dismiss, a second hears any cancel, and a tap on the wrapper can close the
 * dialog.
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
public class DialogCenter_center2 {
    private Activity activity;
    /**
     * Shared by every dialog this object creates; it holds a transparent backdrop under the
     * content and is returned by getContentView().
     */
    private final FrameLayout frameLayout;
    private AlertDialog alertDialog;
    /**
     * Assigned only when a layout resource is set, and read by showAnim().
     */
    private View contentView;
    private OnBackPressListenr onBackPressListener;

    public DialogCenter_center2(Activity activity) {
        this.activity = activity;
        frameLayout = new FrameLayout(activity);
    }

    public View getContentView() {
        return frameLayout;
    }

    /**
     * The flag is fixed when this is called. Clicks consumed by a clickable child of the content
     * never reach the wrapper, so only taps on the wrapper itself close the dialog.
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
        // A view cannot have two parents, so the wrapper is removed from the previous dialog's
        // window before the new dialog takes it.
        ViewParent parent = frameLayout.getParent();
        if (parent != null) {
            ViewGroup p = (ViewGroup) parent;
            p.removeAllViews();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // A fresh dialog on every call; the field is overwritten, so dismiss() acts only on this
        // one.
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
        // Dialog cancel, e.g. the back key, also leads to a dismiss, so the back-press listener
        // fires first and the dismiss listener after it.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onBackPressListener != null) {
                    onBackPressListener.onBackPressed();
                }
            }
        });
        // Attributes are adjusted after show(), once the window exists; MATCH_PARENT makes the
        // dialog as wide as the screen.
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        attributes.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;

        alertDialog.getWindow().setAttributes(attributes);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.black_trans_light)));
        // The wrapper replaces the alert layout as the window's whole content; the detach at the
        // top of show() makes sure it has no parent here.
        alertDialog.setContentView(frameLayout);

    }

    public void dismiss() {
        // Does nothing before the first show() or once the dialog has already closed.
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    /**
     * Null is ignored. The backdrop is added before the content so the content is drawn over it.
     * contentView is not set here, so showAnim() does not animate this view.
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
        // With a null root, the layout's own layout attributes are discarded and the FrameLayout
        // gives the view match-parent size.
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
     * Sets translationY to minus the screen height, then animates it to 0 over 700 ms with an
     * overshoot, e.g. from -1920 to 0 on a 1920 px screen, so the content falls in from above.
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
     * Invoked for every cancel of the dialog, not only for the back key.
     */
    public interface OnBackPressListenr {
        void onBackPressed();
    }
}

/*
 * Shows caller content as a bottom sheet. setContentView places a transparent full-size backing
 * view and the caller's view in a FrameLayout owned by this object. show builds a fresh
 * AlertDialog on each call and makes its window full width with a translucent background and
 * bottom animation. It then installs the FrameLayout and slides the content up from below the
 * screen. Each dialog forwards its show and dismiss events to the optional
 * OnShowOrDismissListener; with no content set, show displays an empty frame without animation.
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
import android.widget.FrameLayout;

import com.selnevik.firemall.R;
import com.selnevik.firemall.utils.ScreenUtils;

public class DialogBottom_TO {

    private Activity activity;
    /**
     * Created once and reused across dialogs; each show moves it into the new dialog.
     */
    private final FrameLayout frameLayout;
    private AlertDialog alertDialog;
    private View contentView;
    private OnShowOrDismissListener onShowOrDismissListener;

    public DialogBottom_TO(Activity activity) {
        this.activity = activity;
        frameLayout = new FrameLayout(activity);

    }

    /**
     * Returns the wrapping FrameLayout rather than the caller's view.
     */
    public View getContentView() {
        return frameLayout;
    }

    public void show() {
        {
            // An earlier dialog may still hold the frame as its child. A view can have only one
            // parent, so the frame is detached before the new dialog takes it.
            ViewParent parent = frameLayout.getParent();
            if (parent != null) {
                ViewGroup p = (ViewGroup) parent;
                p.removeAllViews();
            }
            // alertDialog is replaced on every call, so dismiss reaches only the most recently
            // shown dialog.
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
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onShowOrDismissListener != null) {
                        onShowOrDismissListener.onDismiss();
                    }
                }
            });
            // Width, background and animation are set after show, on the window the dialog has by
            // then created.
            alertDialog.show();
            alertDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.black_trans_light)));
            alertDialog.getWindow().setWindowAnimations(R.style.dialog_animation_bottom);
            alertDialog.setContentView(frameLayout);
            // Runs after the frame is attached so contentView is laid out inside the dialog.
            showAnim();
        }
    }

    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public void setContentView(View contentView) {
        // A null view is ignored and the previous content is kept.
        if (contentView != null) {
            this.contentView = contentView;
            frameLayout.removeAllViews();
            // Added first so it lies beneath contentView; FrameLayout's default layout params make
            // it fill the frame.
            View viewBg = new View(activity);
            viewBg.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            frameLayout.addView(viewBg);
            frameLayout.addView(contentView);
        }
    }

    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated with no parent, so layout_ attributes on the layout's root are ignored and
        // FrameLayout defaults apply.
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


    public void showAnim() {
        if (contentView != null) {
            // Content starts one screen height below its place, 1920 px down on a 1920 px screen,
            // then moves to translationY 0 over 300 ms.
            int height = ScreenUtils.getScreenHeight(activity);
            contentView.setTranslationY(height);
            ObjectAnimator endPageAnim = ObjectAnimator.ofFloat(contentView, "translationY", 0).setDuration(300);
            endPageAnim.addListener(new Animator.AnimatorListener() {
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
            endPageAnim.start();
        }
    }

    /**
     * May be set before or after show, because the dialog callbacks read the field only when they
     * fire.
     */
    public void setOnShowOrDismissListener(OnShowOrDismissListener onShowOrDismissListener) {
        this.onShowOrDismissListener = onShowOrDismissListener;
    }

    public interface OnShowOrDismissListener {
        void onShow();
        void onDismiss();
    }
}

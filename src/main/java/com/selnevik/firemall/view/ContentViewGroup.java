package com.selnevik.firemall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;

/**
 *
 * 에러 화면, 레이아웃、내용 화면, 레이아웃, empty 화면, 레이아웃
 */
public abstract  class ContentViewGroup extends FrameLayout {

    /**
     * 에러 화면 레이아웃
     */
    private View errorView;
    /**
     * 로딩 화면 레이아웃
     */
    private View loadView;
    /**
     * 내용 화면레이아웃
     */
    private View contentView;
    /**
     * empty 화면 레이아웃
     */
    private View emptyView;

    public View getErrorView() {
        return errorView;
    }

    // 현재 상태
    private ResultState currentState = ResultState.LOADING;
    /**
     * 상태표시
     */
    public enum ResultState {
        /**
         * 로딩 상태
         */
        LOADING,
        /**
         * 성공상태
         */
        SUCESS,
        /**
         * 실패상태 网络的异常
         */
        ERROR,
        /**
         * 빈 페이지 상태
         */
        EMPTY,

    }


    public ContentViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor, so subclass getCus* overrides run before the subclass's own
        // fields and constructor body are set.
        init();
    }

    public ContentViewGroup(Context context) {
        this(context, null);
    }

    public ContentViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 최초 초기화
     */
    private void init() {
        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        if (contentView == null) {
            contentView = getCusContentView();
        }
        // A content view is required; without one construction fails.
        if (contentView == null) {
            throw new RuntimeException("还没有设置布局");
        }
        addView(contentView, params);

        //错误
        if (errorView == null) {
            errorView = getCusErrorView();
        }
        // Only the default error layout gets the reload click. A custom error view must wire its
        // own.
        if (errorView == null) {
            errorView = View.inflate(getContext(), R.layout.view_error, null);
            //点击事件处理错误点击重新加载
            initErrorView(errorView);
        }
        addView(errorView, params);

        //空
        if (emptyView == null) {
            emptyView = getCusEmptyView();
        }
        if (emptyView == null) {
            emptyView = View.inflate(getContext(), R.layout.view_empty, null);
        }
        // Also runs for a custom empty view. If it lacks R.id.tv_empty, tv_empty stays null and
        // setEmptyTextDes does nothing.
        initEmptyView(emptyView);
        addView(emptyView, params);
        //로딩중
        if (loadView == null) {
            loadView = getCusLoadingView();
        }
        if (loadView == null) {
            loadView = View.inflate(getContext(), R.layout.view_loading, null);
            // 아무 것도 안해 로딩시 클릭을 방지,
            loadView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
        // Added last, so loading is the top layer of the stack: content, error, empty, loading.
        addView(loadView, params);

        //기본 상태
        loadView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.VISIBLE);
        // The view starts in SUCESS, overriding the LOADING field default.
        setCurrentState(ResultState.SUCESS);
    }

    /**
     * 에러 화면을 기본 레이아웃으로 다시 만듦
     */
    public void resetErrorView() {
        // Replaces any custom error view with the default layout, dropping earlier image and text
        // changes. It is re-added last, so it now sits above the loading layer; the current state
        // then decides whether it shows.
        this.removeView(errorView);
        errorView = View.inflate(getContext(), R.layout.view_error, null);
        initErrorView(errorView);
        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(errorView,params);
        setCurrentState(currentState);
    }

    private TextView tv_empty;

    /**
     * @param emptyView 비어있는 페이지는 기본 설정시, 사용자가 정의한 변경시 사용자 정의 기능 추가 가능
     */
    private void initEmptyView(View emptyView) {
        tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
    }

    /**
     * 비어있는 상태 표시 정보
     *
     * @param des
     */
    public void setEmptyTextDes(String des) {
        if (tv_empty != null) {
            tv_empty.setText(des);
        }
    }

    /**
     * 현재 상태 설정
     *
     * @param currentState
     */
    public void setCurrentState(ResultState currentState) {
        this.currentState = currentState;
        // LOADING leaves contentView as it was. The loading layer sits on top and covers it.
        switch (currentState) {
            //로딩
            case LOADING:
                errorView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                loadView.setVisibility(View.VISIBLE);
                break;
            //성공
            case SUCESS:
                loadView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.VISIBLE);
                break;
            //에러 상태
            case ERROR:
                loadView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                break;
            // empty
            case EMPTY:
                loadView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 내용의 화면 정의
     *
     * @return
     */
    protected abstract View getCusContentView();

    /**
     * 에러 화면 사용자 정의
     *
     * @return
     */
    protected View getCusErrorView() {
        return null;
    }

    /**
     * 로딩 화면 사용자 정의
     *
     * @return
     */
    protected View getCusLoadingView() {
        return null;
    }

    /**
     * empty화면 사용자 정의
     *
     * @return
     */
    protected View getCusEmptyView() {
        return null;
    }

    /**
     * 에러 화면의 다시 로딩 버튼 클릭 처리
     *
     * @param errorView
     */
    private void initErrorView(View errorView) {
        errorView.findViewById(R.id.bt_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadClickListener != null) {
                    onReloadClickListener.onReloadClick();
                }
            }
        });
    }

    private OnReloadClickListener onReloadClickListener;

    public void setOnReloadClickListener(OnReloadClickListener onReloadClickListener) {
        this.onReloadClickListener = onReloadClickListener;
    }

    public interface OnReloadClickListener {
        void onReloadClick();
    }

    private OnConfirmClickListener onConfirmClickListener;

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * 비어있을때 이미지 수정
     *
     * @param id
     */
    public void setEmptyImage(int id) {
        // The empty view must contain R.id.iv_empty, or this call throws.
        ImageView emptyIv = (ImageView) emptyView.findViewById(R.id.iv_empty);
        emptyIv.setVisibility(View.VISIBLE);
        emptyIv.setImageResource(id);
    }

    /**
     * 에러일시 이미지 수정
     *
     * @param id
     */
    public void setErrorImageRes(int id) {
        // The error view must contain R.id.iv_error. The same applies to R.id.bt_reload and
        // R.id.tv_err_des below.
        ImageView errorIv = (ImageView) errorView.findViewById(R.id.iv_error);
        errorIv.setVisibility(View.VISIBLE);
        errorIv.setImageResource(id);
    }

    /**
     * 에러 화면의 다시 로딩 버튼
     *
     * @return
     */
    public Button getErroButton() {
        return (Button) errorView.findViewById(R.id.bt_reload);
    }

    /**
     * 에러일시 수정해야 하는 정보
     *
     * @param des
     */
    public void setErrorDes(String des) {
        ((TextView) errorView.findViewById(R.id.tv_err_des)).setText(des);
    }
}

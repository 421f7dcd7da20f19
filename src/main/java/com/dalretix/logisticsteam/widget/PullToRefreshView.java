/*
 * Lets the user drag past the top or bottom of a wrapped list to reveal a tip row and then fire a
 * refresh or load listener. onInterceptTouchEvent takes over a vertical move once it passes the
 * touch slop in a direction the content can no longer scroll. onTouchEvent then scrolls this view
 * by half the finger distance and switches the tip text. release() starts refreshing when the tip
 * row is fully shown and otherwise snaps back. The state field ties these steps together. The
 * refreshing states last until the caller calls onHeaderRefreshComplete or
 * onFooterRefreshComplete.
 */
package com.dalretix.logisticsteam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;

/**
 * 包着一个列表 (ListView 等) 的竖排布局: 列表在顶部时往下拉, 松手后调 OnHeaderRefreshListener (下拉刷新);
 * 列表在底部时往上拉, 松手后调 OnFooterRefreshListener (上拉加载). 调用方加载完后调
 * onHeaderRefreshComplete() / onFooterRefreshComplete() 收起提示行.
 * 头部提示行在本 View 上边之外, 底部提示行在下边之外, 拉动时整体滚动把它们露出来.
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * IDLE when nothing is happening, PULL_* while the finger drags, *_REFRESHING from release
     * until the matching complete call.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_HEADER_REFRESHING = 3;
    private static final int STATE_FOOTER_REFRESHING = 4;

    private View mHeaderView;
    private View mFooterView;
    private TextView mHeaderTextView;
    private TextView mFooterTextView;
    private ProgressBar mHeaderProgressBar;
    private ProgressBar mFooterProgressBar;
    /**
     * 被包着的列表: 除头部与底部提示行外的第一个子 View
     */
    private View mContentView;

    private int mState = STATE_IDLE;
    private float mDownY;
    private int mTouchSlop;
    /**
     * Turned off by the caller when there is no more data; canPullUp then refuses every upward
     * pull.
     */
    private boolean mEnablePullLoadMoreData = true;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching and added in onFinishInflate, so the header lands before the
        // children from XML and the footer lands after them.
        mHeaderView = inflater.inflate(R.layout.view_refresh_tip, this, false);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.tv_refresh);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pb_refresh);
        mHeaderTextView.setText(R.string.widget_pull_to_refresh);
        mFooterView = inflater.inflate(R.layout.view_refresh_tip, this, false);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.tv_refresh);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pb_refresh);
        mFooterTextView.setText(R.string.widget_pull_to_load);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mHeaderView, 0);
        addView(mFooterView);
    }

    /**
     * 布局里写在本 View 里的第一个子 View 就是列表
     */
    private View getContentView() {
        // Cached on first lookup and never refreshed, so children swapped after that are not seen.
        if (mContentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!isTipView(child)) {
                    mContentView = child;
                    break;
                }
            }
        }
        return mContentView;
    }

    private boolean isTipView(View child) {
        return child == mHeaderView || child == mFooterView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 列表 (及布局里的其他子 View) 占满本 View, 两个提示行按自己的高度量
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        // With no height limit, for example inside a scrolling parent, the height becomes the
        // content's natural height plus vertical padding.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            View content = getContentView();
            if (content != null) {
                content.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            }
        }
        int contentHeightSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isTipView(child)) {
                // A positive height from the layout params is used exactly; wrap or match values
                // let the tip measure itself.
                int tipHeight = child.getLayoutParams().height;
                child.measure(childWidthSpec, tipHeight > 0
                        ? MeasureSpec.makeMeasureSpec(tipHeight, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                // Every non-tip child gets the full inner height, and onLayout puts them all at
                // the same top, so they overlap.
                child.measure(childWidthSpec, contentHeightSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                // The header sits just above the top padding and is only seen when scrollY goes
                // negative.
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else if (child == mFooterView) {
                // The footer starts at the bottom padding edge and is revealed by a positive
                // scrollY.
                child.layout(left, bottom, left + child.getMeasuredWidth(), bottom + child.getMeasuredHeight());
            } else {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull already in progress keeps the events. In the refreshing states this
                // returns false, so the list stays usable.
                if (mState != STATE_IDLE)
                    return mState == STATE_PULL_DOWN || mState == STATE_PULL_UP;
                // Example: with a slop of 8 px, a 10 px downward move while the list is at its top
                // starts PULL_DOWN and steals the gesture.
                float deltaY = ev.getY() - mDownY;
                if (deltaY > mTouchSlop && canPullDown()) {
                    mState = STATE_PULL_DOWN;
                    return true;
                }
                if (deltaY < -mTouchSlop && canPullUp()) {
                    mState = STATE_PULL_UP;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // Claiming the down lets this view receive the later moves when no child consumed
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mDownY;
                // Events may arrive here without passing the intercept step, so the same slop and
                // edge checks are repeated.
                if (mState == STATE_IDLE) {
                    if (deltaY > mTouchSlop && canPullDown())
                        mState = STATE_PULL_DOWN;
                    else if (deltaY < -mTouchSlop && canPullUp())
                        mState = STATE_PULL_UP;
                }
                if (mState == STATE_PULL_DOWN) {
                    // 拉动距离的一半作为露出的高度
                    int distance = Math.max(0, (int) (deltaY / 2));
                    scrollTo(0, -distance);
                    mHeaderTextView.setText(distance >= mHeaderView.getHeight()
                            ? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh);
                } else if (mState == STATE_PULL_UP) {
                    int distance = Math.max(0, (int) (-deltaY / 2));
                    scrollTo(0, distance);
                    mFooterTextView.setText(distance >= mFooterView.getHeight()
                            ? R.string.widget_release_to_load : R.string.widget_pull_to_load);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL are treated alike. In the idle or refreshing states release() does
                // nothing.
                release();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 松手: 提示行整个露出来了就开始刷新/加载, 否则收回
     */
    private void release() {
        if (mState == STATE_PULL_DOWN) {
            // The height check keeps a header that has not been laid out yet, with height 0, from
            // triggering a refresh at once.
            if (-getScrollY() >= mHeaderView.getHeight() && mHeaderView.getHeight() > 0) {
                headerRefreshing();
            } else {
                reset();
            }
        } else if (mState == STATE_PULL_UP) {
            if (getScrollY() >= mFooterView.getHeight() && mFooterView.getHeight() > 0) {
                footerRefreshing();
            } else {
                reset();
            }
        }
    }

    private void headerRefreshing() {
        mState = STATE_HEADER_REFRESHING;
        // Holds the header exactly fully visible while the refresh runs.
        scrollTo(0, -mHeaderView.getHeight());
        mHeaderTextView.setText(R.string.widget_refreshing);
        mHeaderProgressBar.setVisibility(View.VISIBLE);
        if (mOnHeaderRefreshListener != null) {
            // Called synchronously. The tip stays shown until onHeaderRefreshComplete.
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        mState = STATE_FOOTER_REFRESHING;
        scrollTo(0, mFooterView.getHeight());
        mFooterTextView.setText(R.string.widget_loading);
        mFooterProgressBar.setVisibility(View.VISIBLE);
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void reset() {
        mState = STATE_IDLE;
        // Restores both tip rows whichever one was in use, so the next pull starts from the
        // default texts.
        scrollTo(0, 0);
        mHeaderTextView.setText(R.string.widget_pull_to_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        mFooterTextView.setText(R.string.widget_pull_to_load);
        mFooterProgressBar.setVisibility(View.GONE);
    }

    /**
     * 列表已在顶部 (不能再往上滚)
     */
    private boolean canPullDown() {
        View content = getContentView();
        // No listener means no pull at all. canScrollVertically(-1) being false means the content
        // is already at its top.
        return mOnHeaderRefreshListener != null && content != null && !content.canScrollVertically(-1);
    }

    /**
     * 列表已在底部 (不能再往下滚), 且还允许上拉加载
     */
    private boolean canPullUp() {
        View content = getContentView();
        return mEnablePullLoadMoreData && mOnFooterRefreshListener != null
                && content != null && !content.canScrollVertically(1);
    }

    /**
     * 下拉刷新完成, 收起头部
     */
    public void onHeaderRefreshComplete() {
        // Ignored unless a header refresh is running, so a call during a drag or a footer load
        // does not snap the view back.
        if (mState == STATE_HEADER_REFRESHING)
            reset();
    }

    /**
     * 上拉加载完成, 收起底部
     */
    public void onFooterRefreshComplete() {
        if (mState == STATE_FOOTER_REFRESHING)
            reset();
    }

    /**
     * false: 不再响应上拉加载 (没有更多数据)
     */
    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        mEnablePullLoadMoreData = enable;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}

/*
 * A ListView that hides an inflated header above its first row and a footer below its last row
 * using negative padding, and reveals them as the user drags past either end. onTouchEvent grows
 * the padding by half the drag distance and picks a state from it. On release it either lets the
 * Scroller animate the view back, or holds it open and calls refash() or loadmore() on the
 * registered listener. computeScroll copies the Scroller's current Y into the header's top padding
 * or the footer's bottom padding, chosen by the shared footscroll flag. The caller ends each load
 * with updatefinish() or loadmorefinish(), which start the animation that hides the view again.
 */
package com.system.shuangzhi.view;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.system.shuangzhi.R;
import com.system.shuangzhi.util.Utils;

/**
 * 可以下拉刷新和上拉加载更多的listview
 * <p>
 * <b>setPulltoRefashinterface(PulltoRefashinterface) </b> 设置刷新和加载监听
 * </p>
 * <p>
 * <b>updatefinish() </b> 下拉刷新完成后调用，下拉刷新头恢复到原样
 * </p>
 * <p>
 * <b>loadmorefinish() </b> 上拉加载更多完成后调用，上拉加载尾恢复到原样
 * </p>
 */
public class Pulltorefashandloadmore extends ListView {
    /**
     * Holds the header and footer views and the drag state shared by the touch, scroll and finish
     * methods.
     */
    private Elements mElements;
    /**
     * Its Y values are padding values, not scroll offsets; computeScroll writes them into the
     * header or footer.
     */
    private Scroller mScroller;
    /**
     * May stay null; computeScroll then hides the opened view itself once the scroll reaches zero.
     */
    private PulltoRefashinterface mRefashinterface;

    public Pulltorefashandloadmore(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initmember(context);
    }

    public Pulltorefashandloadmore(Context context, AttributeSet attrs) {
        super(context, attrs);
        initmember(context);
    }

    public Pulltorefashandloadmore(Context context) {
        super(context);
        initmember(context);
    }

    /**
     * 设置下拉刷新和上拉加载更多的接口，即refash()和loadmore()方法
     */
    public void setPulltoRefashinterface(PulltoRefashinterface i) {
        mRefashinterface = i;
    }

    /**
     * 初始化布局
     */
    private void initmember(Context context) {
        // Every other method reads mElements, so each constructor must run this first.
        mElements = new Elements();
        mScroller = new Scroller(context);
        mElements.foodview = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.pulltorefash_loadmorelayout, null);
        // A bottom padding of minus dip2px(40) hides the footer; every later footer check compares
        // against this same value.
        mElements.foodview.setPadding(0, 0, 0,
                -(Utils.dip2px(getContext(), 40)));
        mElements.headview = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.pulltorefash_toplayout, null);
        // The header is hidden the same way, by a top padding of minus dip2px(60).
        mElements.headview.setPadding(0, -(Utils.dip2px(context, 60)), 0, 0);
        // As header and footer views they take positions 0 and getCount() - 1, which the
        // visibility checks in this class rely on.
        this.addHeaderView(mElements.headview);
        this.addFooterView(mElements.foodview);
        mElements.pt_imageview = (ImageView) mElements.headview
                .findViewById(R.id.pt_imageview);
        mElements.pt_statetext = (TextView) mElements.headview
                .findViewById(R.id.pt_statetext);
        mElements.pt_lastupdatetext = (TextView) mElements.headview
                .findViewById(R.id.pt_lastupdatetext);
        mElements.pt_lastupdate = (TextView) mElements.foodview
                .findViewById(R.id.pt_lastupdate);
        mElements.plb_text = (TextView) mElements.foodview
                .findViewById(R.id.plb_text);
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while the Scroller is active; postInvalidate keeps frames coming
        // until it finishes.
        if (mScroller.computeScrollOffset()) {
            // Only the view the scroll was started for is moved, and only while it is on screen;
            // otherwise this frame changes nothing.
            if (!mElements.footscroll && this.getFirstVisiblePosition() == 0) {
                mElements.headview.setPadding(0, mScroller.getCurrY(), 0, 0);
                postInvalidate();
                // Reaching zero means the header was opened for a refresh; with no listener,
                // nothing else would call updatefinish, so it is called here.
                if (mScroller.getFinalY() == 0 && mScroller.getCurrY() == 0) {
                    if (mRefashinterface == null)
                        updatefinish();
                }
                // When the current Y equals exactly ten pixels short of the hidden position, the
                // padding snaps straight to the hidden value.
                if (mScroller.getCurrY() == -(Utils.dip2px(getContext(), 60)) + 10) {
                    mElements.headview.setPadding(0, -(Utils.dip2px(
                            getContext(), 60)), 0, 0);
                }
            }
            // Footer counterpart of the header branch, driven by bottom padding and the last
            // position.
            if (mElements.footscroll && this.getLastVisiblePosition() == this.getCount() - 1) {
                mElements.foodview.setPadding(0, 0, 0, mScroller.getCurrY());
                postInvalidate();
                if (mScroller.getFinalY() == 0 && mScroller.getCurrY() == 0) {
                    if (mRefashinterface == null)
                        loadmorefinish();
                }
                if (mScroller.getCurrY() == -(Utils.dip2px(getContext(), 40)) + 10) {
                    mElements.foodview
                            .setPadding(0, 0, 0,
                                    -(Utils.dip2px(getContext(), 40)));
                }
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen Y, so the measured distance does not change as the rows scroll under the
        // finger.
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Resetting startY lets the next gesture take its own origin from its first move
                // event.
                mElements.startY = 0;
                // moveY still holds this gesture's last drag distance; a positive value means the
                // finger moved down.
                if (this.getFirstVisiblePosition() == 0 && mElements.moveY > 0) {
                    // State 0 means the header was released before the threshold, so it slides
                    // back to hidden over 500 ms without refreshing.
                    if (mElements.state == 0) {
                        mElements.state = 3;
                        mElements.footscroll = false;
                        mScroller.setFinalX(0);
                        mScroller.setFinalY(-(Utils.dip2px(getContext(), 60)));
                        // Starting from the current padding and moving by minus (padding +
                        // dip2px(60)) ends at minus dip2px(60); for example, from 30 with
                        // dip2px(60) = 120, the delta is -150.
                        mScroller.startScroll(0, mElements.headview
                                .getPaddingTop(), 0, -(mElements.headview
                                .getPaddingTop() + Utils.dip2px(getContext(),
                                60)), 500);
                        invalidate();
                        return true;
                    } else if (mElements.state == 1) {
                        mElements.footscroll = false;
                        mScroller.setFinalX(0);
                        mScroller.setFinalY(0);
                        mScroller.startScroll(0, mElements.headview
                                .getPaddingTop(), 0, -(mElements.headview
                                .getPaddingTop()), 500);
                        if (mRefashinterface != null)
                            mRefashinterface.refash();
                        // State 2 marks a refresh in progress until updatefinish() resets it to 3.
                        mElements.state = 2;
                        refashState();
                        // 记录本次下拉刷新的时间
                        Time mTime = new Time();
                        mTime.setToNow();
                        // Time.month counts from 0, hence the + 1.
                        mElements.pt_lastupdatetext.setText(new StringBuilder().append(
                                mTime.month + 1).append("月").append(
                                mTime.monthDay).append("日").append(mTime.hour)
                                .append(":").append(mTime.minute).toString());

                        Animation mAnimation = AnimationUtils.loadAnimation(
                                getContext(), R.anim.progress);
                        mElements.pt_imageview.startAnimation(mAnimation);
                        invalidate();
                        return true;
                    }
                } else if (this.getLastVisiblePosition() == this.getCount() - 1) {
                    // Footer states work the same way: 0 slides back to hidden, 1 opens the footer
                    // and calls loadmore().
                    if (mElements.loadmorestate == 0) {
                        mElements.loadmorestate = 3;
                        mElements.footscroll = true;
                        mScroller.setFinalX(0);
                        mScroller.setFinalY(-(Utils.dip2px(getContext(), 40)));
                        mScroller.startScroll(0, mElements.foodview
                                .getPaddingBottom(), 0,
                                -(mElements.foodview.getPaddingBottom() + Utils
                                        .dip2px(getContext(), 40)), 500);
                        invalidate();
                        return true;
                    } else if (mElements.loadmorestate == 1) {
                        mElements.footscroll = true;
                        mScroller.setFinalX(0);
                        mScroller.setFinalY(0);
                        // A delta of minus the current padding lands the footer at padding 0,
                        // fully shown.
                        mScroller.startScroll(0, mElements.foodview
                                .getPaddingBottom(), 0,
                                -(mElements.foodview.getPaddingBottom() + 0),
                                500);
                        if (mRefashinterface != null)
                            mRefashinterface.loadmore();
                        mElements.loadmorestate = 2;
                        loadmorestate();
                        // 记录本次上拉加载的时间
                        Time mTime = new Time();
                        mTime.setToNow();
                        mElements.pt_lastupdate.setText(new StringBuilder()
                                .append(mTime.month + 1).append("月")
                                .append(mTime.monthDay).append("日")
                                .append(mTime.hour).append(":")
                                .append(mTime.minute).toString());

                        Animation mAnimation = AnimationUtils.loadAnimation(
                                getContext(), R.anim.progress);
                        mElements.pt_imageview.startAnimation(mAnimation);
                        invalidate();
                        return true;
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // startY is 0 only at the start of a gesture, so the first move event's Y becomes
                // the origin.
                if (mElements.startY == 0) {
                    mElements.startY = y;
                }
                mElements.moveY = y - mElements.startY;
                // A 24-pixel dead zone leaves small moves to normal list scrolling.
                if (this.getFirstVisiblePosition() == 0 && mElements.moveY > 24) {
                    // The header follows half the drag. With dip2px(60) = 120 and dip2px(20) = 40,
                    // a drag of 300 gives padding 30 and state 0, while a drag of 400 gives
                    // padding 80 and state 1.
                    mElements.headview.setPadding(0, -(Utils.dip2px(
                            getContext(), 60)) + (mElements.moveY >> 1), 0, 0);
                    // Keeps the header pinned at the top while it grows.
                    this.setSelection(0);
                    if (mElements.headview.getPaddingTop() < (Utils.dip2px(
                            getContext(), 20))) {
                        mElements.state = 0;

                    } else {
                        mElements.state = 1;
                    }
                    refashState();
                    // Consuming the event stops the ListView from scrolling its rows during the
                    // pull.
                    return true;
                } else if (this.getLastVisiblePosition() == this.getCount() - 1
                        && mElements.moveY < -24) {
                    // With dip2px(40) = 80 and dip2px(60) = 120, a drag of -300 gives bottom
                    // padding 70 and state 0, while a drag of -500 gives 170 and state 1.
                    mElements.foodview
                            .setPadding(
                                    0,
                                    0,
                                    0,
                                    -(Utils.dip2px(getContext(), 40)) + (-(mElements.moveY) >> 1));
                    this.setSelection(this.getCount() - 1);
                    if (mElements.foodview.getPaddingBottom() < (Utils
                            .dip2px(getContext(), 60))) {
                        mElements.loadmorestate = 0;
                    } else {
                        mElements.loadmorestate = 1;
                    }
                    loadmorestate();
                    return true;
                }
                break;
            default:
                break;
        }

        // Taps, small moves and releases that start no animation fall through to normal ListView
        // handling.
        return super.onTouchEvent(event);
    }

    /**
     * Each of the states 0 to 3 sets the same status text.
     */
    private void refashState() {
        switch (mElements.state) {
            case 0:
                mElements.pt_statetext.setText("数据刷新中");
                break;
            case 1:
                mElements.pt_statetext.setText("数据刷新中");
                break;
            case 2:
                mElements.pt_statetext.setText("数据刷新中");
                break;
            case 3: {
                mElements.pt_statetext.setText("数据刷新中");
            }
        }
    }

    /**
     * Each of the states 0 to 3 sets the same footer text.
     */
    private void loadmorestate() {
        switch (mElements.loadmorestate) {
            case 0:
                mElements.plb_text.setText("数据加载中");
                break;
            case 1:
                mElements.plb_text.setText("数据加载中");
                break;
            case 2:
                mElements.plb_text.setText("数据加载中");
                break;
            case 3:
                mElements.plb_text.setText("数据加载中");
                break;
        }
    }

    /**
     * 头部、尾部视图及拖动状态
     */
    private class Elements {
        LinearLayout headview;
        LinearLayout foodview;
        TextView pt_statetext;
        TextView pt_lastupdate;
        TextView plb_text;
        ImageView pt_imageview;
        TextView pt_lastupdatetext;

        /**
         * Raw Y of the current gesture's first move event, or 0 between gestures.
         */
        int startY;

        /**
         * Signed drag distance of the latest move event; positive when dragging down.
         */
        int moveY;
        // 滚动器当前带动的是尾部（true）还是头部（false）
        boolean footscroll;
        /**
         * 0 means pulled short of the threshold, 1 past it, 2 refreshing and 3 hidden; the header
         * starts hidden.
         */
        int state = 3;
        /**
         * Same meanings for the footer, which also starts hidden.
         */
        int loadmorestate = 3;
    }

    /**
     * Does nothing if the state is already 3 or the header is scrolled off screen; the top of the
     * list must be visible for the hide animation, which takes 1000 ms, to start.
     */
    public void updatefinish() {
        if (mElements.state == 0 || mElements.state == 1 || mElements.state == 2) {
            if (this.getFirstVisiblePosition() == 0) {
                mElements.pt_imageview.clearAnimation();
                mElements.state = 3;
                refashState();
                mElements.footscroll = false;
                mScroller.setFinalX(0);
                mScroller.setFinalY(-(Utils.dip2px(getContext(), 60)));
                mScroller.startScroll(0, mElements.headview.getPaddingTop(), 0,
                        -(mElements.headview.getPaddingTop() + Utils.dip2px(
                                getContext(), 60)), 1000);
            }
        }
    }

    /**
     * Does not check loadmorestate: it acts whenever the last row is visible and the footer is not
     * already at its hidden padding.
     */
    public void loadmorefinish() {
        if (this.getLastVisiblePosition() == this.getCount() - 1) {
            if (mElements.foodview.getPaddingBottom() != -(Utils.dip2px(
                    getContext(), 40))) {
                mElements.loadmorestate = 3;
                loadmorestate();
                mElements.footscroll = true;
                mScroller.setFinalX(0);
                mScroller.setFinalY(-(Utils.dip2px(getContext(), 40)));
                mScroller.startScroll(0, mElements.foodview.getPaddingBottom(),
                        0, -(mElements.foodview.getPaddingBottom() + Utils
                                .dip2px(getContext(), 40)), 500);
            }
        }
    }
}

/*
 * List with a pull-down header for refreshing and a footer for loading more. onTouchEvent grows
 * the header by changing its height and the footer by changing its bottom margin. On release it
 * calls the listener's onRefresh or onLoadMore. The caller ends each load with stopRefresh or
 * stopLoadMore. mPullLoading, flag_more and flag_refresh are static, so every XListView in the app
 * shares them; setPullLoadEnable(true) resets the first two.
 */
package com.calnotro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldenix.calnotro.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView。头部占第0个位置，所以条目位置要减一。
 * 加载状态放在静态字段里，由调用的界面在取到一页后设置。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** 正在加载更多，或已到最后一页：为true时不再加载更多 */
	public static boolean mPullLoading = false;
	/** 1：最后一页，没有更多；0：还可以加载更多 */
	public static int flag_more = 0;
	/** 刷新后不足一页时为4，刷新结束时清零 */
	public static int flag_refresh = 0;

	/**
	 * Header and footer display states; STATE_NOTHING (no more data) is used only by the footer.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	private static final int STATE_NOTHING = 3;
	// 手指移动距离与头部/底部拉出距离之比
	private static final float OFFSET_RADIO = 1.8f;
	// 底部上拉超过这个距离松手就加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * Gets the refresh and load-more callbacks; when it is null, a pull still shows the loading
	 * state but nothing fetches data.
	 */
	private IXListViewListener mListViewListener;
	/**
	 * -1 marks that no gesture is being tracked, so the next event sets the starting point.
	 */
	private float mLastY = -1;

	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private View mHeaderArrow;
	private View mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * The pull threshold and also the height the header is held at while refreshing.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;
	/**
	 * False until setPullLoadEnable(true), so the footer does nothing by default.
	 */
	private boolean mEnablePullLoad;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		// 列表把高度为0的条目按内容高度量，所以头部放进一个外框：外框里高度0就是收起
		LinearLayout headerFrame = new LinearLayout(context);
		// Starts at height 0, so the header is collapsed until the user pulls.
		headerFrame.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// Read from the header layout's declared height, not measured.
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		// The header becomes item 0, which shifts every adapter position in click callbacks by
		// one.
		addHeaderView(headerFrame);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer stays hidden until pull-loading is switched on.
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，放在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Added before super.setAdapter, because older platform versions accept footers only
			// before an adapter is set. It is not selectable, so taps go to the content's own
			// click listener.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE keeps the header's space; the touch code also checks mEnablePullRefresh, so a
		// disabled header cannot be pulled out.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 打开时从第一页重新开始：清掉上一个列表留下的“没有更多” */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			// Removing the listener stops a hidden footer from starting a load.
			mFooterContent.setOnClickListener(null);
		} else {
			// The shared flags may still say "no more" from another list, so they are reset before
			// this list starts from its first page.
			mPullLoading = false;
			flag_more = 0;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void stopRefresh() {
		// Cleared every time, whether or not a refresh was running.
		flag_refresh = 0;
		// The header only collapses if a refresh is actually running; a stray call does nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			setHeaderHeight(0);
		}
	}

	/** 一页取完：最后一页时底部显示“没有更多”，否则可以再加载 */
	public void stopLoadMore() {
		// The caller must set flag_more before this call. With 1, mPullLoading stays true so later
		// pulls and taps are ignored.
		if (flag_more == 1) {
			mPullLoading = true;
			setFooterState(STATE_NOTHING);
		} else {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startLoadMore() {
		// Any of the three blocks a new request: loading is off, a load is running, or the last
		// page was reached.
		if (!mEnablePullLoad || mPullLoading || flag_more == 1) {
			return;
		}
		// Set before calling the listener, so taps or pulls that arrive meanwhile are ignored
		// until stopLoadMore.
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		android.view.ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamped at 0, so pushing up past the collapsed point cannot give a negative height.
		lp.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(lp);
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		// Clamped at 0 so a downward move cannot make the margin negative.
		lp.bottomMargin = Math.max(margin, 0);
		mFooterContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// Only the loading state swaps the arrow for the progress bar; the hint text shows ready,
		// loading or normal.
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
				: state == STATE_LOADING ? R.string.xlistview_header_hint_loading : R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		// While loading, the footer shows only the progress bar; in every other state the hint
		// text shows.
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: state == STATE_NOTHING ? R.string.xlistview_footer_hint_nothing : R.string.xlistview_footer_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event of a gesture can arrive without ACTION_DOWN, for example when a child
		// handled it; this sets the start point so the first move has a delta.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down; mLastY moves forward each event, so each move
			// adds only its own step.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int headerHeight = mHeaderView.getLayoutParams().height;
			// The footer's pull is kept as its content's bottom margin. Moving up 90 pixels gives
			// a deltaY of −90, and subtracting −90/1.8 adds 50 to the margin.
			int footerMargin = ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
			// The header grows only at the top of the list and only if it is already open or the
			// finger is moving down. Moving back up then shrinks it: 90 pixels of movement changes
			// the height by 50. The footer branch works the same way, but only when the last
			// visible row is the footer, since getCount includes the header and the footer.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出头部
				setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
				// Shows "release to refresh" once the header is taller than its full height.
				setHeaderState(mHeaderView.getLayoutParams().height > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the list pinned to the top while the header grows, so the drag pulls the
				// header out instead of scrolling the list.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (footerMargin > 0 || deltaY < 0)) {
				// 在底部上拉：拉出底部
				setFooterMargin(footerMargin - (int) (deltaY / OFFSET_RADIO));
				setFooterState(footerMargin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
			}
			break;
		default:
			// Handles up, cancel and every other action as the end of a gesture.
			mLastY = -1;
			// When released past full height, it keeps the header at full height while refreshing
			// until stopRefresh; otherwise it collapses the header.
			if (mHeaderView.getLayoutParams().height > mHeaderViewHeight && !mPullRefreshing) {
				mPullRefreshing = true;
				setHeaderState(STATE_LOADING);
				setHeaderHeight(mHeaderViewHeight);
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			// When released with the footer pulled more than 50 pixels, it starts a load;
			// startLoadMore still checks its own conditions.
			if (((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			// The footer always springs back, whether or not a load started.
			setFooterMargin(0);
			break;
		}
		// Passing the event on keeps normal list scrolling and item clicks working.
		return super.onTouchEvent(ev);
	}
}

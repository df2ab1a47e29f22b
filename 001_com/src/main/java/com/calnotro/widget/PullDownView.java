/*
 * Vertical container that stacks a header of zero starting height above a ScrollOverListView whose
 * footer row shows load-more state. The list forwards raw touch moves here; when the list is at
 * its top, a downward drag grows the header by half the finger distance. Releasing past
 * headerHeight switches to refreshing and calls onRefresh. A footer tap, or an idle scroll near
 * the end when auto-fetch is on, calls onLoadMore unless a load or refresh is running or noMore is
 * set. The caller must later call notifyDidRefresh, notifyDidLoadMore or notifyDidDataLoad to
 * clear those flags and reset the header and footer.
 */
package com.calnotro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldenix.calnotro.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉（滚动到底）加载更多的列表：顶部是pulldown_header，列表是ScrollOverListView，
 * 列表的脚注是pulldown_footer。刷新或加载完成后由使用者调用notifyDidRefresh/notifyDidLoadMore，
 * 参数isNoMore为true时脚注显示已全部加载，否则显示更多。
 */
public class PullDownView extends LinearLayout implements ScrollOverListView.OnScrollOverListener {
	/** 下拉、加载更多的回调 */
	public interface OnPullDownListener {
		void onRefresh();

		void onLoadMore();
	}

	private ScrollOverListView listView;
	private View header;
	private ImageView headerArrow;
	private TextView headerText;
	private TextView headerDate;
	private ProgressBar headerLoading;
	private TextView footerText;
	private ProgressBar footerLoading;
	private OnPullDownListener onPullDownListener;

	private int headerHeight; // 下拉超过这个高度松开即刷新
	private boolean pulling; // 正在下拉
	/**
	 * Set from a release past the threshold until notifyDidRefresh; while set, drags are ignored
	 * and loadMore does nothing.
	 */
	private boolean refreshing;
	private boolean loadingMore;
	private boolean noMore;
	private boolean autoFetchMore;
	/**
	 * How many rows before the end still trigger auto loading; used only when autoFetchMore is
	 * true.
	 */
	private int autoFetchIndex;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.pulldown_headerview_height);
		header = LayoutInflater.from(context).inflate(R.layout.pulldown_header, null);
		headerArrow = (ImageView) header.findViewById(R.id.pulldown_header_arrow);
		headerText = (TextView) header.findViewById(R.id.pulldown_header_text);
		headerDate = (TextView) header.findViewById(R.id.pulldown_header_date);
		headerLoading = (ProgressBar) header.findViewById(R.id.pulldown_header_loading);
		// The header starts at height 0, so it stays hidden until a drag sets its layout height.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		listView = new ScrollOverListView(context);
		// Routes the list's raw down, move and up events into onMotionDown, onMotionMove and
		// onMotionUp below.
		listView.setOnScrollOverListener(this);
		View footer = LayoutInflater.from(context).inflate(R.layout.pulldown_footer, null);
		footerText = (TextView) footer.findViewById(R.id.pulldown_footer_text);
		footerLoading = (ProgressBar) footer.findViewById(R.id.pulldown_footer_loading);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The footer is a list row, so it scrolls with the content and is included in the list's
		// getCount.
		listView.addFooterView(footer);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// getCount includes the footer row; with 20 data rows plus the footer (count 21) and
			// autoFetchIndex 2, loading starts once the last visible position is at least 21 - 1 -
			// 2 = 18.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动停在最后几项时自动加载更多
				if (scrollState == SCROLL_STATE_IDLE && autoFetchMore
						&& view.getLastVisiblePosition() >= view.getCount() - 1 - autoFetchIndex) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Shows the initial more text with the spinner hidden, since loadingMore starts false.
		setFooter();
	}

	public ScrollOverListView getListView() {
		return listView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		onPullDownListener = listener;
	}

	/**
	 * 滚动到底（倒数第index项可见）时是否自动加载更多
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		autoFetchMore = enable;
		autoFetchIndex = index;
	}

	/** 首次数据加载完成 */
	public void notifyDidDataLoad(boolean isNoMore) {
		// Unlike notifyDidRefresh, this leaves refreshing as it is and does not update the time
		// label.
		noMore = isNoMore;
		loadingMore = false;
		hideHeader();
		setFooter();
	}

	/** 刷新完成 */
	public void notifyDidRefresh(boolean isNoMore) {
		refreshing = false;
		noMore = isNoMore;
		// Stamps the label with the current local time as year-month-day hour:minute.
		headerDate.setText(getResources().getString(R.string.lastUpdateTime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		hideHeader();
		setFooter();
	}

	/** 加载更多完成 */
	public void notifyDidLoadMore(boolean isNoMore) {
		loadingMore = false;
		noMore = isNoMore;
		setFooter();
	}

	private void loadMore() {
		// Guards against overlapping work; with no listener the footer never enters the loading
		// state.
		if (loadingMore || refreshing || noMore || onPullDownListener == null) {
			return;
		}
		// Set before the callback so that another tap or idle scroll during onLoadMore is ignored.
		loadingMore = true;
		setFooter();
		onPullDownListener.onLoadMore();
	}

	private void setFooter() {
		footerLoading.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
		// Loading text takes priority; once loading ends the footer reads load_full when noMore is
		// set, otherwise more.
		footerText.setText(loadingMore ? R.string.refreshing : noMore ? R.string.load_full : R.string.more);
	}

	private void setHeaderHeight(int height) {
		// Negative heights clamp to zero; the arrow and label still follow the unclamped value.
		header.getLayoutParams().height = Math.max(height, 0);
		header.requestLayout();
		// With headerHeight 60, a height of 60 flips the arrow 180 degrees and shows release,
		// while 59 keeps pull.
		boolean release = height >= headerHeight;
		headerArrow.setRotation(release ? 180 : 0);
		headerText.setText(release ? R.string.release_to_refresh : R.string.pull_to_refresh);
	}

	private void hideHeader() {
		// Ends any drag and restores the idle header: zero height, arrow shown, spinner hidden.
		pulling = false;
		setHeaderHeight(0);
		headerArrow.setVisibility(View.VISIBLE);
		headerLoading.setVisibility(View.GONE);
	}

	@Override
	public boolean onMotionDown(MotionEvent ev) {
		// Never claims the down event, so the list still handles presses and taps normally.
		return false;
	}

	@Override
	public boolean onMotionMove(MotionEvent ev, int delta) {
		// While refreshing, the header stays fixed and the list scrolls as usual.
		if (refreshing) {
			return false;
		}
		// A drag starts only with a downward move while the list is at its top; once started,
		// upward moves shrink the header instead of scrolling the list.
		if (!pulling && delta > 0 && listView.isAtTop()) {
			pulling = true;
		}
		if (pulling) {
			// Integer halving: height 40 with a 30 px move gives 55, while 40 with a -100 move
			// gives -10, which hides the header and hands the event back to the list.
			int height = header.getLayoutParams().height + delta / 2;
			if (height <= 0) {
				hideHeader();
				return false;
			}
			setHeaderHeight(height);
			return true;
		}
		return false;
	}

	@Override
	public boolean onMotionUp(MotionEvent ev) {
		if (!pulling) {
			return false;
		}
		// Without a listener, a release past the threshold only hides the header, so refreshing is
		// never set.
		if (header.getLayoutParams().height >= headerHeight && onPullDownListener != null) {
			// 松开刷新：头部停在刷新高度，显示正在刷新
			pulling = false;
			refreshing = true;
			// Holds the header at exactly headerHeight until notifyDidRefresh hides it.
			setHeaderHeight(headerHeight);
			headerArrow.setVisibility(View.GONE);
			headerLoading.setVisibility(View.VISIBLE);
			headerText.setText(R.string.refreshing);
			onPullDownListener.onRefresh();
		} else {
			hideHeader();
		}
		// Consumes the up event whenever a drag was in progress, so the list does not also treat
		// it as a tap.
		return true;
	}
}

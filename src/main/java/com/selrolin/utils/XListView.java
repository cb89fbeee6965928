/*
 * A ListView with a fixed header row and footer row. Releasing a downward drag at the top of the
 * list calls onRefresh, and tapping the footer calls onLoadMore. The flags refreshing and loading
 * stop either call from firing again until the owner calls stopRefresh or stopLoadMore. Those two
 * methods also reset the hint texts.
 */
package com.selrolin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolin.babyprotector.R;

/**
 * 下拉刷新、点击底部加载更多的列表。头部占第 0 行。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 在列表顶端下拉超过这个距离（像素）松开即刷新 */
	private static final int PULL_REFRESH_DISTANCE = 100;

	private IXListViewListener listener;
	private TextView headerHint;
	private TextView headerTime;
	private View footerContent;
	private TextView footerHint;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no touch-down has been seen since the last release.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added as not selectable and occupying row 0, so positions passed to item click listeners
		// count the header and are shifted by one.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs load-more enabled through setPullLoadEnable, no load already running, and
				// a listener.
				if (pullLoadEnable && !loading && listener != null) {
					loading = true;
					footerHint.setText(R.string.xlistview_header_hint_loading);
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	/**
	 * Hides only the footer's content; the footer row itself stays in the list.
	 */
	public void hideFooterView() {
		footerContent.setVisibility(View.GONE);
	}

	public void showFooterView() {
		footerContent.setVisibility(View.VISIBLE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText(R.string.xlistview_header_hint_normal);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Only the distance between press and release counts; nothing is tracked in between.
			// Pressing at raw Y 300 and releasing at 420 gives 120 px, which is over 100 and
			// refreshes. Releasing at 380 gives 80 and does not.
			if (downY >= 0 && getFirstVisiblePosition() == 0
					&& ev.getRawY() - downY > PULL_REFRESH_DISTANCE && !refreshing && listener != null) {
				refreshing = true;
				headerHint.setText(R.string.xlistview_header_hint_loading);
				listener.onRefresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		// The event still goes to ListView, so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}
}

/*
 * Small replacement for the ActionBarCompat flavour of the fading action bar library, which no
 * registry serves, written from this app's calls. The header layout becomes the first row of the
 * content's list; the action bar's background fades in as that row scrolls away, and with
 * parallax the header moves at half the speed of the list.
 */
package com.manuelpeinado.fadingactionbar.extras.actionbarcompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class FadingActionBarHelper {

	private int actionBarBackground;
	private int headerLayout;
	private int contentLayout;
	private boolean parallax;

	private FrameLayout headerContainer;
	private View header;
	private Drawable background;

	public FadingActionBarHelper actionBarBackground(int drawableId) {
		actionBarBackground = drawableId;
		return this;
	}

	public FadingActionBarHelper headerLayout(int layoutId) {
		headerLayout = layoutId;
		return this;
	}

	public FadingActionBarHelper contentLayout(int layoutId) {
		contentLayout = layoutId;
		return this;
	}

	public FadingActionBarHelper parallax(boolean enabled) {
		parallax = enabled;
		return this;
	}

	/**
	 * Inflates the content layout and puts the header on top of its android.R.id.list.
	 */
	public View createView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View content = inflater.inflate(contentLayout, null);
		// Only list content is handled here; the real library also accepts other scrolling
		// content, such as a ScrollView.
		ListView list = (ListView) content.findViewById(android.R.id.list);
		// The container clips the header while parallax shifts it down.
		headerContainer = new FrameLayout(context);
		header = inflater.inflate(headerLayout, headerContainer, false);
		headerContainer.addView(header);
		// Not selectable: tapping the header opens nothing.
		list.addHeaderView(headerContainer, null, false);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				onHeaderScrolled(view);
			}
		});
		return content;
	}

	/**
	 * Gives the action bar the background, transparent while the header shows whole.
	 */
	public void initActionBar(ActionBarActivity activity) {
		// Mutated, so that other screens' copies of the drawable keep their alpha.
		background = activity.getResources().getDrawable(actionBarBackground).mutate();
		background.setAlpha(0);
		activity.getSupportActionBar().setBackgroundDrawable(background);
	}

	private void onHeaderScrolled(AbsListView list) {
		int height = headerContainer.getHeight();
		if (background == null || height == 0) {
			return;
		}
		// Once the header's row has left the list, it has scrolled away whole.
		int scrolled = list.getFirstVisiblePosition() == 0 ? -headerContainer.getTop() : height;
		background.setAlpha(255 * Math.min(scrolled, height) / height);
		if (parallax) {
			header.setTranslationY(scrolled / 2);
		}
	}
}

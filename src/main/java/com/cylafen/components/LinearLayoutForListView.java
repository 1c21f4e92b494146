package com.cylafen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A list that lays out every adapter row as a child, so it can sit inside a ScrollView.
 */
public class LinearLayoutForListView extends LinearLayout {

	private BaseAdapter adapter;

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	/** Replaces the children with one view per row of the adapter. */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}

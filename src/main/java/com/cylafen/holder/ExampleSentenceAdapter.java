/*
 * Adapts a list of example sentences to rows inflated from a caller-given layout. getView fills
 * one TextView, found by id, with the sentence rendered from HTML so its bold word shows bold, and
 * a second with the translation as plain text. Because the layout and both view ids are
 * constructor arguments, the adapter fits any row layout holding two TextViews.
 */
package com.cylafen.holder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylafen.model.ExampleSentence;

import java.util.List;

/**
 * Rows of example sentences: the sentence, rendered from HTML, above its translation.
 */
public class ExampleSentenceAdapter extends BaseAdapter {

	private final List<ExampleSentence> sentences;

	private final Context context;

	private final int layoutId;

	private final int fromViewId;

	private final int toViewId;

	/**
	 * The list is kept by reference, so later changes to it show on the next getCount or getView
	 * call.
	 */
	public ExampleSentenceAdapter(List<ExampleSentence> sentences, Context context, int layoutId,
			int fromViewId, int toViewId) {
		this.sentences = sentences;
		this.context = context;
		this.layoutId = layoutId;
		this.fromViewId = fromViewId;
		this.toViewId = toViewId;
	}

	@Override
	public int getCount() {
		return sentences.size();
	}

	@Override
	public Object getItem(int position) {
		return sentences.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a sentence only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled in place; only a missing one is inflated, and with
		// attachToRoot false, since the caller adds it to the parent itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		ExampleSentence sentence = sentences.get(position);
		((TextView) convertView.findViewById(fromViewId)).setText(Html.fromHtml(sentence.sentence));
		((TextView) convertView.findViewById(toViewId)).setText(sentence.translate);
		return convertView;
	}
}

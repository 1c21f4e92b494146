package com.cylafen.holder;

import android.widget.TextView;

/** The views of one row of the word list. */
public class ViewHolder {

	public TextView tvLangFrom;

	public TextView tvLangTo;
}

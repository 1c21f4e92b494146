/*
 * Groups one online translation panel's views as public fields: title bar, expand button, source
 * label, translated text, speech button, dictionary label and dictionary WebView.
 */
package com.cylafen.holder;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of an online translation panel. */
public class TranslatePanelViewHolder {

	public TextView tvTranslateSource;

	public TextView tvContent;

	public RelativeLayout layoutTitle;

	public ImageButton btnExpand;

	public TextView tvLabelDictionary;

	public ImageButton btnSoundOnline;

	public WebView wvDictionary;
}

/*
 * Groups the example sentence panel's title bar, source label, progress bar and expand button as
 * public fields for its users to fill and read.
 */
package com.cylafen.holder;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of the example sentence panel. */
public class ExampleSentencePanelHolder {

	public TextView tvTranslateSource;

	public ProgressBar progressNet;

	public ImageButton btnExpand;

	public RelativeLayout layoutTitle;
}

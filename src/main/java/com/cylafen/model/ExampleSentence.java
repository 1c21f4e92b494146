package com.cylafen.model;

public class ExampleSentence {

	/** The sentence as HTML; the looked-up word is in &lt;b&gt;. */
	public String sentence;

	public String translate;
}

package com.cylafen.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What an online translation reply holds.
 */
public class TranslateResult {

	public String trans;

	public String origin;

	public String phonetic;

	public String phonetic2;

	public List<Dict> dicts = new ArrayList<Dict>();

	public String definitions;

	public List<String> sentenceArr = new ArrayList<String>();

	public String sentences;

	/**
	 * The dictionary entries as HTML, one line each with the part of speech in bold before its
	 * terms; "" when there are none.
	 */
	public String dictToString() {
		StringBuilder sb = new StringBuilder();
		for (Dict dict : dicts) {
			sb.append("<b>").append(dict.pos).append("</b> ").append(dict.terms).append("<br />");
		}
		return sb.toString();
	}
}

/*
 * Trims translation text down to whatever follows its first closing font tag, and leaves text
 * without font tags unchanged; synonym parsing always returns null.
 */
package com.cylafen.plentranslator.model;

import com.cylafen.model.IModelParser;

public class PolishModelParser implements IModelParser {
	@Override
	public String parse(String lang) {
		// format:
		// <font color="blue"> </font><font color="black">parse
		// translationword</font>
		if (lang.contains("<font")) {
			// The added 7 is the length of the closing tag, so the substring starts right after
			// it.
			int end = lang.indexOf("</font>");
			// skip blue
			lang = lang.substring(end + 7, lang.length());
		}
		return lang;
	}

	@Override
	public String parseSynonym(String lang) {
		return null;
	}
}

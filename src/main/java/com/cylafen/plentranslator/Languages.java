package com.cylafen.plentranslator;

/**
 * The dictionary's language pair: Polish is the source side, English the target side.
 */
public class Languages {

	public enum Language {
		LANG_FROM("pl"),
		LANG_TO("en");

		private final String shortName;

		Language(String shortName) {
			this.shortName = shortName;
		}

		public String getShortName() {
			return shortName;
		}
	}

	/**
	 * The other code of the pair: "pl" gives "en", any other code gives "pl".
	 */
	public static String getOtherShortName(String shortName) {
		return Language.LANG_FROM.getShortName().equals(shortName) ? Language.LANG_TO.getShortName()
				: Language.LANG_FROM.getShortName();
	}
}

package com.cylafen.model;

public class WordModel {

	public int id;

	public String langFrom;

	public String langTo;

	public WordModel() {
	}

	/**
	 * Both texts pass through the parser, so the model holds them as shown.
	 */
	public WordModel(int id, String langFrom, String langTo, IModelParser parser) {
		this.id = id;
		this.langFrom = parser.parse(langFrom);
		this.langTo = parser.parse(langTo);
	}
}

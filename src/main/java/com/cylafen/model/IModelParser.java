package com.cylafen.model;

/**
 * Turns the stored text of a word into the text shown.
 */
public interface IModelParser {

	String parse(String lang);

	String parseSynonym(String lang);
}

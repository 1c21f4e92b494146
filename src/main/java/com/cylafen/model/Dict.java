package com.cylafen.model;

/**
 * One dictionary entry of an online translation: a part of speech and its terms.
 */
public class Dict {

	public String pos;

	public String terms;
}

package com.zenrarix.app.bean;

import java.io.Serializable;

/**
 * A single search hot word.
 */
public class HotWord implements Serializable {

	public HotWord() {
	}

	/**
	 * @return the hotWord
	 */
	public String getHotWord() {
		return HotWord;
	}

	/**
	 * @param hotWord
	 *            the hotWord to set
	 */
	public void setHotWord(String hotWord) {
		HotWord = hotWord;
	}

	/**
	 * The field shares the class name, so references need context to tell the type from the field.
	 */
	private String HotWord;
}

package com.pritanor.data;

/**
 * A song language of the current device.
 */
public class LanguageModel {
	private final String languageName;

	public LanguageModel(String languageName) {
		this.languageName = languageName;
	}

	public String getLanguageName() {
		return languageName;
	}
}

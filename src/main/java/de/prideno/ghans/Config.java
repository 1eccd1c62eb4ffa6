package de.prideno.ghans;

import java.util.ResourceBundle;

/**
 * Settings from de/prideno/ghans/config.properties. A system property of the same name takes
 * precedence, so a run or a test can point a setting elsewhere without code.
 */
public final class Config {

	private static final String BUNDLE_NAME = "de.prideno.ghans.config"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Config() {
	}

	public static String getString(String key) {
		return System.getProperty(key, RESOURCE_BUNDLE.getString(key));
	}
}

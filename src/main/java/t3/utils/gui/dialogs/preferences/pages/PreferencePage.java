/*
 * Pairs each page's title with its constructor; PreferencesDialog keys each node by the constant's
 * name.
 */
package t3.utils.gui.dialogs.preferences.pages;

import java.util.function.Supplier;

import org.eclipse.jface.preference.IPreferencePage;

/** The pages of Edit > Preferences, in the order they are listed. */
public enum PreferencePage {
	GENERAL("General", GeneralPreferencePage::new), AIHELPER("AI Helper", AiHelperPreferencePage::new), PROXY("Proxy", ProxyPreferencePage::new);

	private final String title;
	private final Supplier<IPreferencePage> factory;

	PreferencePage(String title, Supplier<IPreferencePage> factory) {
		this.title = title;
		this.factory = factory;
	}

	public IPreferencePage createPage() {
		// A new instance per call, so each opening of the preferences gets pages with fresh
		// controls.
		IPreferencePage page = factory.get();
		page.setTitle(title);
		return page;
	}
}

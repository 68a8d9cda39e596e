/*
 * Opens the feature of the given link, through the app window of the owner menu builder, each time
 * its menu item is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.features.links.FeatureLink;

/** Opens a feature (masking, reschema) on the chosen collection. */
class FeatureLinkListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	final FeatureLink link;

	FeatureLinkListener(MainMenuBuilder owner, FeatureLink link) {
		this.owner = owner;
		this.link = link;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.openFeature(link);
	}
}

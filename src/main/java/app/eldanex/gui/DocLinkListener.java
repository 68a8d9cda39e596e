/*
 * Opens the documentation page of the link it was built with, through the link's own open method,
 * each time its menu item is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.DocLinks;

/** Opens a documentation page in the browser. */
class DocLinkListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	final DocLinks link;

	DocLinkListener(MainMenuBuilder owner, DocLinks link) {
		this.owner = owner;
		this.link = link;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		link.open();
	}
}

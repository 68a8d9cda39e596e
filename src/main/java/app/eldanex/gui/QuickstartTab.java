/*
 * Builds a closable Quickstart tab at the front of the tab folder. It holds a header with the
 * application name, the numbered steps in a two-column grid, a New Connection button and a closing
 * hint. The tab is returned with this page set as its control.
 */
package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.Callbacks;

/** The Quickstart tab of the tab area: the steps to connect to a server and open a collection. */
class QuickstartTab {

	static final String TITLE = "Quickstart";

	static final String[] STEPS = {
			"Click New in the connection tree's toolbar (or File > Connect...) and enter a name, the server's host and port, and a user when the server asks for one. OK saves the connection.",
			"Double-click the connection, or select it and click Connect: its databases appear in the tree.",
			"Expand a database and its Collections folder.",
			"Double-click a collection, or choose Collection > Open Collection Tab: its documents open in a tab.",
			"Type a filter such as {\"name\": \"Ada\"} in the query bar and press Enter; Tree, Table and JSON show the documents in three views." };

	private QuickstartTab() {
	}

	/** Creates the tab in the folder; its New Connection button starts step 1. */
	static CTabItem create(AppWindow window, CTabFolder folder) {
		// Index 0 puts the tab first, and SWT.CLOSE gives it a close button.
		CTabItem item = new CTabItem(folder, SWT.CLOSE, 0);
		item.setText(TITLE);
		Composite page = new Composite(folder, SWT.NONE);
		page.setBackground(folder.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		// INHERIT_FORCE passes the list background on to the labels and the button on the page.
		page.setBackgroundMode(SWT.INHERIT_FORCE);
		page.setLayout(new GridLayout(2, false));
		Label title = new Label(page, SWT.NONE);
		title.setText("Welcome to " + Callbacks.getAppName());
		title.setFont(org.eclipse.jface.resource.JFaceResources.getHeaderFont());
		// Spanning both columns keeps the title out of the numbered grid.
		title.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		// Each step takes one row, with its number in the narrow first column and its text
		// wrapping at a 600-pixel width hint in the second.
		for (int i = 0; i < STEPS.length; i++) {
			new Label(page, SWT.NONE).setText((i + 1) + ".");
			Label step = new Label(page, SWT.WRAP);
			step.setText(STEPS[i]);
			GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
			data.widthHint = 600;
			step.setLayoutData(data);
		}
		Button connect = new Button(page, SWT.PUSH);
		connect.setText("New Connection...");
		connect.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false, 2, 1));
		// The button runs the window's newConnection, the same action as step 1.
		connect.addListener(SWT.Selection, e -> window.newConnection());
		Label hint = new Label(page, SWT.WRAP);
		hint.setText("Closing this tab hides it at start; Help > Quickstart shows it again.");
		hint.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		item.setControl(page);
		return item;
	}
}

package t3.eldanex.gui.navigator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import app.eldanex.gui.AppWindow;

/**
 * The navigator panel under the connection tree: the bookmarked (saved) queries by kind, a filter
 * on their names, and New Query, which bookmarks the query of the selected tab.
 */
public class BookmarksPanel extends Composite {
	final NavigatorView tree;
	final Text filter;

	public BookmarksPanel(AppWindow window, Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(3, false));
		new Label(this, SWT.NONE).setText("Bookmarks");
		filter = new Text(this, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
		filter.setMessage("Filter");
		filter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button newQuery = new Button(this, SWT.PUSH);
		newQuery.setText("New Query");
		newQuery.setToolTipText("Save the query of the selected tab as a bookmark");
		tree = new NavigatorView(window, this);
		tree.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		filter.addModifyListener(e -> tree.setFilter(filter.getText()));
		newQuery.addSelectionListener(new NewQueryButtonListener(this));
	}
}

package t3.utils.tabs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

import app.utils.connman.ConnectionManager;

/** The area of one tab: holds the tab's content and the connection it works on. */
public class TabContainer extends Composite {
	private final ConnectionManager connection;
	private final TabDescriptor descriptor;
	private TabContent content;

	public TabContainer(Composite parent, TabDescriptor descriptor, ConnectionManager connection) {
		super(parent, SWT.NONE);
		this.descriptor = descriptor;
		this.connection = connection;
		setLayout(new FillLayout());
	}

	public ConnectionManager getConnection() {
		return connection;
	}

	public TabDescriptor getDescriptor() {
		return descriptor;
	}

	/** Makes the descriptor's content in this area. */
	public TabContent createContent() {
		content = descriptor.createTabContent(this);
		layout(true, true);
		return content;
	}

	public TabContent getActiveContent() {
		return content;
	}
}

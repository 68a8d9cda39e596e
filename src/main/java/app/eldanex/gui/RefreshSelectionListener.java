/*
 * Selection listener that makes the owning ConnectionTreeController refresh whenever its widget is
 * selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionListener extends SelectionAdapter {
	final ConnectionTreeController owner;

    RefreshSelectionListener(final ConnectionTreeController owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void widgetSelected(final SelectionEvent e) {
        this.owner.refresh();
	}

}

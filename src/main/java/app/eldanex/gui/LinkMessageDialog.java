/*
 * A message dialog that shows a clickable link below the standard message, with the URL as the
 * link text. JFace calls createCustomArea while it builds the dialog. That area is a composite
 * that fills the width and holds one Link, whose selections go to a LinkSelectionListener given
 * this dialog.
 */
package app.eldanex.gui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

import t3.utils.layout.LayoutBuilder;
import t3.utils.layout.LayoutDataBuilder;

class LinkMessageDialog extends MessageDialog {
    final String linkUrl;
    final AppWindow owner;

    LinkMessageDialog(final AppWindow owner, final Shell parentShell, final String dialogTitle, final Image dialogTitleImage, final String dialogMessage, final int dialogImageType, final String[] dialogButtonLabels, final int defaultIndex, final String linkUrl) {
        super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);

        this.owner = owner;
        this.linkUrl = linkUrl;
    }

    @Override
    protected Control createCustomArea(final Composite parent) {
        final Composite messageArea = new Composite(parent, SWT.NONE);
        messageArea.setLayoutData(LayoutDataBuilder.create().grab(true, false).build());
        messageArea.setLayout(LayoutBuilder.create().build());

        final Link link = new Link(messageArea, SWT.NONE);

        // The same URL serves as the href and as the visible link text.
        link.setText("<a href=\"" + this.linkUrl + "\">" + this.linkUrl + "</a>");
        // The link is centred horizontally and vertically.
        link.setLayoutData(LayoutDataBuilder.create().align(SWT.CENTER, SWT.CENTER).grab(true, false).build());

        link.addSelectionListener(new LinkSelectionListener(this));

        // The returned composite is what MessageDialog places in its custom area.
        return messageArea;
    }
}

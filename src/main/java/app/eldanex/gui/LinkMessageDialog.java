package app.eldanex.gui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

import t3.utils.layout.LayoutBuilder;
import t3.utils.layout.LayoutDataBuilder;

/**
 * Message dialog that adds a clickable link, showing linkUrl, below the standard message.
 */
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
        // Style 0x0 is SWT.NONE.
        final Composite messageArea = new Composite(parent, 0x0);
        messageArea.setLayoutData(LayoutDataBuilder.create().grab(true, false).build());
        messageArea.setLayout(LayoutBuilder.create().build());

        final Link link = new Link(messageArea, 0x0);

        // The URL is both the link target and its visible text.
        link.setText("<a href=\"" + this.linkUrl + "\">" + this.linkUrl + "</a>");
        // 16777216 is SWT.CENTER, so the link is centred horizontally and vertically.
        link.setLayoutData(LayoutDataBuilder.create().align(16777216, 16777216).grab(true, false).build());

        // Clicks on the link are handled by LinkSelectionListener, which is given this dialog.
        link.addSelectionListener(new LinkSelectionListener(this));

        return messageArea;
    }
}

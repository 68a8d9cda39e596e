package t3.eldanex.gui.notifications;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

import t3.utils.gui.dialogs.account.HelpDialogs;
import t3.utils.gui.dialogs.account.pages.HelpPage;

/**
 * The notices shown over the main window, one small window each, at most one of each kind. The
 * "openLicenseManager" action link opens Help &gt; My License; other links open in the browser.
 */
public class NotificationRegistry {
    static final String OPEN_LICENSE_MANAGER = "studio3t-action://openLicenseManager";

    private final Shell parent;
    private final Map<CatalogNode, Shell> shown = new EnumMap<>(CatalogNode.class);

    public NotificationRegistry(Shell parent) {
        this.parent = parent;
    }

    /** Shows the notice unless one of its kind is showing. */
    public void add(Notification notice) {
        Shell open = shown.get(notice.getId());
        if (open != null && !open.isDisposed())
            return;
        Shell window = new Shell(parent, SWT.DIALOG_TRIM | SWT.MODELESS);
        window.setText(parent.getText());
        window.setLayout(new GridLayout(2, false));
        Label icon = new Label(window, SWT.NONE);
        icon.setImage(window.getDisplay().getSystemImage(notice.getSeverity().icon));
        Link text = new Link(window, SWT.WRAP);
        text.setText(notice.getMessage());
        GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        textData.widthHint = 420;
        text.setLayoutData(textData);
        text.addListener(SWT.Selection, e -> {
            if (OPEN_LICENSE_MANAGER.equals(e.text)) {
                HelpDialogs.show(parent, HelpPage.PROFILE_AND_LICENSE);
            } else {
                Program.launch(e.text);
            }
        });
        Button close = new Button(window, SWT.PUSH);
        close.setText("Close");
        close.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
        close.addListener(SWT.Selection, e -> window.dispose());
        window.pack();
        window.setLocation(parent.getBounds().x + parent.getBounds().width - window.getSize().x - 20, parent.getBounds().y + 60);
        shown.put(notice.getId(), window);
        window.open();
    }

    /** Closes the notice of that kind, if one is showing. */
    public void dismiss(CatalogNode id) {
        Shell open = shown.remove(id);
        if (open != null && !open.isDisposed())
            open.dispose();
    }
}

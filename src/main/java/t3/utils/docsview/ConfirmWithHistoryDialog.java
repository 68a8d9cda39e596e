package t3.utils.docsview;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import t3.data.history.HistorySettings;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * A question dialog that can also offer to add the deleted documents to the collection history.
 */
public class ConfirmWithHistoryDialog extends MessageDialog
{
  /**
   * The history options object used as a data for the dialog controls.
   */
  HistorySettings settings;

  /**
   * Create the dialog.
   * @param parent the parent shell
   * @param dialogTitle the dialog title
   * @param dialogMessage the dialog message
   * @param dialogButtonLabels the button labels
   * @param history the history options shown in the dialog
   */
  public ConfirmWithHistoryDialog(Shell parent, String dialogTitle, String dialogMessage,
                  String[] dialogButtonLabels, HistorySettings history)
  {
    // No image, question icon, and the first button label is the default button.
    super(parent, dialogTitle, null, dialogMessage, MessageDialog.QUESTION, dialogButtonLabels, 0);
    settings = history;
  }

  /**
   * Adds the history check box in front of the standard buttons of the button bar.
   */
  @Override
  protected void createButtonsForButtonBar(Composite parent)
  {
    Composite buttonPanel = parent; // ...the panel where the buttons have been laid

    // The button bar spans two columns of its parent and grabs the spare width.
    buttonPanel.setLayoutData(LayoutDataBuilder.create().align(SWT.FILL, SWT.CENTER).span(2, 1).grab(true, false).build());

    // Control: check box for adding deleted documents to the collection history.
    if (settings.isHistorySupported()) {
      Button historyActionButton = new Button(buttonPanel, SWT.CHECK);
      // The box is usable only when history is enabled and editable; otherwise it only shows the
      // current setting.
      historyActionButton.setEnabled(settings.isHistoryEnabled() && settings.isEditable());
      historyActionButton.setSelection(settings.isAddDeletedDocuments());
      historyActionButton.setText("Add documents deleted through this operation to Collection History.");
      historyActionButton.setLayoutData(LayoutDataBuilder.create().build());
      // The listener gets both the dialog and the box to react to check changes.
      historyActionButton.addSelectionListener(new HistoryCheckListener(this, historyActionButton));
    }

    // Filler label taking the remaining width.
    new Label(buttonPanel, SWT.NONE).setLayoutData(LayoutDataBuilder.create().align(SWT.FILL, SWT.CENTER).grab(true, false).build());

    GridLayout buttonPanelGridLayout = (GridLayout)buttonPanel.getLayout();
    // JFace raises numColumns itself for each standard button it creates, so only the two extra
    // controls are counted here.
    buttonPanelGridLayout.numColumns += 2; // 2 more panel columns: one for the check box and one for the filler label.
    buttonPanelGridLayout.makeColumnsEqualWidth = false;

    // Called last so the standard buttons fall in the grid columns after the check box and filler.
    super.createButtonsForButtonBar(buttonPanel); // Builds the standard buttons.
  }
}

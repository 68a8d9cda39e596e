/*
 * Runnable that shows an error dialog with a stored title, message and cause, so it can be queued
 * for later execution.
 */
package t3.utils.docsview;

import org.eclipse.swt.widgets.Shell;

import t3.utils.gui.dialogs.ErrorDialog;

class ErrorDialogTask implements Runnable {
    final Shell shell;
    final String title;
    final String message;
    final Throwable error;

    ErrorDialogTask(Shell shell, String title, String message, Throwable error) {
        this.shell = shell;
        this.title = title;
        this.message = message;
        this.error = error;
    }

    @Override
    public void run() {
        // The shell may close before the task runs, so a disposed shell skips the dialog.
        if (shell.isDisposed()) return;
        ErrorDialog.open(shell, title, message, error);
    }
}

/*
 * Handles a toolbar click that opens the SQL migration task: it hides open toolbar popups, logs
 * the click for usage tracking, then asks the application window to open the task, in that order.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.tasks.model.TaskType;
import t3.utils.ToolbarIcon;
import t3.utils.analytics.UsageTracker;

class MigrationToSqlListener extends SelectionAdapter {

    final ToolbarActions owner;

    MigrationToSqlListener(final ToolbarActions owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        ToolbarManager.hidePopups();
        UsageTracker.INSTANCE.logClickOnToolbarIcon(ToolbarIcon.MONGOTOSQL.getId());
        ToolbarManager.appWindow.openTask(TaskType.MIGRATION_TO_SQL);
    }
}

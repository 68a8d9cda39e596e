package app.eldanex.gui;

import java.util.Map;

import t3.utils.toolbar.ToolbarContext;
import t3.utils.toolbar.ToolbarControl;
import t3.utils.toolbar.ToolbarItem;

/**
 * Toolbar item that creates the database info bar.
 */
public class DatabaseInfoBarItem extends ToolbarItem {

    public DatabaseInfoBarItem() {
        super();
    }

    /**
     * @param settings - the settings to use
     */
    public DatabaseInfoBarItem(final Map settings) {
        super(settings);
    }

    /**
     * @return 1 always
     */
    @Override
    public int getMaxInstances() {
        // Only one database info bar may exist in a toolbar.
        return 1;
    }

    /**
     * @return DatabaseInfoBar - the type of this item
     */
    @Override
    public String getType() {
        return "DatabaseInfoBar";
    }

    /**
     * Each call creates a new DatabaseInfoBar for this item and the given context; createControl relies
     * on this.
     */
    public DatabaseInfoBar createInfoBar(final ToolbarContext context) {
        return new DatabaseInfoBar(this, context);
    }

    @Override
    public ToolbarControl createControl(final ToolbarContext context) {
        return this.createInfoBar(context);
    }
}

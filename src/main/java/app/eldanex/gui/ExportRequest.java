/*
 * Unchanging holder for one export choice: its name, its export options and whether it is enabled,
 * plus the owning window in a package-visible field.
 */
package app.eldanex.gui;

import t3.utils.export.ExportOptions;

class ExportRequest {

    private final String name;
    private final ExportOptions options;
    private final boolean enabled;
    final AppWindow owner;

    public ExportRequest(final AppWindow owner, final String name, final ExportOptions options, final boolean enabled) {
        super();

        this.owner = owner;
        this.name = name;
        this.options = options;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ExportOptions getOptions() {
        return this.options;
    }

    public String getName() {
        return this.name;
    }
}

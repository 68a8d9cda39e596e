package app.eldanex.gui;

import t3.utils.export.ExportOptions;

/**
 * Immutable holder for a named export, its options and an enabled flag, tied to the owning window.
 */
class ExportRequest {

    private final String name;
    private final ExportOptions options;
    private final boolean flag;
    final AppWindow owner;

    public ExportRequest(final AppWindow owner, final String name, final ExportOptions options, final boolean flag) {
        super();

        this.owner = owner;
        this.name = name;
        this.options = options;
        this.flag = flag;
    }

    public boolean isEnabled() {
        return this.flag;
    }

    public ExportOptions getOptions() {
        return this.options;
    }

    public String getName() {
        return this.name;
    }
}

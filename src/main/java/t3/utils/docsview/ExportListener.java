/*
 * Callbacks for export completion, with an optional hook that receives the export manager.
 */
package t3.utils.docsview;

import t3.utils.export.ExportManager;

public interface ExportListener {
    void onFinish();

    default void onExport(ExportManager manager) {}
}

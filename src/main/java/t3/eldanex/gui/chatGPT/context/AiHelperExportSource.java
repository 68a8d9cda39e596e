/*
 * Presents the sources held by an AiHelperSourceSelector as one export source, reading the owner's
 * fields on every call so that it follows later selection changes. The path comes from the
 * selected source's collection, or else from the first listed item. The label comes from the first
 * item, and the summary joins the summaries of all items.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.List;

import t3.utils.Callbacks;
import t3.utils.Feature;
import t3.utils.export.ExportSource;
import t3.utils.export.ui.items.ExportItem;

// Export source that delegates to AiHelperSourceSelector for
// the selected source and the available sources.
class AiHelperExportSource implements ExportSource {

    final AiHelperSourceSelector owner;

    AiHelperExportSource(AiHelperSourceSelector owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "AI Helper Sources";
    }

    @Override
    public String getPath() {
        // Prefer the selected source, otherwise the first available
        if (owner.selectedSource != null) return owner.selectedSource.getCollection().getFullName();
        // With no selection and no sources there is no path, so null is returned rather than
        // reading index 0 of an empty list.
        if (owner.sources.isEmpty()) return null;
        return ((ExportItem) owner.sources.get(0)).getPath();
    }

    @Override
    public String getLabel() {
        if (owner.sources.isEmpty()) return null;
        return ((ExportItem) owner.sources.get(0)).getLabel();
    }

    @Override
    public String getSummary() {
        if (owner.sources.isEmpty()) return null;

        var sb = new StringBuilder();
        var first = true;
        // Summaries are joined with a comma and a space, with no separator before the first; items
        // summarised as "A" and "B" give "A, B".
        for (ExportItem source : (List<ExportItem>) owner.sources) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(source.getSummary());
        }
        return sb.toString();
    }

    @Override
    public String getEmptyMessage() {
        return owner.selectedSource == null ? "Select source collections" : null;
    }

    @Override
    public boolean isReadOnly() {
        // Read-only needs all three conditions: a selected source, the READ_ONLY_LOCK feature, and
        // a locked collection behind that source.
        return owner.selectedSource != null
                && Callbacks.hasFeature(Feature.READ_ONLY_LOCK)
                && owner.selectedSource.getCollection().isLocked();
    }
}

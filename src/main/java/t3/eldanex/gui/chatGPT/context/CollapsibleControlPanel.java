/*
 * Wraps a HideableControl placed in a stack composite just above afterControl, starting hidden and
 * excluded from layout. setVisible keeps the control's visibility and its GridData exclude flag in
 * step, so a hidden panel takes no space. It then re-lays out the parent and all of its
 * descendants, and it does nothing after disposal.
 */
package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import t3.utils.swt.HideableControl;
import t3.utils.swt.LayoutDataBuilder;
import t3.utils.swt.ControlUtils;

final class CollapsibleControlPanel {
    private final HideableControl panel;
    
    CollapsibleControlPanel(Composite stack, Control afterControl) {
        this.panel = new HideableControl(stack, SWT.NONE, false, false, null);
        this.panel.setLayoutData(LayoutDataBuilder.create().align(SWT.FILL, SWT.CENTER).grab(true, false).exclude(true).build());
        this.panel.setVisible(false);
        this.panel.moveAbove(afterControl);
    }
    
    void setVisible(boolean show) {
        if (ControlUtils.isDisposed(this.panel)) return;
        
        this.panel.setVisible(show);
        applyExclude(show);
        relayoutParent();
    }
    
    private void applyExclude(boolean show) {
        Object gd = this.panel.getLayoutData();
        // Only GridData carries exclude; other layout data is left as it is.
        if (gd instanceof GridData) ((GridData) gd).exclude = !show;
    }
    
    private void relayoutParent() {
        Composite parent = this.panel.getParent();
        if (!ControlUtils.isDisposed(parent)) {
            parent.layout(true, true);
        }
    }
}

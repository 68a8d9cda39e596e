package t3.eldanex.gui.hosting.tabs.wrappers;

import t3.utils.ui.workspace.TabContent;

/** Tab content that wraps a query tab; {@link #unwrap()} gives the wrapped content. */
public interface QueryWrapper extends TabContent {
	TabContent unwrap();
}

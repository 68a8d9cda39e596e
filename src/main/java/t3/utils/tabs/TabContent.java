package t3.utils.tabs;

/** The content a {@link TabDescriptor} creates in its tab. */
public interface TabContent extends t3.utils.ui.workspace.TabContent {
}

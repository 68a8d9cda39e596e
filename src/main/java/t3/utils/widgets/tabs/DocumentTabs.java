package t3.utils.widgets.tabs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

import app.utils.connman.ConnectionManager;
import t3.utils.FeatureAccess;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabDescriptor;
import t3.utils.ui.workspace.WorkspaceTab;

/**
 * The tabs of the main window's tab area. The area splits into two tab folders, side by side or
 * stacked; a tab moves from one to the other, and the split ends when either folder is left empty.
 */
public class DocumentTabs {
	/** The window's tab folder. */
	private final CTabFolder folder;
	/** The folder split off it and the sash holding both, or null while the area is not split. */
	private CTabFolder second;
	private SashForm splitSash;
	/** The folder the user worked in last: new tabs open there, the View menu acts on its tab. */
	private CTabFolder active;

	public DocumentTabs(CTabFolder folder) {
		this.folder = folder;
		this.active = folder;
		track(folder);
	}

	/** Follows which folder the user works in. */
	private final Listener tracker = e -> active = (CTabFolder) e.widget;

	private void track(CTabFolder tabs) {
		tabs.addListener(SWT.Activate, tracker);
		tabs.addListener(SWT.MouseDown, tracker);
		tabs.addListener(SWT.Selection, tracker);
	}

	/**
	 * Selects the tab already open on the same type, connection, database and collection, or
	 * opens a new one; null when the descriptor's feature is off.
	 */
	public WorkspaceTab openTab(TabDescriptor descriptor, ConnectionManager connection) {
		WorkspaceTab open = findTab(descriptor, connection);
		if (open != null) {
			folder.setSelection(open.getItem());
			return open;
		}
		if (descriptor.getAppFeature() != null && !FeatureAccess.checkFeature(folder.getShell(), descriptor.getAppFeature()))
			return null;
		CTabFolder target = active.isDisposed() ? folder : active;
		CTabItem item = newItem(target);
		item.setText(descriptor.getTitle());
		item.setToolTipText(descriptor.get(TabDescriptor.DATABASE) + "." + descriptor.getTitle());
		TabContainer container = new TabContainer(target, descriptor, connection);
		item.setControl(container);
		WorkspaceTab tab = new WorkspaceTab(item, container);
		container.createContent();
		target.setSelection(item);
		return tab;
	}

	/**
	 * An item of the folder whose closing disposes the tab's content, and ends the split when it
	 * leaves a folder empty. An item left because its tab moved holds no control by then.
	 */
	private CTabItem newItem(CTabFolder tabs) {
		CTabItem item = new CTabItem(tabs, SWT.CLOSE);
		item.addListener(SWT.Dispose, e -> {
			Control content = item.getControl();
			if (content != null && !content.isDisposed())
				content.dispose();
			if (!tabs.isDisposed())
				tabs.getDisplay().asyncExec(this::endSplitIfEmpty);
		});
		return item;
	}

	public WorkspaceTab findTab(TabDescriptor descriptor, ConnectionManager connection) {
		for (WorkspaceTab tab : getTabs()) {
			TabDescriptor d = tab.getContentHost().getDescriptor();
			if (d.getType().equals(descriptor.getType()) && tab.getContentHost().getConnection() == connection
				&& Objects.equals(d.get(TabDescriptor.DATABASE), descriptor.get(TabDescriptor.DATABASE))
				&& Objects.equals(d.get(TabDescriptor.COLLECTION), descriptor.get(TabDescriptor.COLLECTION)))
				return tab;
		}
		return null;
	}

	/** The open tabs of both folders. */
	public List<WorkspaceTab> getTabs() {
		List<WorkspaceTab> tabs = new ArrayList<>();
		for (CTabFolder tabFolder : new CTabFolder[] { folder, second })
			if (tabFolder != null && !tabFolder.isDisposed())
				for (CTabItem item : tabFolder.getItems())
					if (item.getData() instanceof WorkspaceTab)
						tabs.add((WorkspaceTab) item.getData());
		return tabs;
	}

	/** The tab selected in the folder the user worked in last; else that of the other folder. */
	public WorkspaceTab getSelectedTab() {
		CTabItem item = getTabFolder().getSelection();
		if (item == null && second != null)
			item = (getTabFolder() == folder ? second : folder).getSelection();
		return item == null || !(item.getData() instanceof WorkspaceTab) ? null : (WorkspaceTab) item.getData();
	}

	/**
	 * View > Split Vertically (SWT.HORIZONTAL: folders side by side) / Horizontally (SWT.VERTICAL:
	 * stacked). Moves the tab into a new folder beside its own, which must keep another tab; once
	 * split, moves the tab to the other folder and lays the two out in the orientation given.
	 */
	public void split(WorkspaceTab tab, int orientation) {
		if (tab == null || !tab.isOpen())
			return;
		if (second == null) {
			if (folder.getItemCount() < 2)
				return;
			Composite parent = folder.getParent();
			int[] weights = parent instanceof SashForm ? ((SashForm) parent).getWeights() : null;
			splitSash = new SashForm(parent, orientation | SWT.SMOOTH);
			splitSash.moveAbove(folder);
			if (weights == null)
				splitSash.setLayoutData(folder.getLayoutData());
			folder.setLayoutData(null);
			folder.setParent(splitSash);
			second = new CTabFolder(splitSash, folder.getStyle());
			for (Listener listener : folder.getListeners(SWT.Selection))
				if (listener != tracker)
					second.addListener(SWT.Selection, listener);
			track(second);
			splitSash.setWeights(new int[] { 1, 1 });
			if (weights != null)
				((SashForm) parent).setWeights(weights);
			parent.layout(true, true);
		} else {
			splitSash.setOrientation(orientation);
		}
		move(tab, tab.getItem().getParent() == folder ? second : folder);
	}

	/** Moves the tab, its content kept, to the end of the other folder and selects it there. */
	private void move(WorkspaceTab tab, CTabFolder target) {
		CTabItem old = tab.getItem();
		Control content = old.getControl();
		CTabItem item = newItem(target);
		item.setText(old.getText());
		item.setToolTipText(old.getToolTipText());
		item.setImage(old.getImage());
		old.setControl(null);
		content.setParent(target);
		item.setControl(content);
		tab.setItem(item);
		old.setData(null);
		old.dispose();
		target.setSelection(item);
		active = target;
		target.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
	}

	/** Ends the split once a folder holds no tab: the tabs left go back to the window's folder. */
	private void endSplitIfEmpty() {
		if (second == null || second.isDisposed() || folder.isDisposed() || second.getItemCount() > 0 && folder.getItemCount() > 0)
			return;
		for (CTabItem item : second.getItems())
			move((WorkspaceTab) item.getData(), folder);
		Composite parent = splitSash.getParent();
		int[] weights = parent instanceof SashForm ? ((SashForm) parent).getWeights() : null;
		folder.setParent(parent);
		folder.moveAbove(splitSash);
		folder.setLayoutData(weights == null ? splitSash.getLayoutData() : null);
		splitSash.dispose();
		second = null;
		splitSash = null;
		active = folder;
		if (weights != null)
			((SashForm) parent).setWeights(weights);
		parent.layout(true, true);
	}

	/** Whether the tab area is split in two folders now. */
	public boolean isSplit() {
		return second != null;
	}

	public Control getActiveControl() {
		CTabItem item = getTabFolder().getSelection();
		return item == null ? null : item.getControl();
	}

	/** The folder the user worked in last. */
	public CTabFolder getTabFolder() {
		return active == null || active.isDisposed() ? folder : active;
	}
}

/*
 * Shows the team's shared folders from the folder cache as a tree, the content of the selected
 * resource in a read-only text beside it, and a list of the invitations and resources the
 * dispatcher has received. The cache and notification listeners are added only when the dispatcher
 * has started; without them the tree and list are filled once and never refresh. Cache batches and
 * notifications reach the dialog through runInUi, which posts the work to the display thread and
 * drops it once the dialog is gone. Expanding a folder asks the resource cache to cache that
 * folder's resource contents, and selecting a resource loads its content through the same cache.
 */
package app.sharing.ui;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.eldanex.gui.StyledStrings;
import app.sharing.cache.CacheUpdateListener;
import app.sharing.cache.SharedFolderCache;
import app.sharing.cache.SharedResourceCache;
import app.sharing.notify.InvitationNotification;
import app.sharing.notify.NotificationDispatcher;
import app.sharing.notify.ResourceNotification;
import app.sharing.notify.SharingApi;
import app.sharing.notify.SharingEventListener;
import app.sharing.notify.SharingNotification;
import t3.l.SharedFolder;
import t3.l.SharedResource;

/**
 * The team's shared items: the shared folders with their resources (a resource's content shows
 * when it is selected), and the invitations and resources sent to the user. Kept up to date by
 * the caches' change batches and the dispatcher's notifications while it is open.
 */
public class SharedItemsDialog extends Dialog {

	private TreeViewer viewer;
	private Text content;
	private org.eclipse.swt.widgets.List received;
	/**
	 * Kept in a field so that the dispose listener removes the very object that was added; a fresh
	 * this::cacheItemsUpdated would be a different object.
	 */
	private final CacheUpdateListener cacheListener = this::cacheItemsUpdated;
	/**
	 * Only invitations and resources sent to the user change the received list, so the other kinds
	 * keep their empty defaults.
	 */
	private final SharingEventListener notificationListener = new SharingEventListener() {
		@Override
		public void onInvitationNotification(InvitationNotification notification) {
			runInUi(SharedItemsDialog.this::showReceived);
		}

		@Override
		public void onResourceNotification(ResourceNotification notification) {
			runInUi(SharedItemsDialog.this::showReceived);
		}
	};

	public SharedItemsDialog(Shell parent) {
		super(parent);
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MODELESS);
		// With a modeless shell and no blocking, open() returns at once and the rest of the
		// program stays usable.
		setBlockOnOpen(false);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Team Sharing");
	}

	@Override
	protected Point getInitialSize() {
		return new Point(760, 520);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Label server = new Label(area, SWT.WRAP);
		server.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// This flag chooses both the label text and whether the listeners below are added.
		boolean started = NotificationDispatcher.INSTANCE.isStarted();
		server.setText(started ? "Sharing server: " + SharingApi.getSharingUrl()
				: "No sharing server is set: set the system property " + SharingApi.URL_PROPERTY
						+ " or \"sharing.url\" in config.settings, then start the program again.");

		SashForm sash = new SashForm(area, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		this.viewer = new TreeViewer(sash, SWT.SINGLE | SWT.BORDER);
		this.viewer.setContentProvider(new FolderContentProvider());
		this.viewer.setLabelProvider(new DelegatingStyledCellLabelProvider(new ItemLabelProvider()));
		// The caches replace a changed folder or resource by a new object: the viewer knows it by its ID.
		this.viewer.setComparer(new IElementComparer() {
			@Override
			public boolean equals(Object a, Object b) {
				return Objects.equals(key(a), key(b));
			}

			@Override
			public int hashCode(Object element) {
				// Hashes the same key that equals compares, so two objects that are equal here
				// also get the same hash.
				return Objects.hashCode(key(element));
			}
		});
		this.content = new Text(sash, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		sash.setWeights(1, 1);
		// An empty selection gives a null first element, which showContent turns into empty text.
		this.viewer.addSelectionChangedListener(e -> showContent(((IStructuredSelection) e.getSelection()).getFirstElement()));
		this.viewer.addTreeListener(new org.eclipse.jface.viewers.ITreeViewerListener() {
			@Override
			public void treeExpanded(org.eclipse.jface.viewers.TreeExpansionEvent event) {
				// Only folders are handled here; resources have no children to expand.
				if (event.getElement() instanceof SharedFolder)
					SharedResourceCache.INSTANCE.ensureResourceContentsAreCached((SharedFolder) event.getElement(), null);
			}

			@Override
			public void treeCollapsed(org.eclipse.jface.viewers.TreeExpansionEvent event) {
			}
		});

		new Label(area, SWT.NONE).setText("Invitations and resources sent to you:");
		this.received = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.V_SCROLL);
		GridData listData = new GridData(SWT.FILL, SWT.FILL, true, false);
		listData.heightHint = 90;
		this.received.setLayoutData(listData);

		// The content provider ignores this input and reads the cache singleton directly.
		this.viewer.setInput(SharedFolderCache.INSTANCE);
		// Filled once now, even when the dispatcher is not started.
		showReceived();
		if (started) {
			SharedFolderCache.INSTANCE.addCacheUpdatedListener(this.cacheListener);
			SharedResourceCache.INSTANCE.addCacheUpdatedListener(this.cacheListener);
			NotificationDispatcher.INSTANCE.addEventHandler(this.notificationListener);
		}
		// Removes the listeners whether or not they were added, so the cleanup does not depend on
		// the started flag.
		area.addDisposeListener(e -> {
			SharedFolderCache.INSTANCE.removeCacheUpdatedListener(this.cacheListener);
			SharedResourceCache.INSTANCE.removeCacheUpdatedListener(this.cacheListener);
			NotificationDispatcher.INSTANCE.removeEventHandler(this.notificationListener);
		});
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.CLOSE_ID)
			close();
		else
			super.buttonPressed(buttonId);
	}

	/** A batch of changed folders or resources: the tree is shown again, and the content of the selected resource. */
	private void cacheItemsUpdated(Map changes) {
		runInUi(() -> {
			this.viewer.refresh();
			// The selection is read after the refresh: the comparer keeps a replaced resource
			// selected by its ID, and its content may now differ.
			showContent(this.viewer.getStructuredSelection().getFirstElement());
		});
	}

	/** A folder or resource by its kind and ID, anything else by itself. */
	private static Object key(Object element) {
		// For example, a folder and a resource that share an ID get different keys, because each
		// key starts with the class.
		if (element instanceof SharedFolder)
			return List.of(SharedFolder.class, ((SharedFolder) element).getId());
		return element instanceof SharedResource ? List.of(SharedResource.class, ((SharedResource) element).getId()) : element;
	}

	private void runInUi(Runnable runnable) {
		Shell shell = getShell();
		// getShell() is null before the dialog is created and after it closes; nothing is posted
		// then.
		if (shell == null || shell.isDisposed())
			return;
		shell.getDisplay().asyncExec(() -> {
			// The dialog may close between posting and running, so the viewer is checked again on
			// the display thread.
			if (this.viewer != null && !this.viewer.getControl().isDisposed())
				runnable.run();
		});
	}

	private void showContent(Object element) {
		// Anything but a resource, including a folder or null, shows empty text.
		String text = "";
		if (element instanceof SharedResource) {
			SharedResource resource = SharedResourceCache.INSTANCE.ensureResourceContentIsCached((SharedResource) element);
			// A resource the cache no longer returns, or one with no content, shows this message
			// instead.
			text = resource == null || resource.getContent() == null ? "(the resource is no longer shared)" : resource.getContent();
		}
		// When the text is unchanged, setText is skipped so the control is left as it is.
		if (!text.equals(this.content.getText()))
			this.content.setText(text);
	}

	private void showReceived() {
		List<SharingNotification> list = NotificationDispatcher.INSTANCE.getReceivedNotifications();
		// The list is rebuilt in full each time, in the dispatcher's order; notifications of other
		// kinds are skipped.
		this.received.removeAll();
		for (SharingNotification notification : list) {
			if (notification instanceof InvitationNotification)
				this.received.add(((InvitationNotification) notification).getInvited() + " invited to the folder \""
						+ notification.getFolderName() + "\"");
			else if (notification instanceof ResourceNotification) {
				ResourceNotification sent = (ResourceNotification) notification;
				this.received.add(sent.getSender() + " sent you the " + sent.getResourceType() + " \"" + sent.getResourceName() + "\"");
			}
		}
	}

	/** The shared folders, each with the cached resources its ID list names. */
	private static class FolderContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getElements(Object input) {
			// The top-level elements are the cached folders, read again on each refresh.
			return SharedFolderCache.INSTANCE.getSharedFolders().toArray();
		}

		@Override
		public Object[] getChildren(Object parent) {
			if (!(parent instanceof SharedFolder))
				return new Object[0];
			// IDs whose resources are not in the cache are dropped. A folder whose IDs are all
			// uncached still reports children through hasChildren, but it expands to nothing.
			return ((SharedFolder) parent).getResourceIds().stream()
				.map(SharedResourceCache.INSTANCE::getResource)
				.filter(Objects::nonNull)
				.toArray();
		}

		@Override
		public Object getParent(Object element) {
			// A resource without a folder ID has no parent in the tree.
			if (element instanceof SharedResource && ((SharedResource) element).getFolderId() != null)
				return SharedFolderCache.INSTANCE.getSharedFolder(((SharedResource) element).getFolderId());
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			return element instanceof SharedFolder && !((SharedFolder) element).getResourceIds().isEmpty();
		}
	}

	/** A folder by its name; a resource by its type, with its name. */
	private static class ItemLabelProvider extends LabelProvider implements IStyledLabelProvider {

		@Override
		public StyledString getStyledText(Object element) {
			if (element instanceof SharedResource) {
				SharedResource resource = (SharedResource) element;
				// The resource's type is passed as a string, so a null type shows as "null".
				return StyledStrings.styledResourceLabel(resource, String.valueOf(resource.getType()));
			}
			// Folders and anything else are labelled by their toString.
			return new StyledString(String.valueOf(element));
		}
	}
}

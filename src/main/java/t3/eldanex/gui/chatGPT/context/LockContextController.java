package t3.eldanex.gui.chatGPT.context;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.pmw.tinylog.Logger;

import t3.mcp.context.ActiveTabService;
import t3.mcp.context.ConnectionItem;

/**
 * Synchronization of the AI Helper context with the active app tab.
 *
 * <p>The tab listener is registered in {@link #initialize()} and removed
 * on dispose of the anchor widget. When a tab change reports no active
 * tab, the active tab is queried again after each delay of
 * {@link #RETRY_DELAYS_MS}.</p>
 */
class LockContextController {

	static final boolean TRACE_ENABLED = false;

	/** Timeouts (ms) aplicados em retry sequenciado. */
	private static final int[] RETRY_DELAYS_MS =
		{ 100, 250, 500, 1000, 2000, 3500, 5000 };

	private final AiContextSelection selection;
	private final Widget anchorWidget;
	private final Runnable onAdoptedCallback;
	private final Supplier activeTabSupplier;

	/**
	 * One listener instance is held, so removeTabListener gets the same reference that
	 * addTabListener received.
	 */
	private final Consumer< ConnectionItem > tabListener =
		this::onTabChanged;
	private boolean paused = false;
	private boolean retryScheduled;

	LockContextController(
		AiContextSelection selection,
		Widget anchorWidget,
		Runnable onAdoptedCallback ) {
		this( selection, anchorWidget, onAdoptedCallback,
			() -> ActiveTabService
				.getInstance().getActiveTab() );
	}

	/** Constructor with an injectable supplier of the active tab. */
	LockContextController(
		AiContextSelection selection,
		Widget anchorWidget,
		Runnable onAdoptedCallback,
		Supplier activeTabSupplier ) {
		this.selection = selection;
		this.anchorWidget = anchorWidget;
		this.onAdoptedCallback = onAdoptedCallback;
		this.activeTabSupplier = activeTabSupplier;
	}

	/**
	 * Registers the listener, removes it again on dispose of the anchor
	 * widget, and applies the initial capture.
	 */
	void initialize() {
		ActiveTabService.getInstance().addTabListener( tabListener );

		if ( null != anchorWidget ) {
			anchorWidget.addListener( SWT.Dispose, e -> ActiveTabService.getInstance()
				.removeTabListener( tabListener ) );
		}

		refreshActiveTab();
	}

	/** Returns whether the context-of-tab sync is paused. */
	boolean isPaused() {
		return paused;
	}

	/** Resumes/pauses the sync. Resuming triggers an immediate capture. */
	void setPaused( boolean paused ) {
		// An unchanged value returns early, so resuming twice does not capture twice.
		if ( this.paused == paused ) {
			return;
		}
		this.paused = paused;
		if ( !paused ) {
			refreshActiveTab();
		}
	}

	/** Captures the item of the currently active tab and adds it. */
	void refreshActiveTab() {
		adoptTab( (ConnectionItem) activeTabSupplier.get() );
	}

	void onTabChanged( ConnectionItem activeItem ) {
		if ( paused ) return;
		// A null tab does not clear the context; it only schedules delayed re-queries.
		if ( null == activeItem ) {
			scheduleRetries();
			return;
		}
		adoptTab( activeItem );
	}

	private void scheduleRetries() {
		// One batch at a time. Null events until the flag clears, 5001 ms after scheduling, start
		// no new batch.
		if ( retryScheduled ) return;
		Display display = resolveDisplay();
		if ( display == null ) return;
		retryScheduled = true;
		for ( int delayMs : RETRY_DELAYS_MS ) {
			// Every delay counts from now, not from the previous retry, so attempts run at 100,
			// 250, 500 … 5000 ms.
			display.timerExec( delayMs, this::retryAdoptActiveTab );
		}
		display.timerExec( RETRY_DELAYS_MS[ RETRY_DELAYS_MS.length - 1 ] + 1,
			() -> retryScheduled = false );
	}

	private Display resolveDisplay() {
		if ( anchorWidget != null ) {
			if ( anchorWidget.isDisposed() ) return null;
			return anchorWidget.getDisplay();
		}
		// Without an anchor, only the calling thread's display is used. Off the UI thread that is
		// null, and no retry is scheduled.
		return Display.getCurrent();
	}

	private void retryAdoptActiveTab() {
		if ( paused ) return;
		if ( anchorWidget != null && anchorWidget.isDisposed() ) return;
		ConnectionItem current = (ConnectionItem) activeTabSupplier.get();
		// Later retries still run after one succeeds. The tab id check in adoptTab stops them from
		// toggling the same tab again.
		if ( current == null ) return;
		adoptTab( current );
	}

	private void adoptTab( ConnectionItem activeItem ) {
		if ( null == activeItem ) {
			return;
		}
		// Tabs of unsupported types are ignored.
		if ( !SupportedTabTypes.contains( activeItem.tabType() ) ) {
			return;
		}
		try {
			// Skip when the active selection already points at this tab.
			if ( selection.getActiveSelection()
				.map( ContextSelection::id )
				.filter( activeItem.tabId()::equals )
				.isPresent() ) {
				return;
			}
			// Reached only when the active selection points at a different tab.
			selection.toggleItem( activeItem );
			if ( null != onAdoptedCallback ) {
				onAdoptedCallback.run();
			}
		} catch ( Exception ex ) {
			// Failures are logged and swallowed, so they never escape the tab listener or the
			// timers.
			Logger.error( ex,
				"LockContextController: failed to adopt active tab" );
		}
	}


}

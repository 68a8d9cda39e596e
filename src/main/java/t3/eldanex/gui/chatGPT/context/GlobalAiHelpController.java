package t3.eldanex.gui.chatGPT.context;

import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.widgets.Shell;

import app.eldanex.gui.AppWindow;
import t3.eldanex.gui.chatGPT.model.ChatMessage;
import t3.utils.FeatureAccess;
import t3.utils.LicensedFeature;
import t3.utils.WorkerThread;
import t3.utils.analytics.UsageTracker;
import t3.utils.config.ai.AiConfiguration;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.ui.ControlUtils;

/**
 * Orchestrates question submission and response handling for the global AI helper.
 *
 * <p>Covers the AI session, the asynchronous request dispatch and the
 * display of responses and errors.
 */
class GlobalAiHelpController {

	private final PromptInput controls;
	private final ChatView viewModel;
	private final Supplier sessionIdSupplier;
	private final Runnable onResetHandler;
	private final Runnable onSendCompleteHandler;
	private final Supplier contextSupplier;
	private final Supplier shellSupplier;
	private final BooleanSupplier isCancelledSupplier;
	private final BooleanSupplier autoCloseSupplier;
	private final Consumer busyListener;
	private final Supplier selectedItemsSupplier;
	/**
	 * The token captured at submission is checked against this counter in applyResult, so bumping
	 * it marks older in-flight requests as no longer current.
	 */
	private final AtomicLong requestCounter = new AtomicLong( 0 );
	private t3.eldanex.gui.chatGPT.provider.ChatSession session;

	GlobalAiHelpController( GlobalAiHelpDependencies deps ) {
		this.controls = deps.getControls();
		this.viewModel = deps.getChatView();
		this.sessionIdSupplier = deps.getSessionIdSupplier();
		this.onResetHandler = deps.getResetHandler();
		this.onSendCompleteHandler = deps.getSendCompleteHandler();
		this.contextSupplier = deps.getContextSupplier();
		this.shellSupplier = deps.getShellSupplier();
		this.isCancelledSupplier = deps.getCancelledCheck();
		this.autoCloseSupplier = deps.getAutoCloseCheck();
		this.busyListener = deps.getBusyListener();
		this.selectedItemsSupplier = deps.getSelectedItemsSupplier();
	}

	/** Resets history and related UI state. */
	void reset() {
		// Bumped before clearing, so a response to a request sent before the reset is not shown in
		// the cleared view.
		requestCounter.incrementAndGet();
		if ( this.session != null ) {
			this.session.clearHistory();
		}
		t3.eldanex.gui.chatGPT.provider.ChatHistory.clear( (String) this.sessionIdSupplier.get() );
		controls.setPromptText( "" );
		viewModel.setWaiting( false );
		viewModel.clear();
		controls.focusPrompt();
		// busyListener gets false while a request is pending and true after a result is shown or
		// the view is reset.
		busyListener.accept( true );
		onResetHandler.run();
	}

	/** Returns whether a new request can currently be sent. */
	boolean canSend() {
		return session != null
			&& session.isOpen()
			&& t3.eldanex.gui.chatGPT.AiHelperSettings.isConfigured();
	}

	/** Opens a new AI session and shows the conversation. */
	void send() {
		// Every call builds a new session and replaces this.session; the history setting is read
		// again each time. With auto-close on, the session it replaces is closed first.
		if ( session != null && autoCloseSupplier.getAsBoolean() ) {
			session.close();
		}
		createSession();
		session.setProgressListener(
			(BiConsumer< String, String >) ( key, value ) -> ControlUtils.runOnUiThread( () -> {
				if ( this.isCancelledSupplier.getAsBoolean() ) {
					return;
				}
				viewModel.updateStatus( key, value );
			} ) );
		session.open();
		controls.showConversation();
		onSendCompleteHandler.run();
	}

	/** Updates the buttons to the prompt and the session. */
	void refreshState() {
		controls.refreshButtons();
	}

	/** Opens the first session once the panel is laid out, then updates the buttons. */
	void refreshLayout() {
		if ( session == null ) {
			refreshSessions();
		}
		controls.refreshButtons();
	}

	/** The AI settings changed: the session is built again from them. */
	void updateSession() {
		refreshSessions();
	}

	/** Opens a new session when the AI Helper is configured. */
	void refreshSessions() {
		if ( t3.eldanex.gui.chatGPT.AiHelperSettings.isConfigured() ) {
			send();
		}
	}

	/** Clears the history and refreshes the associated button controls. */
	void dismiss() {
		viewModel.clearHistory();
		controls.refreshButtons();
	}

	/** Sends the question from the prompt field with the current selection as context. */
	void askAboutSelection() {
		// The licence check comes first. Usage is logged once both checks pass, even if the prompt
		// then turns out blank.
		if ( !FeatureAccess.checkAccess( resolveShell(), LicensedFeature.AI_HELPER ) ) return;
		if ( !canSend() ) return;
		ContextCounts counts = ContextCounter
			.countByKind( (List) selectedItemsSupplier.get() );
		UsageTracker.INSTANCE
			.logAiHelperGlobalAskQuestion( counts.getTabCount(), counts.getCollectionCount() );
		submitQuestion();
	}

	/** Closes the current AI session. */
	void cancelRequest() {
		if ( session != null ) {
			session.close();
		}
	}

	/** Submits contextual tabs to the current AI session. */
	void attachContextTabs( List tabs ) {
		if ( session != null ) {
			session.attachTabs( tabs );
		}
	}

	private void createSession() {
		AiConfiguration registry =
			AiConfiguration.getInstance();
		this.session =
			new t3.eldanex.gui.chatGPT.provider.OpenAiChatSession( registry,
				(String) this.sessionIdSupplier.get() );
		this.session.setHistoryEnabled( !t3.eldanex.gui.chatGPT.AiHelperSettings.isHistoryDisabled() );
	}

	/** Sends the prompt, past the checks of {@link #askAboutSelection}. */
	void submitQuestion() {
		// The prompt is committed before it is read.
		controls.commitPrompt();
		String prompt = controls.getPromptText();
		// A blank prompt sends nothing and leaves the waiting and busy state unchanged.
		if ( StringUtils.isBlank( prompt ) ) {
			controls.focusPrompt();
			return;
		}
		t3.eldanex.gui.chatGPT.model.ChatQuestion question =
			new t3.eldanex.gui.chatGPT.model.ChatQuestion()
				.withContext( (String) this.contextSupplier.get() )
				.withPrompt( prompt );
		// The question is echoed, the field cleared and waiting shown before the worker starts, so
		// the UI updates at once.
		viewModel.addMessage( new ChatMessage( prompt, true ) );
		controls.setPromptText( "" );
		viewModel.setWaiting( true );
		busyListener.accept( false );
		// The token is captured now, so a reset during the request makes its result stale.
		askOpenAiAsync( question,
			t3.eldanex.gui.chatGPT.model.RequestToken.capture( requestCounter ) );
	}

	private void askOpenAiAsync( t3.eldanex.gui.chatGPT.model.ChatQuestion question,
			t3.eldanex.gui.chatGPT.model.RequestToken requestId ) {
		new WorkerThread( () -> {
			String response = null;
			String errorMessage = "";
			Exception exception = null;
			try {
				response = session.ask( question );
			} catch ( UncheckedIOException e ) {
				exception = e;
				errorMessage = e.getMessage()
					+ "\nTo continue, please review and correct your proxy settings and AI Helper configuration.";
				// A TLS mismatch, detected by its exception class name in the message, replaces
				// the raw text with a fixed message.
				if ( e.getMessage()
					.contains( "io.netty.handler.ssl.NotSslRecordException" ) ) {
					errorMessage =
						"Secure connection failed: To continue, please review and correct your proxy settings and AI Helper configuration.";
				}
			} catch ( Exception e ) {
				exception = e;
				errorMessage = StringUtils.defaultString( e.getMessage() );
			}
			// A null response with no message is turned into an error text. This also covers an
			// exception whose message is null, which becomes "" above.
			if ( response == null && errorMessage.isEmpty() ) {
				errorMessage =
					"The AI service returned an empty response. Please try again.";
			}
			applyResult( new AskResult( response, errorMessage, exception,
				requestId ) );
		}, "GlobalAiHelpComposite::askOpenAI" ).start();
	}

	private void applyResult( AskResult result ) {
		ControlUtils.runOnUiThread( () -> {
			// Stale or cancelled results return before the focus, scroll and busy updates below.
			if ( !result.getRequestToken().isCurrent( this.requestCounter ) ) return;
			if ( this.isCancelledSupplier.getAsBoolean() ) return;
			if ( result.isError() ) {
				showError( result.getErrorMessage(), result.getException() );
			} else {
				showResponse( result.getResponse() );
			}
			controls.focusPrompt();
			controls.scrollToEnd();
			busyListener.accept( true );
		} );
	}

	private void showError( String message, Exception exception ) {
		ErrorClassification error = ErrorClassifier.classify( exception );
		UsageTracker.INSTANCE.logAiHelperGlobalError( error.getCategory(),
			error.getCode(), error.getDetail() );
		viewModel.setWaiting( false );
		// Any pending draft text is added before the new message to keep the chat order.
		showSavedDraft();
		viewModel.addMessage( new ChatMessage( message, false ) );
		Shell shell = resolveShell();
		// The error always goes into the chat; the dialog appears only when some shell is still
		// alive.
		if ( !ControlUtils.isNullOrDisposed( shell ) ) {
			MessageDialogs.showError( shell,
				"Something went wrong", message );
		}
	}

	/**
	 * Returns the shell supplied by the host while it is alive;
	 * otherwise the shell of the {@link AppWindow}.
	 */
	private Shell resolveShell() {
		Shell own = (Shell) shellSupplier.get();
		if ( !ControlUtils.isNullOrDisposed( own ) ) {
			return own;
		}
		return AppWindow.getShell();
	}

	private void showResponse( String response ) {
		viewModel.setWaiting( false );
		showSavedDraft();
		// A null response is shown as an empty message.
		String trimmed = response != null ? response.trim() : "";
		viewModel.addMessage( new ChatMessage( trimmed, false ) );
	}

	private void showSavedDraft() {
		String draft = viewModel.takePendingText();
		if ( draft != null ) {
			viewModel.addMessage( new ChatMessage( draft, false ) );
		}
	}
}

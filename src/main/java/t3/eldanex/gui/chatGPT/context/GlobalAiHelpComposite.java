/*
 * An SWT panel for the AI Helper chat that stacks a title header, a response view, a context
 * toolbar and a prompt input in one column, and wires its helper objects through context objects
 * whose callbacks point back into this composite. Construction order matters: several helpers take
 * earlier ones as arguments, so the context selection must precede the controller and toolbar, and
 * the layout refresh runs last because it goes through the controller. Panel state is captured
 * into an AiHelpCompositeFactory by getState and read back by the factory-driven constructor. Chat
 * messages from a bound AppWindow are appended to the prompt, and settings-store changes refresh
 * the header subtitle and the session. Both constructors and createOrRestore throw when the
 * AI_HELPER_GLOBAL flag is off.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.UUID;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

import app.eldanex.gui.AppWindow;
import t3.eldanex.gui.chatGPT.AiHelperUtils;
import t3.eldanex.gui.chatGPT.model.ChatMessage;
import t3.eldanex.gui.chatGPT.provider.ChatHistory;
import t3.eldanex.gui.chatGPT.response.rendering.DefaultResponseRenderer;
import t3.eldanex.gui.chatGPT.response.rendering.ResponseRenderer;
import t3.mcp.context.ConnectionRegistry;
import t3.utils.FeatureFlag;
import t3.utils.analytics.UsageTracker;
import t3.utils.gui.ColorUtil;
import t3.utils.gui.dialogs.preferences.PreferencesDialog;
import t3.utils.gui.dialogs.preferences.pages.PreferencePage;
import t3.utils.gui.theming.Theme;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.layout.stores.AiSettingsStore;
import t3.utils.layout.stores.ProxySettingsStore;
import t3.utils.state.ComponentState;
import t3.utils.state.StateParams;
import t3.utils.state.StateRegistry;
import t3.utils.state.StatefulComponent;
import t3.utils.swt.ControlUtils;
import t3.utils.swt.GridLayoutBuilder;
import t3.utils.swt.LayoutDataBuilder;

public class GlobalAiHelpComposite extends Composite implements StatefulComponent {

    public static final String REVIEW_SETTINGS_MESSAGE =
            "To continue, please review and correct your proxy settings and AI Helper configuration.";

    private static final String AI_HELPER_TITLE = "AI Helper";
    protected static final String COMPOSITE_KEY = "GlobalAiHelpComposite";
    private static final String PROMPT_REVIEW_LABEL = "Review prompt data";
    /**
     * Owned by this panel: it is handed to the header and disposed in the dispose listener.
     */
    protected final Cursor busyCursor = new Cursor(Display.getDefault(), SWT.CURSOR_WAIT);
    protected final ResponseView responseView;

    protected final PromptInput promptInput;
    protected final Composite contentArea;
    protected final ChatTitle settingsContext;
    /**
     * Starts as a random id for each instance; window state can replace it through the setter
     * passed in initWindowState. The controller and window state read it through suppliers, so
     * they see the replacement.
     */
    private String sessionId = UUID.randomUUID().toString();
    protected Consumer responseCallback;
    protected Runnable closeCallback;
    /**
     * Set by the header through its enabled callback.
     */
    protected boolean dirty = false;
    private ContextController contextController;
    private AiContextSelection contextSelection;
    private UndockHandler undockHandler;
    private PanelHeader settingsCoordinator;
    GlobalAiHelpController controller;
    private ContextToolbar toolbar;
    private ResponseRouter responseRouter;
    private AiHelperStateManager windowState;
    private CollapsibleControlPanel progressPanel;
    private StatusProvider statusProvider;
    private InteractionHandler interactionHandler;
    /**
     * Kept in a field so that the exact listener instance added to the AppWindow is the one
     * removed on dispose; a fresh method reference would be a different object.
     */
    private final Consumer responseListener = (Consumer<ChatMessage>) this::onChatMessage;
    /**
     * Removed from the ConnectionRegistry when the panel is disposed.
     */
    private final Consumer sessionListener = (Consumer<UUID>) this::onTabClosed;

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public String getStateKey() {
        return COMPOSITE_KEY;
    }

    /**
     * Used by the state framework for restoring: a missing callback or onClose becomes a no-op,
     * and a missing caller becomes this class. Restoring comes after the full constructor chain
     * because windowState exists only once initWindowState has run.
     */
    public GlobalAiHelpComposite(AiHelpCompositeFactory state, StateParams params) {
        this((Composite) params.get("parent"),
                params.get("callback") != null ? (Consumer) params.get("callback") : resp -> {
                },
                params.get("onClose") != null ? (Runnable) params.get("onClose") : () -> {
                },
                params.get("caller") != null ? params.get("caller") : GlobalAiHelpComposite.class);
        // The factory's entries are copied into a Properties object, which is what the state
        // manager restores from.
        ViewState.Properties saved = new ViewState.Properties();
        saved.putAll(state);
        windowState.restoreState(saved);
        bindAppWindowFrom(params);
    }

    /**
     * Without an "appWindow" parameter nothing is bound, so the panel receives no chat messages.
     */
    private void bindAppWindowFrom(StateParams params) {
        AppWindow appWindow = (AppWindow) params.get("appWindow");
        if (appWindow != null)
            bindAppWindow(appWindow);
    }

    /**
     * The listener is removed on dispose so that the AppWindow stops calling into a disposed
     * panel.
     */
    private void bindAppWindow(AppWindow appWindow) {
        if (settingsCoordinator != null) settingsCoordinator.prepare();
        appWindow.addMessageListener(responseListener);
        addDisposeListener(e -> appWindow.removeMessageListener(responseListener));
    }

    /**
     * Used for a new panel; responses and close go to no-op callbacks.
     */
    public GlobalAiHelpComposite(Composite parent, AppWindow appWindow) {
        this(parent, (Consumer<String>) msg -> {}, () -> {}, GlobalAiHelpComposite.class);
        bindAppWindow(appWindow);
    }

    public GlobalAiHelpComposite(Composite parent, Consumer responseCallback, Runnable onClose, Object caller) {
        super(parent, SWT.NONE);
        // Throws IllegalStateException when the flag is off, before any child controls are built.
        checkFeatureFlag();
        // Registered before the helpers exist; its null check on undockHandler covers a panel
        // disposed before initUndockHandler runs.
        addDisposeHandler();

        this.responseCallback = responseCallback;
        this.closeCallback = onClose;

        // The panel's own grid layout and colours are set before children are added to it.
        initLayout();
        this.contentArea = createContentArea();
        this.settingsContext = createSettingsContext();
        // The header gets callbacks for refresh (controller reset), close (the given onClose),
        // settings, background colour, the dirty flag and undocking.
        this.settingsCoordinator = new PanelHeader(new PanelHeaderContext(
                this, contentArea, busyCursor,
                settingsContext,
                this::refreshPanel,
                () -> onClose.run(),
                this::openAiHelperSettings,
                this::getBackgroundColor,
                enabled -> dirty = enabled,
                this::undock));

        settingsCoordinator.start();

        // The response view and prompt must exist before the progress panel, which is built around
        // promptInput.
        this.responseView = createResponseView(caller);
        this.promptInput = createPromptInput();
        this.progressPanel = new CollapsibleControlPanel(contentArea, promptInput);
        // The order is forced by the arguments: the selection needs promptInput, the context
        // controller needs the selection, the controller and toolbar need both, the window state
        // needs the toolbar and controller, and the undock handler needs interactionHandler.
        initContextSelection();
        initContextController();
        initController();
        initToolbar();
        initResponseRouter();
        initWindowState();
        initStatusProvider();
        initInteractionHandler();
        initUndockHandler();
        registerPropertyListeners();

        // Goes through controller, so it has to come after initController.
        refreshLayout();
    }

    // Initializes the window state handler
    private void initWindowState() {
        // The session id is passed as a supplier and a setter, so a restored state can switch this
        // panel to a saved session.
        windowState = new AiHelperStateManager(
            new StateHandlerContext(
                promptInput,
                responseView,
                contextSelection,
                contextController,
                toolbar,
                controller,
                () -> sessionId,
                id -> sessionId = id,
                this::refreshLayout,
                this::runLater,
                this::setPromptPlaceholder
            )
        );
    }

    // Initializes the toolbar above the prompt input
    private void initToolbar() {
        // The change callback checks undockHandler for null because the toolbar is built before
        // it; the action lambda reads interactionHandler only when invoked, since that field is
        // still null here.
        toolbar = new ContextToolbar(
            new ToolbarContext(contentArea, this,
                contextSelection,
                contextController,
                () -> {
                    setPromptPlaceholder();
                    stateChanged();
                    if (undockHandler != null) {
                        undockHandler.update();
                    }
                },
                () -> interactionHandler.handleAction()
            )
        );
        // Moving the toolbar above the prompt places it before the input in the one-column grid,
        // even though it was created later.
        toolbar.getControl().moveAbove(promptInput);
        toolbar.initialize();
    }

    // Initializes the status provider to supply current status
    private void initStatusProvider() {
        statusProvider = new StatusProvider(contextController, toolbar);
    }

    // Sets up the interaction handler
    private void initInteractionHandler() {
        // undockHandler is passed as a supplier because it is created after this handler.
        interactionHandler = new InteractionHandler(new InteractionContext(
            this.contextSelection,
            this.contextController,
            this.toolbar,
            () -> undockHandler,
            this::setPromptPlaceholder,
            this::stateChanged,
            this::refreshState
        ));
    }

    // Adds dispose listener for cleanup
    private void addDisposeHandler() {
        addListener(SWT.Dispose, e -> {
            // The chat history kept under this panel's session id is dropped along with the panel.
            ChatHistory.clear(sessionId);
            ConnectionRegistry.getInstance().removeListener(sessionListener);
            busyCursor.dispose();
            if (undockHandler != null) {
                undockHandler.dispose();
            }
        });
    }

    // Sets up the main layout and appearance
    private void initLayout() {
        configureLayout();

        addPaintListener(e -> {
            // A border is drawn on each paint, with gray as the fallback when the theme has no
            // "smooth-border" colour.
            ControlUtils.drawBorder(e.gc, this, Theme.getColor("smooth-border", Display.getDefault().getSystemColor(SWT.COLOR_GRAY)));
        });

        setBackground(Theme.getColor("primary-background", ColorUtil.getColor(227, 227, 227)));
        setLayoutData(LayoutDataBuilder.create().grab(true, true).build());
    }

    // Creates the main content area
    private Composite createContentArea() {
        Composite container = new Composite(this, SWT.NONE);
        container.setLayout(GridLayoutBuilder.create().numColumns(1).margins(0, 0).build());
        container.setLayoutData(LayoutDataBuilder.create().grab(true, true).build());
        return container;
    }

    // Creates the title showing the current AI settings name
    private ChatTitle createSettingsContext() {
        // An empty subtitle is used when reading the settings name fails; the error is only
        // logged.
        String settingsName = "";
        try {
            settingsName = AiSettingsStore.getInstance().getSettingsName();
        } catch (Exception e) {
            Logger.error(e);
        }
        return new ChatTitle(AI_HELPER_TITLE, settingsName);
    }

    // Creates the response view and sets up rendering
    private ResponseView createResponseView(Object caller) {
        // Graph-drawing telemetry is logged only while telemetry is enabled.
        ResponseRenderer renderer = (parent, message) -> DefaultResponseRenderer.render(parent, message,
                msg -> {
                    if (AiHelperUtils.isTelemetryEnabled()) {
                        UsageTracker.INSTANCE.logAiHelperGlobalDrawGraph(msg);
                    }
                });
        ResponseView view = new ResponseView(contentArea, this::stateChanged, this::routeResponse, caller, renderer);
        view.setLayout(GridLayoutBuilder.create().build());
        view.setLayoutData(LayoutDataBuilder.create().align(SWT.FILL, SWT.FILL).grab(true, true).build());
        // The response area starts hidden.
        view.setResponseVisible(false);
        return view;
    }

    // Creates the prompt input bar
    private PromptInput createPromptInput() {
        PromptInput inputBar = newInputBar();
        inputBar.setLayoutData(LayoutDataBuilder.create()
                .align(SWT.FILL, SWT.FILL)
                .hint(SWT.DEFAULT, inputBar.computeHeight(new TextLines(5)))
                .grab(true, false)
                .build());
        return inputBar;
    }

    // Initializes the context selection and binds it to the prompt input
    private void initContextSelection() {
        this.contextSelection = new AiContextSelection(promptInput,
                selection -> {
                    // The toolbar and context controller are checked for null because this
                    // selection is created before either of them exists.
                    setPromptPlaceholder();
                    if (toolbar != null) {
                        toolbar.refresh();
                    }
                    if (contextController != null) {
                        contextController.refresh();
                    }
                    stateChanged();
                });
    }

    // Initializes the context controller
    private void initContextController() {
        this.contextController = new ContextController(contentArea, promptInput, contextSelection);
    }

    // Initializes the controller
    private void initController() {
        // Every value the controller needs from the panel is passed as a supplier or callback;
        // with no context selection the selections supplier gives an empty list.
        this.controller = new GlobalAiHelpController(new ControllerContext(promptInput, responseView,
                () -> sessionId,
                this::stateChanged,
                this::refreshSettings,
                this::getStatus,
                this::getShell,
                this::isDisposed,
                this::isVisible,
                this::setBusy,
                () -> contextSelection != null ? contextSelection.getAllSelections() : java.util.List.of()));
    }

    // Appends the text of an incoming chat message
    private void onChatMessage(ChatMessage chatMessage) {
        appendMessage(chatMessage.getText());
    }

    // Routes responses using the response router
    private void routeResponse(String response) {
        // The flag is checked again at call time, so a response arriving after the flag is turned
        // off is logged and dropped.
        if (!FeatureFlag.AI_HELPER_GLOBAL.isEnabled()) {
            Logger.warn("GlobalAiHelper: 'Change Query' triggered but feature flag is disabled.");
            return;
        }

        Logger.info("GlobalAiHelper: handling AI response with context-aware routing");
        responseRouter.route(response);
    }

    // Initializes the response router for context-aware responses
    private void initResponseRouter() {
        // The active item is resolved at routing time; it is null when there is no context selection.
        responseRouter = new ResponseRouter(() -> contextSelection != null ? contextSelection.getActiveItem() : null);
    }

    /**
     * One column, with no spacing or margins, so the children fill the panel edge to edge.
     */
    protected void configureLayout() {
        setLayout(GridLayoutBuilder.create()
                .numColumns(1)
                .spacing(0, 0)
                .margins(0, 0)
                .build());
    }

    // Factory method to create or restore a GlobalAiHelpComposite
    public static GlobalAiHelpComposite createOrRestore(Composite parent, AppWindow appWindow) {
        // Throws before any lookup when the flag is off.
        checkFeatureFlag();

        ComponentState savedState = StateRegistry.getInstance().getState(COMPOSITE_KEY);
        StateParams params = new StateParams("parent", parent, "appWindow", appWindow);
        // The framework is given the parent and the app window so that a restored panel is built
        // through the factory constructor and bound to that window.
        GlobalAiHelpComposite existing = (GlobalAiHelpComposite) StatefulComponent.restore(
                GlobalAiHelpComposite.class, savedState, params);

        // Only a freshly built panel registers its state here; the framework registered a restored one.
        if (existing == null) {
            existing = new GlobalAiHelpComposite(parent, appWindow);
            existing.registerState();
        }
        return existing;
    }

    // Returns the fixed state key for subordinate composites
    public static String getSubordinateStateKey() {
        return "globalAiHelpComposite";
    }

    // Registers listeners for property changes
    private void registerPropertyListeners() {
        // Proxy changes and AI settings changes both run the same refresh, with this panel passed
        // as the owner of each listener.
        ProxySettingsStore.getInstance().addListener(event -> {
            onSettingsChanged();
        }, this);

        AiSettingsStore.getInstance().addListener(event -> {
            onSettingsChanged();
        }, this);
    }

    // Updates settings context and refreshes UI
    private void onSettingsChanged() {
        // Exceptions are caught and logged so that a failed refresh is not thrown back into the
        // settings store that fired the event.
        try {
            if (settingsContext != null) {
                String settingsName = AiSettingsStore.getInstance().getSettingsName();
                // A null settings name shows as an empty subtitle.
                settingsContext.setSubtitle(settingsName != null ? settingsName : "");
            }
            refreshLayout();
            updateSession();
        } catch (Exception e) {
            Logger.error("Exception during execution of property change listener of AISettingsStore");
            Logger.error(e);
        }
    }

    // Resets the controller
    public void refreshPanel() {
        controller.reset();
    }

    protected String getStatus() {
        return statusProvider.getStatus();
    }

    private void clearContext() {
        contextController.clear();
    }

    /**
     * The bar calls back into this panel to refresh state, report changes and clear the context.
     */
    protected PromptInput newInputBar() {
        return new PromptInputBar(this, contentArea, this::refreshState, this::stateChanged,
                this::clearContext, PROMPT_REVIEW_LABEL);
    }

    // Initializes the undock handler
    private void initUndockHandler() {
        // interactionHandler::onContextItem is evaluated right here, so interactionHandler must
        // already exist or a NullPointerException is thrown.
        undockHandler = new UndockHandler(new UndockContext(
                promptInput, getShell(),
                contextSelection, toolbar,
                interactionHandler::onContextItem,
                this::onTabClosed,
                this::resetContextSelection));
        undockHandler.initialize();
        undockHandler.attach();
        // Keys and text typed into the prompt are routed through the interaction handler.
        promptInput.setKeyHandler(interactionHandler::handleKey);
        promptInput.setInputHandler(interactionHandler::handleInput);

        setPromptPlaceholder();
    }

    // Checks if the required feature flag is enabled
    private static void checkFeatureFlag() {
        if (!FeatureFlag.AI_HELPER_GLOBAL.isEnabled()) {
            throw new IllegalStateException(
                    "GlobalAiHelpComposite requires AI_HELPER_GLOBAL feature flag to be enabled.");
        }
    }

    private void onTabClosed(UUID connectionId) {
        // Tab-close events are ignored while the app shuts down or once this panel or its prompt
        // is disposed.
        if (isUnavailable()) return;
        contextSelection.onTabClosed(connectionId);
    }

    private boolean isUnavailable() {
        AppWindow appWindow = AppWindow.getInstance();
        boolean shutdown = appWindow != null && appWindow.isShuttingDown();
        boolean disposed = this.isDisposed();
        boolean promptGone = ControlUtils.isDisposed(promptInput);
        // True if any one of the three conditions holds.
        return shutdown || disposed || promptGone;
    }

    private void rebindTabs() {
        contextSelection.rebindTabs();
    }

    // Forwards the connection id to the context selection
    public void onConnectionClosed(UUID connectionId) {
        // Safe to call before the context selection exists; it does nothing then.
        if (contextSelection == null) return;
        contextSelection.onConnectionClosed(connectionId);
    }

    private void resetContextSelection() {
        contextSelection.reset();
    }

    // Sets the prompt input placeholder
    private void setPromptPlaceholder() {
        // The hint is the same label whatever the selection.
        promptInput.setHintText(PROMPT_REVIEW_LABEL);
    }

    // Sets the busy state
    protected void setBusy(boolean busy) {
        if (settingsCoordinator != null) {
            // The header is checked for null because setBusy can be called through the controller.
            settingsCoordinator.setBusy(busy);
        }
        // False while a request is under way, which the progress bar shows.
        progressPanel.setVisible(!busy);
    }

    // Refreshes the sessions of the controller
    public void refreshSessions() {
        controller.refreshSessions();
    }

    // Appends a message to the prompt input area
    public void appendMessage(String text) {
        // Blank or null text is ignored before any UI work is scheduled.
        if (StringUtils.isBlank(text)) return;

        // The append runs later on the UI thread, so the panel or prompt may be disposed by then,
        // hence the recheck.
        ControlUtils.asyncExec(() -> {
            if (ControlUtils.isDisposed(promptInput)) {
                return;
            }
            promptInput.appendText(text);
            promptInput.focusInput();
            promptInput.scrollToEnd();
        });
    }

    // Updates the selected session
    private void updateSession() {
        controller.updateSession();
    }

    private void refreshSettings() {
        if (settingsCoordinator != null) {
            settingsCoordinator.refreshSettings();
        }
    }

    // Passes the offset to the response view
    public void setOffset(int offset) {
        responseView.setOffset(offset);
    }

    // Activates the window if undocked; otherwise returns false
    public boolean activateWindow() {
        if (settingsCoordinator != null) {
            // Without a header there is no window to activate, so false is returned.
            return settingsCoordinator.activateWindow();
        }
        return false;
    }

    // Moves the panel into a window of its own (or brings that window up); closing it, or Close, docks the panel back
    private void undock() {
        // If a separate window is already open it is brought to the front instead of opening a
        // second one.
        if (activateWindow()) return;
        Composite dock = getParent();
        Object docked = getLayoutData();
        // The window lays the panel out in its grid; docked again, the panel takes back its place.
        setLayoutData(LayoutDataBuilder.create().grab(true, true).build());
        // UndockedWindow runs its third argument after opening, which re-lays out the old parent,
        // and its fourth after docking back, which restores the saved layout data and clears the
        // window reference.
        UndockedWindow window = new UndockedWindow(this, AI_HELPER_TITLE, dock::layout, () -> {
            setLayoutData(docked);
            dock.layout();
            setUndockWindow(null);
        });
        setUndockWindow(window);
        // Disposing the panel also closes its separate shell.
        addDisposeListener(e -> window.disposeShell());
        window.open(getDisplay());
    }

    // Sets the undocked window
    protected void setUndockWindow(UndockedWindow window) {
        if (settingsCoordinator != null) {
            settingsCoordinator.setUndockWindow(window);
        }
    }

    // Opens the AI Helper settings preference page
    private void openAiHelperSettings() {
        // The settings-opened event is logged before the preference page opens.
        UsageTracker.INSTANCE.logAiHelperSettingsOpened(AiHelperUtils.getSourceName(GlobalAiHelpComposite.class));
        PreferencesDialog.open(AppWindow.getShell(), PreferencePage.AIHELPER);
    }

    // Refreshes the layout through the controller
    protected void refreshLayout() {
        controller.refreshLayout();
    }

    // Refreshes the state through the controller
    protected void refreshState() {
        controller.refreshState();
    }

    // Returns the primary background color, shifted by 6 in dark themes
    protected Color getBackgroundColor() {
        Color baseColor = Theme.getColor("primary-background", ColorUtil.getColor(227, 227, 227));
        // In a dark theme each channel rises by 6, so (30,30,30) becomes (36,36,36); in a light
        // theme the colour stays as it is, for example the fallback (227,227,227).
        int diff = ThemeManager.current.isDarkTheme() ? 6 : 0;
        return ColorUtil.createColor(baseColor.getRed() + diff, baseColor.getGreen() + diff, baseColor.getBlue() + diff);
    }

    public AiHelpCompositeFactory getSavedState() {
        // The captured state is wrapped in the factory type, which is what the framework stores
        // and later passes back to the factory constructor.
        return new AiHelpCompositeFactory(windowState.captureState());
    }

    @Override
    public ComponentState getState() {
        return getSavedState();
    }
}

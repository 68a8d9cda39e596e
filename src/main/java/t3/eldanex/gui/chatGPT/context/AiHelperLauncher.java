/*
 * Opens a new AI Helper tab in the window's current view type for the requested connection,
 * database and target. It then gives the tab its initial input and runs onOpened, which by default
 * asks ActiveTabService to refresh.
 */
package t3.eldanex.gui.chatGPT.context;

import app.eldanex.gui.AppWindow;
import t3.eldanex.gui.query.scope.WindowScope;
import t3.mcp.context.ActiveTabService;
import t3.utils.docsview.ViewType;

class AiHelperLauncher {
    
    private final AppWindow appWindow;
    private final LaunchRequest request;
    private final Runnable onOpened;
    
    AiHelperLauncher(AppWindow appWindow, LaunchRequest request) {
        this(appWindow, request, () -> ActiveTabService.getInstance().refresh());
    }
    
    AiHelperLauncher(AppWindow appWindow, LaunchRequest request, Runnable onOpened) {
        this.appWindow = appWindow;
        this.request = request;
        this.onOpened = onOpened;
    }
    
    void open() {
        ViewType viewType = appWindow.getViewManager().getViewType();
        
        WindowScope scope = appWindow.openTab(viewType, request.connection(), request.database(), request.target().value(), false, "GLOBAL_AI_HELPER");
        // openTab may return null; in that case no input is set and onOpened does not run.
        if (scope != null) {
            scope.setInitialInput(request.initialInput());
            onOpened.run();
        }
    }
}

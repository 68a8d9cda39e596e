/*
 * Opens a query tab from a piece of generated code. openCode classifies the code, extracts a
 * collection name from it and picks an open connection that has that collection, or the first
 * active connection when no name is found. It then launches the tab type matching the detected
 * kind on the UI thread through asyncExec. Failures along the way are logged and reported in
 * message dialogs. These are also posted with asyncExec and shown only while the main shell exists
 * and is not disposed.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.Optional;

import org.pmw.tinylog.Logger;

import app.eldanex.gui.AppWindow;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.swt.ControlUtils;

public class GlobalAiHelper {
    public static final String AI_HELPER_KEY = "GLOBAL_AI_HELPER";

    static void openCode(String code) {
        if (null == code || code.isBlank()) {
            Logger.warn("GlobalAiHelper: empty code, skipping tab open");
            return;
        }

        CodeSnippet snippet = new CodeSnippet(code);
        QueryKind kind = CodeAnalyzer.detectKind(snippet);
        Logger.info("GlobalAiHelper: detected code type: {}", kind);
        String collectionName = CodeAnalyzer.extractCollectionName(snippet, kind);
        Logger.info("GlobalAiHelper: extracted collection name: '{}'", collectionName);

        Optional<ConnectionTarget> target = findConnection(collectionName);
        if(target.isEmpty()) {
            return;
        }
        // When no collection name was extracted, the tab gets the placeholder label "collection"
        // and uses the first active connection's database.
        String collectionLabel = collectionName != null ? collectionName : "collection";
        LaunchRequest request = new LaunchRequest(target
                .get()
                .getConnection(), target
                .get()
                .getDatabase()
                .value(), new CollectionName(collectionLabel), code);
        ControlUtils.asyncExec(() -> openTab(request, kind));
    }

    private static Optional<ConnectionTarget> findConnection(String collectionName) {
        ConnectionFinder finder = new ConnectionFinder(AppWindow.getInstance());

        // Checked first, so an empty connection set gives the no-connection dialog rather than the
        // collection-not-found one.
        if(!finder.hasActiveConnections()) {
            Logger.warn("GlobalAiHelper: no active connections available to open tab");
            ControlUtils.asyncExec(GlobalAiHelper::showNoActiveConnection);
            return Optional.empty();
        }

        ConnectionTarget target;
        if (collectionName != null) {
            // Look the collection up in the open connections
            target = finder.findByCollection(new CollectionName(collectionName));
            if (null == target) {
                // No connection has this collection — inform user, do not open any tab
                Logger.warn("GlobalAiHelper: collection '{}' not found in any open connection", collectionName);
                ControlUtils.asyncExec(() -> showCollectionNotFound(collectionName));
                return Optional.empty();
            }
        } else {
            // No collection name — use the first active connection
            target = finder.firstActive();
            if (null == target) {
                Logger.warn("GlobalAiHelper: no active connections available to open tab");
                ControlUtils.asyncExec(GlobalAiHelper::showNoActiveConnection);
                return Optional.empty();
            }
        }
        
        return Optional.of(target);
    }

    private static void openTab(LaunchRequest request, QueryKind kind) {
        AppWindow appWindow = AppWindow.getInstance();
        if (null == appWindow) {
            return;
        }
        // Find queries and scripts get their own launchers, aggregations open through
        // AiHelperLauncher, and any other kind opens nothing.
        switch (kind) {
            case FIND_QUERY:
                new FindQueryTabLauncher(appWindow, request).open();
                break;
            case AGGREGATION:
                new AiHelperLauncher(appWindow, request).open();
                break;
            case SCRIPT:
                new ScriptTabLauncher(appWindow, request).open();
                break;
            default:
                // no support
        }
    }

    private static void showCollectionNotFound(String collectionName) {
        AppWindow appWindow = AppWindow.getInstance();
        // Dialog calls run later on the UI thread, so the window or shell may be gone by then; in
        // that case nothing is shown.
        if (null != appWindow && !ControlUtils.isDisposed(AppWindow.getShell())) {
            MessageDialogs.showMessage(AppWindow.getShell(),
                    "Collection Not Found",
                    "The collection '" + collectionName + "' was not found in any active connection.\n" +
                            "Please connect to the appropriate database or verify the collection name.");
        }
    }
    private static void showNoActiveConnection() {
        AppWindow appWindow = AppWindow.getInstance();
        if (null != appWindow && !ControlUtils.isDisposed(AppWindow.getShell())) {
            MessageDialogs.showMessage(AppWindow.getShell(),
                    "No Active Connection",
                    "Please connect to a MongoDB server before opening a query tab.");
        }
    }

}

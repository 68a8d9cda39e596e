/*
 * Saves and restores the AI helper panel's state as a ViewState.Properties map, reading and
 * writing each piece through getters on the host panel. captureState writes the keys question,
 * sessionId, selections, activeTabSelection, promptDataInfo, lockContextEnabled and conversations.
 * restoreState reads the same keys plus the legacy attachedTab and followTabEnabled, so a key
 * renamed in one method must be renamed in the other. Restoration runs in a fixed order: question,
 * selections, prompt data and lock toggle, then the host's post-restore action, then the session
 * id. Last comes a task handed to the host's deferred executor, which rebinds tabs and reloads
 * conversations.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.pmw.tinylog.Logger;

import t3.eldanex.gui.chatGPT.model.Conversation;
import t3.mcp.context.ConnectionItem;
import t3.utils.FeatureFlag;

class AiHelperStateManager {

    private final AiHelperPanel host;

    AiHelperStateManager(AiHelperPanel host) {
        this.host = host;
    }

    /**
     * Order matters: the post-restore action sees the restored question, selections, prompt data
     * and toggle, but not yet the session id or the conversations. Conversations are applied only
     * when the deferred executor runs its task.
     */
    void restoreState(ViewState.Properties state) {
        restoreQuestion(state);
        restoreSelections(state);
        restorePromptData(state);
        restoreLockContext(state);
        if(host.getPostRestoreAction() != null) {
            host.getPostRestoreAction()
                    .run();
        }

        restoreSession(state);
        restoreDeferred(state);
    }

    /**
     * activeTabSelection is written only when the model has an active selection, and
     * lockContextEnabled falls back to false when the panel has no toggle.
     */
    ViewState.Properties captureState() {
        ViewState.Properties state = new ViewState.Properties();
        state.put("question", stripTrailingAt(host.getQuestionInput()
                .getText()));
        state.put("sessionId", host.getSessionIdSupplier()
                .get());
        state.put("selections", SelectionSerializer.toMapList(host.getSelectionModel()
                .getSelections()));
        host.getSelectionModel()
                .getActiveSelection()
                .map(SelectionSerializer::toMap)
                .ifPresent(activeTabMap -> state.put("activeTabSelection", activeTabMap));
        state.put("promptDataInfo", host.getPromptData()
                .toMap());
        state.put("lockContextEnabled", host.getLockContextToggle() != null ? host.getLockContextToggle()
                .isSelected() : false);
        state.put("conversations", host.getConversationStore()
                .getConversations()
                .stream()
                .map(Conversation::toMap)
                .collect(Collectors.toList()));

        return state;
    }

    // Drops a trailing '@' marker together with the whitespace around it.
    private static String stripTrailingAt(String text) {
        if (text != null && !text.isEmpty()) {
            int end = trimTrailingWhitespace(text, text.length());
            if (!endsWithAt(text, end)) {
                return text;
            }
            // Example: "find users @  " is trimmed to end just past the '@', then cut before the
            // '@' and the spaces in front of it, giving "find users". Only one '@' is removed, so
            // "x@@" becomes "x@". Text without a trailing '@' is returned untouched, trailing
            // spaces included.
            return text.substring(0, trimTrailingWhitespace(text, end - 1));
        }
        return text;
    }

    private static boolean endsWithAt(String text, int end) {
        // end must already exclude trailing whitespace; an end of 0 means the text is blank, which
        // never counts as ending in '@'.
        return end > 0 && text.charAt(end - 1) == '@';
    }

    // Returns the index just past the last non-whitespace character before the given end.
    private static int trimTrailingWhitespace(String text, int end) {
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return end;
    }

    private void restoreQuestion(ViewState.Properties state) {
        String prompt = (String) state.get("question");
        if (StringUtils.isNotBlank(prompt)) {
            host.getQuestionInput()
                    .setText(prompt);
        } else {
            host.getQuestionInput()
                    .clear();
        }
    }

    /**
     * Starts from the model's current selections and active selection, so a missing or unreadable
     * saved value leaves them in place rather than clearing them.
     */
    private void restoreSelections(ViewState.Properties state) {
        List selections = host.getSelectionModel()
                .getSelections();
        ContextSelection activeTabSelection = host.getSelectionModel()
                .getActiveSelection()
                .orElse(null);
        List selectionMaps = (List) state.get("selections");

        // If the saved list fails to parse, the error is logged and the current selections are
        // kept.
        if (selectionMaps != null && !selectionMaps.isEmpty()) {
            try {
                selections = SelectionSerializer.fromMapList(selectionMaps);
            }
            catch (Exception e) {
                Logger.error("Failed to restore AI Helper context selections", e);
            }
        } else {
            // Backward compatibility with persisted properties from older versions.
            activeTabSelection = (ContextSelection) restoreOptional(state,
                    new RestoreSpec("attachedTab",
                            (Function<Map, ConnectionItem>) SelectionSerializer::connectionItemFromMap,
                            "Failed to restore legacy attached tab"),
                    (Function<ConnectionItem, ContextSelection>) tab -> tab != null ? ContextSelection.of(tab) : null)
                    .orElse(activeTabSelection);
        }

        // A saved activeTabSelection overrides whatever the list branch or the legacy attachedTab
        // entry produced; when it is missing or fails to parse, the earlier value stands.
        activeTabSelection = (ContextSelection) restoreOptional(state,
                new RestoreSpec("activeTabSelection",
                        (Function<Map, ContextSelection>) SelectionSerializer::selectionFromMap,
                        "Failed to restore AI Helper active tab selection"),
                Function.identity())
                .orElse(activeTabSelection);

        // The list and the active selection are applied together in one call, after every fallback
        // has been settled.
        host.getSelectionModel()
                .replaceWithActive(selections, activeTabSelection);
    }

    /**
     * Reads the map under option.key(), runs it through option.parser() and then through factory.
     * Each of these gives an empty Optional, so callers keep their fallback through orElse: an
     * absent or empty map, an exception from the parser or the factory (logged with
     * option.errorMessage()), or a null factory result.
     */
    private Optional restoreOptional(ViewState.Properties state, RestoreSpec option, Function factory) {
        Map selectionMap = (Map) state.get(option.key());
        if (ObjectUtils.isEmpty(selectionMap)) {
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(factory.apply(option.parser()
                    .apply(selectionMap)));
        }
        catch (Exception e) {
            Logger.error(option.errorMessage(), e);
            return Optional.empty();
        }
    }


    private void restorePromptData(ViewState.Properties state) {
        Map promptInfo = (Map) state.get("promptDataInfo");
        host.getPromptData()
                .restore(promptInfo);
    }

    private void restoreLockContext(ViewState.Properties state) {
        if (host.getLockContextToggle() == null) {
            return;
        }
        // Prefer the new "lockContextEnabled" key; fall back to the old "followTabEnabled" for backward compatibility with persisted properties from older versions.
        Object val = state.get("lockContextEnabled");
        if (!(val instanceof Boolean)) {
            Object legacy = state.get("followTabEnabled");
            // The legacy flag has the opposite meaning, so it is inverted: followTabEnabled true
            // restores lockContextEnabled false. If neither key holds a Boolean, null is passed to
            // the toggle.
            val = legacy instanceof Boolean ? (Boolean) !((Boolean) legacy).booleanValue()
                    : null;
        }
        host.getLockContextToggle()
                .setValue(val);
    }

    private void restoreSession(ViewState.Properties state) {
        String sid = (String) state.get("sessionId");
        // A blank or missing id skips both the session consumer and the session-restored action.
        if (StringUtils.isBlank(sid)) {
            return;
        }
        host.getSessionIdConsumer()
                .accept(sid);
        host.getSessionRestoredAction()
                .run();
    }

    private void restoreDeferred(ViewState.Properties state) {
        host.getDeferredExecutor()
                .accept((Runnable) () -> {
                    // Tab rebinding happens only when the global AI helper flag is on, and it
                    // always runs before conversations are restored.
                    if (FeatureFlag.AI_HELPER_GLOBAL.isEnabled()) {
                        host.getSelectionModel()
                                .rebindTabs();
                    }
                    restoreConversations(state);
                });
    }

    private void restoreConversations(ViewState.Properties state) {
        List convos = (List) state.get("conversations");
        // A missing key leaves the conversation store untouched, while a saved empty list clears
        // it; the store and the view receive the same restored list.
        if (null == convos) {
            return;
        }
        List restored = convos.stream()
                .map(Conversation::fromMap)
                .toList();
        host.getConversationStore()
                .setConversations(restored);
        host.getConversationView()
                .showConversations(restored);
    }

}

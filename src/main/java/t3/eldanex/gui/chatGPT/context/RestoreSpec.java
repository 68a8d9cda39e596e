package t3.eldanex.gui.chatGPT.context;

import java.util.function.Function;

/** One saved value to restore: its key, how its map is read, and what the log says when that fails. */
record RestoreSpec(String key, Function parser, String errorMessage) {
}

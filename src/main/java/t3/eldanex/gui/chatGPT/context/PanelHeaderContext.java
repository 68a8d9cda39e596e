package t3.eldanex.gui.chatGPT.context;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;

/** The panel's parts handed to its {@link PanelHeader}, in the order the panel passes them. */
record PanelHeaderContext(Composite panel, Composite contentArea, Cursor busyCursor, ChatTitle title, Runnable newChat,
		Runnable close, Runnable openSettings, Supplier<Color> background, Consumer<Boolean> idleListener, Runnable undock) {
}

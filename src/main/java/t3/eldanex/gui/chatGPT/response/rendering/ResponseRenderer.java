package t3.eldanex.gui.chatGPT.response.rendering;

import org.eclipse.swt.widgets.Composite;

import t3.eldanex.gui.chatGPT.model.ChatMessage;

/** Draws one message of the AI Helper's conversation into the parent. */
public interface ResponseRenderer {
	void render(Composite parent, ChatMessage message);
}

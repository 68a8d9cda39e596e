package t3.eldanex.gui.chatGPT.response.rendering;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import t3.eldanex.gui.chatGPT.model.ChatMessage;

/**
 * Shows a message as its sender ("You" or "AI Helper") above its text, read-only and wrapped. This
 * build draws no graphs, so onGraphDrawn is not called.
 */
public final class DefaultResponseRenderer {
	private DefaultResponseRenderer() {
	}

	public static void render(Composite parent, ChatMessage message, Consumer<String> onGraphDrawn) {
		Label sender = new Label(parent, SWT.NONE);
		sender.setText(message.isFromUser() ? "You" : "AI Helper");
		sender.setFont(org.eclipse.jface.resource.JFaceResources.getBannerFont());
		Text text = new Text(parent, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY);
		text.setText(message.getText() == null ? "" : message.getText());
		GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
		data.widthHint = 200;
		text.setLayoutData(data);
	}
}

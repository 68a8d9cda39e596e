/*
 * Builds the IntelliShell tab: a database combo and a Run button above a sash that holds the
 * script editor and a read-only output pane. Completion proposals come from a ShellCompleter that
 * is rebuilt whenever the chosen database changes. Accepted proposals are spliced in by insert
 * rather than by the adapter. Run hands the script to MongoShell on a daemon thread and sends its
 * bytes back to the output through asyncExec. The Run button stays disabled until the shell ends.
 */
package t3.utils.shell;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.pmw.tinylog.Logger;

import app.utils.connman.ConnectionManager;
import t3.utils.completion.CompletionItem;
import t3.utils.completion.DatabaseCompletionProvider;
import t3.utils.completion.ShellCompleter;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;
import t3.utils.tabs.TabDescriptor;

/**
 * The IntelliShell tab: a script editor with completion at the caret (Ctrl+Space), Run (F5 or
 * Ctrl+Enter) sending the script to mongosh against the tab's connection and database, and the
 * shell's output below.
 */
public class IntelliShellView extends Composite implements TabContent {
	private final ConnectionManager connection;
	private final Combo database;
	private final StyledText editor;
	private final StyledText output;
	private final Button run;
	/**
	 * Created lazily by proposals and replaced together with completer, so completer is non-null
	 * only when provider is.
	 */
	private DatabaseCompletionProvider provider;
	private ShellCompleter completer;

	public IntelliShellView(IntelliShellTab descriptor, TabContainer container) {
		super(container, SWT.NONE);
		connection = container.getConnection();
		setLayout(new GridLayout(1, false));

		Composite bar = new Composite(this, SWT.NONE);
		bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		bar.setLayout(new GridLayout(4, false));
		new Label(bar, SWT.NONE).setText("Database:");
		database = new Combo(bar, SWT.DROP_DOWN);
		// Lists the database names known when the tab opens; the drop-down combo still accepts any
		// typed name.
		database.setItems(connection.getDatabaseNames().toArray(new String[0]));
		database.setText(descriptor.get(TabDescriptor.DATABASE));
		database.setLayoutData(new GridData(160, SWT.DEFAULT));
		run = new Button(bar, SWT.PUSH);
		run.setText("Run (F5)");
		run.addListener(SWT.Selection, e -> run());
		Label hint = new Label(bar, SWT.NONE);
		hint.setText("Ctrl+Space: completion");
		hint.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));

		SashForm sash = new SashForm(this, SWT.VERTICAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		editor = new StyledText(sash, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		editor.setFont(JFaceResources.getTextFont());
		editor.addListener(SWT.KeyDown, e -> {
			// F5, or Ctrl+Enter (Command on the Mac, through MOD1) with either Enter key, runs the
			// script; doit=false keeps Enter from adding a newline.
			if (e.keyCode == SWT.F5 || (e.stateMask & SWT.MOD1) != 0 && (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)) {
				e.doit = false;
				run();
			}
		});
		output = new StyledText(sash, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
		output.setFont(JFaceResources.getTextFont());
		sash.setWeights(3, 2);

		ContentProposalAdapter assist = new ContentProposalAdapter(editor, new StyledTextContentAdapter(),
				(contents, position) -> proposals(contents, position), KeyStroke.getInstance(SWT.CTRL, ' '), null);
		// PROPOSAL_IGNORE leaves the text untouched on acceptance; the listener below inserts the
		// item instead, replacing the typed prefix.
		assist.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_IGNORE);
		assist.addContentProposalListener(p -> insert(((Proposal) p).item));
		editor.setFocus();
	}

	@Override
	public Control getControl() {
		return this;
	}

	public StyledText getEditor() {
		return editor;
	}

	public StyledText getOutput() {
		return output;
	}

	/** The completions at the position, for the database chosen now. */
	IContentProposal[] proposals(String contents, int position) {
		// A blank combo uses the database "test", and typed names are trimmed, the same rule run()
		// applies.
		String db = database.getText().isBlank() ? "test" : database.getText().trim();
		// Rebuilt on first use, or when the combo names a different database than the provider's,
		// so completions follow the combo.
		if (completer == null || !provider.getDatabaseName().equals(db)) {
			provider = new DatabaseCompletionProvider(connection, db);
			completer = new ShellCompleter(connection, provider);
		}
		try {
			List<CompletionItem> items = completer.complete(contents, position);
			return items.stream().map(Proposal::new).toArray(IContentProposal[]::new);
		} catch (RuntimeException e) {
			Logger.warn(e, "Completion failed");
			return new IContentProposal[0];
		}
	}

	/** Replaces the typed part by the completion; a '|' in its text marks where the caret goes. */
	void insert(CompletionItem item) {
		String text = item.getInsertText();
		// Example: insert text "find(|)" gives caret 5 and text "find()", so the caret lands
		// between the parentheses; without a '|', the caret goes to the end of the text.
		int caret = text.indexOf('|') >= 0 ? text.indexOf('|') : text.length();
		if (caret < text.length())
			text = text.substring(0, caret) + text.substring(caret + 1);
		// If the caret is past the item's end, the replaced range reaches up to the caret, so no
		// typed characters are left behind.
		int end = Math.max(item.getEnd(), editor.getCaretOffset());
		editor.replaceTextRange(item.getStart(), end - item.getStart(), text);
		editor.setCaretOffset(item.getStart() + caret);
	}

	/** Runs the script (the selection when there is one) through mongosh; the output shows as it comes. */
	public void run() {
		String script = editor.getSelectionCount() > 0 ? editor.getSelectionText() : editor.getText();
		String db = database.getText().isBlank() ? "test" : database.getText().trim();
		output.setText("");
		// Re-enabled on the UI thread in the worker's finally block, whether the run succeeds or
		// fails.
		run.setEnabled(false);
		Thread worker = new Thread(() -> {
			// Adapts the shell's byte stream to append calls; single bytes go through the array
			// form.
			OutputStream sink = new OutputStream() {
				@Override
				public void write(int b) {
					write(new byte[] { (byte) b }, 0, 1);
				}

				@Override
				public void write(byte[] b, int off, int len) {
					append(new String(b, off, len, StandardCharsets.UTF_8));
				}
			};
			try {
				int code = MongoShell.run(connection, db, script, sink);
				// A non-zero exit code is reported after the output instead of being thrown.
				if (code != 0)
					append("\n(mongosh ended with exit code " + code + ")\n");
			} catch (IOException | InterruptedException e) {
				append(e.getMessage() + "\n");
			} finally {
				// Widgets may be touched only on the UI thread, hence asyncExec; the isDisposed
				// check covers a tab closed while the shell was still running.
				getDisplay().asyncExec(() -> {
					if (!run.isDisposed())
						run.setEnabled(true);
				});
			}
		}, "IntelliShell run");
		// As a daemon, a shell that is still running does not keep the JVM alive at exit.
		worker.setDaemon(true);
		worker.start();
	}

	private void append(String text) {
		getDisplay().asyncExec(() -> {
			if (!output.isDisposed()) {
				output.append(text);
				// Scrolls to the last line so the newest output stays visible.
				output.setTopIndex(output.getLineCount() - 1);
			}
		});
	}

	private static final class Proposal implements IContentProposal {
		final CompletionItem item;

		Proposal(CompletionItem item) {
			this.item = item;
		}

		@Override
		public String getContent() {
			return item.getInsertText();
		}

		@Override
		public int getCursorPosition() {
			// Puts the cursor at the end of the insert text; acceptance goes through insert, which
			// places the caret itself.
			return item.getInsertText().length();
		}

		@Override
		public String getLabel() {
			// A null or empty detail is left out, so a bare name is followed by two spaces and the
			// bracketed type.
			String detail = item.getDetail() == null || item.getDetail().isEmpty() ? "" : "  " + item.getDetail();
			return item.getName() + detail + "  [" + item.getType() + "]";
		}

		@Override
		public String getDescription() {
			return item.getDescription() == null || item.getDescription().isEmpty() ? null : item.getDescription();
		}
	}

	/** Lets the proposal popup read and place itself at the caret of a StyledText. */
	private static final class StyledTextContentAdapter implements IControlContentAdapter {
		@Override
		public String getControlContents(Control control) {
			return ((StyledText) control).getText();
		}

		@Override
		public void setControlContents(Control control, String contents, int cursorPosition) {
			((StyledText) control).setText(contents);
			((StyledText) control).setCaretOffset(cursorPosition);
		}

		@Override
		public void insertControlContents(Control control, String contents, int cursorPosition) {
			StyledText text = (StyledText) control;
			// Places the caret cursorPosition characters after the point where the insertion
			// started.
			int at = text.getCaretOffset();
			text.insert(contents);
			text.setCaretOffset(at + cursorPosition);
		}

		@Override
		public int getCursorPosition(Control control) {
			return ((StyledText) control).getCaretOffset();
		}

		@Override
		public Rectangle getInsertionBounds(Control control) {
			StyledText text = (StyledText) control;
			Point at = text.getLocationAtOffset(text.getCaretOffset());
			// A one-pixel-wide rectangle at the caret, one line high, that the popup is positioned
			// against.
			return new Rectangle(at.x, at.y, 1, text.getLineHeight());
		}

		@Override
		public void setCursorPosition(Control control, int index) {
			((StyledText) control).setCaretOffset(index);
		}
	}
}

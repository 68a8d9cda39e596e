/*
 * Turns dropped text into field paths for a consumer: each line is split on dots and every
 * non-empty segment becomes a DocumentField parented by the previous one, so "a.b.c" yields c
 * under b under a.
 */
package t3.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Control;

import app.utils.document.DocumentField;
import app.utils.document.FieldType;

/**
 * Takes dropped text as field paths, one a line ("a.b.c"), and hands them on as {@link DocumentField}s
 * whose parents are the path's higher segments.
 */
public class TextDropListener extends DropTargetAdapter {
	private final Control control;
	private final Consumer<List> onFields;

	public TextDropListener(Control control, Consumer<List> onFields) {
		this.control = control;
		this.onFields = onFields;
	}

	@Override
	public void dragEnter(DropTargetEvent event) {
		// Marks the drop as a copy.
		event.detail = DND.DROP_COPY;
	}

	@Override
	public void drop(DropTargetEvent event) {
		// A disposed control or non-string data returns without calling the consumer.
		if (control.isDisposed() || !(event.data instanceof String))
			return;
		List<DocumentField> fields = new ArrayList<>();
		for (String line : ((String) event.data).split("\\R")) {
			DocumentField field = null;
			for (String segment : line.trim().split("\\.")) {
				if (!segment.isEmpty())
					field = new DocumentField(field, segment, FieldType.STRING);
			}
			// Blank or dots-only lines give no field; "a..b" gives b under a.
			if (field != null)
				fields.add(field);
		}
		onFields.accept(fields);
	}
}

package t3.utils.codec.json.tracking;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import app.utils.document.DocumentField;
import app.utils.document.FieldType;
import t3.utils.TypeRange;

/**
 * The layout settings (indent unit, newline) of one JSON write and the tracker that follows it: the
 * indent depth, the line starts, the type range of every field written, and the marks around the
 * selected field (or around the field set with {@link #setMarkTarget}).
 * <p>
 * All writers of one registry share one instance, so it belongs to one write at a time.
 */
public class ConverterSettings {

	private static final class Frame {
		final Object obj;
		final int start;
		int valueStart;

		Frame(Object obj, int start) {
			this.obj = obj;
			this.start = start;
			this.valueStart = start;
		}
	}

	private final String indentUnit;
	private final String newline;

	private int depth;
	private StringBuilder lastOutput;
	private int markStart = -1;
	private int startMark = -1;
	private int endMark = -1;
	private Object markTarget;

	private final ArrayList<TypeRange> ranges = new ArrayList<>();
	private final List<Integer> lineStarts = new ArrayList<>();
	private final Deque<Frame> frames = new ArrayDeque<>();

	public ConverterSettings(String indentUnit, String newline) {
		this.indentUnit = indentUnit;
		this.newline = newline;
		lineStarts.add(0);
	}

	public String getNewline() {
		return newline;
	}

	public void openBlock() {
		depth++;
	}

	public void closeBlock() {
		if (depth > 0) depth--;
	}

	public void resetBlock() {
		depth = 0;
	}

	public String getIndentString() {
		StringBuilder b = new StringBuilder(indentUnit.length() * depth);
		for (int i = 0; i < depth; i++) b.append(indentUnit);
		return b.toString();
	}

	/** Offset just past a newline, i.e. where the next line starts. */
	public void recordNewline(int offset) {
		lineStarts.add(offset);
	}

	public List<Integer> getLineStarts() {
		return lineStarts;
	}

	public void append(StringBuilder output, String text) {
		output.append(text);
		lastOutput = output;
	}

	/** The length of the output written last, whichever writer wrote to it. */
	public int getPosition() {
		return lastOutput == null ? 0 : lastOutput.length();
	}

	public void setMarkStart(int offset) {
		markStart = offset;
	}

	public int getMarkStart() {
		return markStart;
	}

	public ArrayList<TypeRange> getRanges() {
		return ranges;
	}

	/** The type of the innermost field being written, or null outside fields. */
	public FieldType getCurrentType() {
		Frame f = frames.peek();
		if (f != null && f.obj instanceof DocumentField) {
			return ((DocumentField) f.obj).getType();
		}
		return null;
	}
	/** A field starts at offset. */
	public void start(Object obj, int offset) {
		frames.push(new Frame(obj, offset));
	}

	/** The value of the field being written starts at offset (after its key, if any). */
	public void valueStart(int offset) {
		Frame f = frames.peek();
		if (f != null) f.valueStart = offset;
	}

	/** The field ends at offset: its range is recorded, and the marks when it is the marked field. */
	public void end(Object obj, int offset) {
		Frame f = frames.peek();
		if (f == null || f.obj != obj) {
			return;
		}
		frames.pop();
		DocumentField field = obj instanceof DocumentField ? (DocumentField) obj : null;
		ranges.add(new TypeRange(field == null ? null : field.getType(), f.start, f.valueStart, offset, field));
		boolean marked = markTarget != null ? markTarget == obj : (field != null && field.isSelected());
		if (marked && startMark < 0) {
			startMark = f.start;
			endMark = offset;
		}
	}

	/** The field to mark; without one, the first selected field is marked. */
	public void setMarkTarget(Object target) {
		this.markTarget = target;
	}

	public int getStartMark() {
		return startMark;
	}

	public int getEndMark() {
		return endMark;
	}
}

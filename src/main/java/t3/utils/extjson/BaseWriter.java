/*
 * Base for every writer here. serialize starts a fresh buffer in NONE mode. All text, newlines,
 * indentation and block depth go through one ConverterSettings tracker, so positions and ranges
 * recorded by writers that share it stay consistent.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;
import t3.utils.TypeRange;
import t3.utils.codec.json.tracking.ConverterSettings;
import t3.utils.codec.json.tracking.TrackerFactory;

public abstract class BaseWriter implements JsonWriter {

	/**
	 * Each instance starts with its own tracker until setTracker replaces it, as
	 * WriterRegistry.register does so that every registered writer shares the registry's tracker.
	 */
	private ConverterSettings tracker = TrackerFactory.create();

	@Override
	public String serialize(Object obj) {
		StringBuilder o = new StringBuilder();
		write(obj, o, JsonMode.NONE);
		return o.toString();
	}

	@Override
	public void setTracker(ConverterSettings tracker) {
		this.tracker = tracker;
	}

	@Override
	public ConverterSettings getTracker() {
		return tracker;
	}

	protected void openBlock() {
		tracker.openBlock();
	}

	protected void closeBlock() {
		tracker.closeBlock();
	}

	protected  void resetBlock() {
		tracker.resetBlock();
	}

	protected void newline(StringBuilder o) {
		this.append(o, tracker.getNewline());
		// Recorded after the append, so the position is the buffer length just past the newline.
		tracker.recordNewline(o.length());
	}

	protected void markStart() {
		tracker.setMarkStart(tracker.getPosition());
	}

	protected void markEnd() {
		int end = tracker.getPosition();
		// Uses the start set by the last markStart, so calls must come in markStart then markEnd
		// order.
		tracker.getRanges().add(new TypeRange(tracker.getCurrentType(), tracker.getMarkStart(), end));
	}

	protected void indent(StringBuilder o) {
		this.append(o, tracker.getIndentString());
	}

	public void append(StringBuilder o, String text) {
		tracker.append(o, text);
	}

}

package t3.utils.codec.json.extjson.options;

/** Text written before and after an ISO date: ISODate("...") by default. */
public final class DateQuoteStyle {

	private final String open;
	private final String close;

	private DateQuoteStyle(String open, String close) {
		this.open = open == null ? "" : open;
		this.close = close == null ? "" : close;
	}

	public static DateQuoteStyle of(String open, String close) {
		return new DateQuoteStyle(open, close);
	}

	public static DateQuoteStyle defaults() {
		return new DateQuoteStyle("ISODate(\"", "\")");
	}

	public String getOpen() {
		return open;
	}

	public String getClose() {
		return close;
	}

	/** True for the shell's ISODate(...) call form, false for a bare quoted string. */
	public boolean isCall() {
		return open.endsWith("(\"");
	}
}

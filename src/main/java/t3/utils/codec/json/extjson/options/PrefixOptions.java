package t3.utils.codec.json.extjson.options;

/** Text written before and after a value, e.g. the quotes around a symbol. */
public final class PrefixOptions {

	private final String prefix;
	private final String suffix;

	private PrefixOptions(String prefix, String suffix) {
		this.prefix = prefix == null ? "" : prefix;
		this.suffix = suffix == null ? "" : suffix;
	}

	public static PrefixOptions of(String prefix, String suffix) {
		return new PrefixOptions(prefix, suffix);
	}

	/** Extended JSON's symbol form: { "$symbol" : "..." }. */
	public static PrefixOptions defaults() {
		return new PrefixOptions("{ \"$symbol\" : \"", "\" }");
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}
}

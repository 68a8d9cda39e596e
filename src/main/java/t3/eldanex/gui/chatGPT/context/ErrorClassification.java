package t3.eldanex.gui.chatGPT.context;

/** An AI request's failure as the usage log records it: category, code and detail. */
class ErrorClassification {
	private final String category;
	private final String code;
	private final String detail;

	ErrorClassification(String category, String code, String detail) {
		this.category = category;
		this.code = code;
		this.detail = detail;
	}

	String getCategory() {
		return category;
	}

	String getCode() {
		return code;
	}

	String getDetail() {
		return detail;
	}
}

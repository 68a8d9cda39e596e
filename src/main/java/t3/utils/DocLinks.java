package t3.utils;

import org.eclipse.swt.program.Program;

/**
 * Web pages the program links to. Their addresses lie under one base address, the system property
 * eldanex.links.base; each opens in the system's browser.
 */
public enum DocLinks {
	CONTACT_SUPPORT("support"), FEATURE_REQUEST("feature-request"), SUBMIT_FEEDBACK("feedback"), KNOWLEDGE_BASE("knowledge-base"),
	LICENSE_SETUP("docs/license-setup"), GETTING_STARTED("docs/getting-started"), SQL_QUERY_HELP("docs/sql-query"),
	MIGRATION_FROM_SQL("docs/migration-from-sql"), ERROR_SERVER("error-report"),
	SHELL_METHODS("docs/shell/methods/"), MONGOSH_METHODS("docs/mongosh/methods/");

	/** The shell method pages, under the names the completion catalog uses. */
	public static final DocLinks shellDocs = SHELL_METHODS, mongoshDocs = MONGOSH_METHODS;

	public static final String BASE_PROPERTY = "eldanex.links.base";
	private final String path;

	DocLinks(String path) {
		this.path = path;
	}

	public String getUrl() {
		String base = System.getProperty(BASE_PROPERTY, "https://eldanex.example");
		return (base.endsWith("/") ? base : base + "/") + path;
	}

	/** The address that the pages of a folder link (such as SHELL_METHODS) lie under. */
	public String getBaseUrl() {
		return getUrl();
	}

	public String baseUrl() {
		return getBaseUrl();
	}

	public void open() {
		Program.launch(getUrl());
	}
}

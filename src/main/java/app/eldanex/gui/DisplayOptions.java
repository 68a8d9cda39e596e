/*
 * Mutable holder of public display flags built by chaining. Each enable method sets one flag to
 * true and returns the same instance, so an expression such as new
 * DisplayOptions().enableQuery().enableScript() configures several flags at once. Readers take the
 * values straight from the public fields.
 */
package app.eldanex.gui;

/**
 * Set of boolean flags with fluent setters.
 */
public class DisplayOptions {
	
	/**
	 * All flags start false; the enable setters can only turn a flag on, never off.
	 */
	public boolean collectionTab;
	/**
	 * Because the fields are public, callers can also assign them directly, including setting them
	 * back to false.
	 */
	public boolean aggregation;
	public boolean intelliShell;
	public boolean mapReduce;
	public boolean visualQueryBuilder;
	public boolean aiHelper;
	public boolean aiHelperView;
	public boolean sqlQuery;
	public boolean loadSaveView;
	public boolean file;
	public boolean query;
	public boolean script;
	public boolean task;
	/**
	 * The load-only variants are independent flags: enabling one sets neither query nor script.
	 */
	public boolean queryLoadOnly;
	public boolean scriptLoadOnly;
	public boolean mapReduceView;
	public boolean option17;

	public DisplayOptions enableCollectionTab() {
		this.collectionTab = true;
		return this;
	}

	public DisplayOptions enableAggregation() {
		this.aggregation = true;
		return this;
	}

	public DisplayOptions enableIntelliShell() {
		this.intelliShell = true;
		return this;
	}

	public DisplayOptions enableMapReduce() {
		this.mapReduce = true;
		return this;
	}

	public DisplayOptions enableVisualQueryBuilder() {
		this.visualQueryBuilder = true;
		return this;
	}

	public DisplayOptions enableAiHelper() {
		this.aiHelper = true;
		return this;
	}

	public DisplayOptions enableAiHelperView() {
		this.aiHelperView = true;
		return this;
	}

	public DisplayOptions enableSqlQuery() {
		this.sqlQuery = true;
		return this;
	}

	public DisplayOptions enableLoadSaveView() {
		this.loadSaveView = true;
		return this;
	}

	public DisplayOptions enableFile() {
		this.file = true;
		return this;
	}

	public DisplayOptions enableQuery() {
		this.query = true;
		return this;
	}

	public DisplayOptions enableScript() {
		this.script = true;
		return this;
	}

	public DisplayOptions enableTask() {
		this.task = true;
		return this;
	}

	public DisplayOptions enableQueryLoadOnly() {
		this.queryLoadOnly = true;
		return this;
	}

	public DisplayOptions enableScriptLoadOnly() {
		this.scriptLoadOnly = true;
		return this;
	}

	public DisplayOptions enableMapReduceView() {
		this.mapReduceView = true;
		return this;
	}

	/**
	 * Unlike the enable methods, this setter takes a value, so it can clear the flag as well as
	 * set it.
	 */
	public DisplayOptions setOption17(boolean option17) {
		this.option17 = option17;
		return this;
	}

}

package app.eldanex.gui;

/**
 * Set of boolean flags with fluent setters.
 */
public class DisplayOptions {
	
	/**
	 * All flags start false; the enableOptionN setters can only turn a flag on, never off.
	 */
	public boolean collectionTab;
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
	public boolean queryLoadOnly;
	public boolean scriptLoadOnly;
	public boolean mapReduceView;
	public boolean option17;

	/**
	 * Each setter returns this so calls can be chained.
	 */
	public DisplayOptions enableOption1() {
		this.collectionTab = true;
		return this;
	}

	public DisplayOptions enableOption2() {
		this.aggregation = true;
		return this;
	}

	public DisplayOptions enableOption3() {
		this.intelliShell = true;
		return this;
	}

	public DisplayOptions enableOption4() {
		this.mapReduce = true;
		return this;
	}

	public DisplayOptions enableOption5() {
		this.visualQueryBuilder = true;
		return this;
	}

	public DisplayOptions enableOption6() {
		this.aiHelper = true;
		return this;
	}

	public DisplayOptions enableOption7() {
		this.aiHelperView = true;
		return this;
	}

	public DisplayOptions enableOption8() {
		this.sqlQuery = true;
		return this;
	}

	public DisplayOptions enableOption9() {
		this.loadSaveView = true;
		return this;
	}

	public DisplayOptions enableOption10() {
		this.file = true;
		return this;
	}

	public DisplayOptions enableOption11() {
		this.query = true;
		return this;
	}

	public DisplayOptions enableOption12() {
		this.script = true;
		return this;
	}

	public DisplayOptions enableOption13() {
		this.task = true;
		return this;
	}

	public DisplayOptions enableOption14() {
		this.queryLoadOnly = true;
		return this;
	}

	public DisplayOptions enableOption15() {
		this.scriptLoadOnly = true;
		return this;
	}

	public DisplayOptions enableOption16() {
		this.mapReduceView = true;
		return this;
	}

	/**
	 * Unlike the others, option17 can be set to either value, including back to false.
	 */
	public DisplayOptions setOption17(boolean option17) {
		this.option17 = option17;
		return this;
	}

}

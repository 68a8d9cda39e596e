package app.eldanex.gui;

/**
 * Set of boolean flags with fluent setters.
 */
public class DisplayOptions {
	
	/**
	 * All flags start false; the enableOptionN setters can only turn a flag on, never off.
	 */
	public boolean option1;
	public boolean option2;
	public boolean option3;
	public boolean option4;
	public boolean option5;
	public boolean option6;
	public boolean option7;
	public boolean option8;
	public boolean option9;
	public boolean option10;
	public boolean option11;
	public boolean option12;
	public boolean option13;
	public boolean option14;
	public boolean option15;
	public boolean option16;
	public boolean option17;

	/**
	 * Each setter returns this so calls can be chained.
	 */
	public DisplayOptions enableOption1() {
		this.option1 = true;
		return this;
	}

	public DisplayOptions enableOption2() {
		this.option2 = true;
		return this;
	}

	public DisplayOptions enableOption3() {
		this.option3 = true;
		return this;
	}

	public DisplayOptions enableOption4() {
		this.option4 = true;
		return this;
	}

	public DisplayOptions enableOption5() {
		this.option5 = true;
		return this;
	}

	public DisplayOptions enableOption6() {
		this.option6 = true;
		return this;
	}

	public DisplayOptions enableOption7() {
		this.option7 = true;
		return this;
	}

	public DisplayOptions enableOption8() {
		this.option8 = true;
		return this;
	}

	public DisplayOptions enableOption9() {
		this.option9 = true;
		return this;
	}

	public DisplayOptions enableOption10() {
		this.option10 = true;
		return this;
	}

	public DisplayOptions enableOption11() {
		this.option11 = true;
		return this;
	}

	public DisplayOptions enableOption12() {
		this.option12 = true;
		return this;
	}

	public DisplayOptions enableOption13() {
		this.option13 = true;
		return this;
	}

	public DisplayOptions enableOption14() {
		this.option14 = true;
		return this;
	}

	public DisplayOptions enableOption15() {
		this.option15 = true;
		return this;
	}

	public DisplayOptions enableOption16() {
		this.option16 = true;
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

package t3.utils.toolbar;

import java.util.HashMap;
import java.util.Map;

/** A kind of item a toolbar can hold; {@link #createControl} builds one instance in a toolbar. */
public abstract class ToolbarItem {
	private final Map settings;

	protected ToolbarItem() {
		this(new HashMap());
	}

	protected ToolbarItem(final Map settings) {
		this.settings = settings;
	}

	public Map getSettings() {
		return settings;
	}

	/** How many instances of this item one toolbar may hold. */
	public abstract int getMaxInstances();

	public abstract String getType();

	public abstract ToolbarControl createControl(ToolbarContext context);
}

package t3.app;

import java.util.ArrayList;
import java.util.List;

import app.utils.connman.ItemInfo;

/**
 * How the connection tree groups its connections: in tree mode the connections stand in the user's
 * folders, listed in order as item infos (a folder entry followed by its connections).
 */
public class AppContext {

	private static final AppContext INSTANCE = new AppContext();

	private boolean treeMode;
	private final List<ItemInfo> itemInfos = new ArrayList<>();

	public static AppContext getInstance() {
		return INSTANCE;
	}

	public boolean isTreeMode() {
		return treeMode;
	}

	public void setTreeMode(boolean treeMode) {
		this.treeMode = treeMode;
	}

	public List<ItemInfo> getItemInfos() {
		return itemInfos;
	}
}

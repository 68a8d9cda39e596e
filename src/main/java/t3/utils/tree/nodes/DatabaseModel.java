package t3.utils.tree.nodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.pmw.tinylog.Logger;

import com.mongodb.MongoCommandException;

import t3.utils.tree.AbstractTreeNode;
import t3.utils.tree.SchemaNode;
import t3.utils.tree.TreeNode;

/**
 * A folder of a database (collections, views, users, ...) whose items are listed from the
 * connection. A listing that fails shows the server's answer in the folder's label.
 */
public abstract class DatabaseModel<T extends TreeNode> extends AbstractTreeNode {

	private final SchemaNode schema;
	private final String label;
	private volatile List<T> items = Collections.emptyList();
	private volatile boolean loaded;
	private volatile String error;

	protected DatabaseModel(SchemaNode schema, String label) {
		this.schema = schema;
		this.label = label;
	}

	/** The names of the folder's items, or null while the connection has not listed them. */
	protected abstract List<String> listNames();

	protected abstract T newItem(String name);

	@Override
	public TreeNode getParent() {
		return schema;
	}

	@Override
	public SchemaNode getSchema() {
		return schema;
	}

	@Override
	public String getName() {
		if (error != null)
			return label + " (" + error + ")";
		return loaded ? label + " (" + items.size() + ")" : label;
	}

	/** The name of the database the folder belongs to. */
	public String getOwnerName() {
		return schema.getName();
	}

	public List<T> getItems() {
		return items;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Builds the items from the names listed; does nothing while there are none yet. */
	public void loadNames() {
		try {
			List<String> names = listNames();
			if (names == null)
				return;
			List<T> list = new ArrayList<>();
			for (String name : names)
				list.add(newItem(name));
			items = list;
			error = null;
		} catch (RuntimeException e) {
			Logger.warn("Listing {} of {} failed: {}", label, schema.getName(), e.getMessage());
			error = e instanceof MongoCommandException ? ((MongoCommandException) e).getErrorMessage() : e.getMessage();
			items = Collections.emptyList();
		}
		loaded = true;
	}

	/** Lists the items in the background, then hands the folder to refresh. */
	public void loadChildren(Consumer<Object> refresh) {
		CompletableFuture.runAsync(() -> {
			loadNames();
			refresh.accept(this);
		});
	}
}

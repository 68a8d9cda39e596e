/*
 * Fills a database's GridFS Buckets folder from the connection's cached bucket names, with one
 * BucketNode per name.
 */
package t3.utils.tree.nodes;

import java.util.List;

import t3.utils.tree.BucketNode;
import t3.utils.tree.SchemaNode;

/** The GridFS buckets of a database. */
public class BucketsNode extends DatabaseModel<BucketNode> {

	public BucketsNode(SchemaNode schema) {
		super(schema, "GridFS Buckets");
	}

	@Override
	protected List<String> listNames() {
		// A null list here means the cache is not filled, and the folder stays unloaded.
		return getConnection().getCachedBuckets(getDatabaseName());
	}

	@Override
	protected BucketNode newItem(String name) {
		return new BucketNode(this, name);
	}
}

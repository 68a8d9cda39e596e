/*
 * Holds one collection copy's settings for a copier: the source collection, database and
 * connection, the target name, database and connection, the target and insert modes, whether
 * indexes and options go along, and a document filter. Code in this package sets each value
 * through package-private setters, while the getters are public for readers elsewhere. copy() lets
 * one set of choices be duplicated and then changed without touching the original object.
 */
package app.eldanex.gui;

import org.bson.conversions.Bson;

import app.utils.connman.ConnectionManager;
import t3.utils.context.CollectionContext;
import t3.utils.context.DatabaseContext;
import t3.utils.export.InsertMode;
import t3.utils.export.TargetMode;

/** The choices of one collection copy of a {@link CollectionCopier}: source, target, modes, indexes and options. */
public class CollectionCopyOptions {
	/**
	 * Fixed at construction and carried into every copy, so a copy always belongs to the same
	 * copier.
	 */
	private final CollectionCopier copier;
	/**
	 * Package-visible like targetName, so code in this package reads it directly; no getter is
	 * declared for it.
	 */
	boolean applyToAll;
	String targetName;
	private TargetMode targetMode;
	private InsertMode insertMode;
	private boolean copyIndexes;
	private boolean copyOptions;
	private CollectionContext sourceCollection;
	private DatabaseContext sourceDatabase;
	private ConnectionManager sourceConnection;
	private DatabaseContext targetDatabase;
	private ConnectionManager targetConnection;
	/** The documents copied; null copies them all, and no paste narrows them. */
	private Bson filter;

	CollectionCopyOptions(CollectionCopier copier) {
		this.copier = copier;
	}

	/** A copy of these choices for the same copier. */
	CollectionCopyOptions copy() {
		// A field-by-field copy: each field is assigned as is, so the contexts, connection
		// managers, modes and filter are the same objects in both, yet a later setter call on the
		// copy leaves this one unchanged.
		CollectionCopyOptions copy = new CollectionCopyOptions(copier);
		copy.applyToAll = applyToAll;
		copy.targetName = targetName;
		copy.targetMode = targetMode;
		copy.insertMode = insertMode;
		copy.copyIndexes = copyIndexes;
		copy.copyOptions = copyOptions;
		copy.sourceCollection = sourceCollection;
		copy.sourceDatabase = sourceDatabase;
		copy.sourceConnection = sourceConnection;
		copy.targetDatabase = targetDatabase;
		copy.targetConnection = targetConnection;
		// The filter has no setter here, so this assignment is the only way a copy keeps the
		// source's narrowed document set.
		copy.filter = filter;
		return copy;
	}

	void setApplyToAll(boolean applyToAll) {
		this.applyToAll = applyToAll;
	}

	public String getTargetName() {
		return targetName;
	}

	void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public TargetMode getTargetMode() {
		return targetMode;
	}

	void setTargetMode(TargetMode targetMode) {
		this.targetMode = targetMode;
	}

	public InsertMode getInsertMode() {
		return insertMode;
	}

	void setInsertMode(InsertMode insertMode) {
		this.insertMode = insertMode;
	}

	public boolean isCopyIndexes() {
		return copyIndexes;
	}

	void setCopyIndexes(boolean copyIndexes) {
		this.copyIndexes = copyIndexes;
	}

	public boolean isCopyOptions() {
		return copyOptions;
	}

	void setCopyOptions(boolean copyOptions) {
		this.copyOptions = copyOptions;
	}

	public CollectionContext getSourceCollection() {
		return sourceCollection;
	}

	void setSourceCollection(CollectionContext sourceCollection) {
		this.sourceCollection = sourceCollection;
	}

	public DatabaseContext getSourceDatabase() {
		return sourceDatabase;
	}

	void setSourceDatabase(DatabaseContext sourceDatabase) {
		this.sourceDatabase = sourceDatabase;
	}

	public ConnectionManager getSourceConnection() {
		return sourceConnection;
	}

	void setSourceConnection(ConnectionManager sourceConnection) {
		this.sourceConnection = sourceConnection;
	}

	public DatabaseContext getTargetDatabase() {
		return targetDatabase;
	}

	void setTargetDatabase(DatabaseContext targetDatabase) {
		this.targetDatabase = targetDatabase;
	}

	public ConnectionManager getTargetConnection() {
		return targetConnection;
	}

	void setTargetConnection(ConnectionManager targetConnection) {
		this.targetConnection = targetConnection;
	}

	public Bson getFilter() {
		return filter;
	}
}

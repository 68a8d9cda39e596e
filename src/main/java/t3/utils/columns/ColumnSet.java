/*
 * Immutable list of items plus an optional column; each with method returns a new set rather than
 * changing this one.
 */
package t3.utils.columns;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class ColumnSet {

	private final ImmutableList items;
	private final ColumnSpec delegate;

	public ColumnSet(Collection binds, ColumnSpec delegate) {
    // A null collection becomes an empty list; ImmutableList.copyOf throws NullPointerException if
    // any element is null.
    items = binds != null ? ImmutableList.copyOf(binds) : ImmutableList.of();
		this.delegate = delegate;
	}

	/**
	 * Empty when no column was given; empty(), of() and fromCollection() all leave it null.
	 */
	public Optional<ColumnSpec> getDelegate() {
		return Optional.ofNullable(delegate);
	}

	/**
	 * Returns a new mutable ArrayList on each call, so callers may change it without affecting
	 * this set.
	 */
	public List toList() {
		return Lists.newArrayList(items);
	}

	public ColumnSet withDelegate(ColumnSpec delegate) {
		return new ColumnSet(items, delegate);
	}

  public static ColumnSet empty() {
    return new ColumnSet(Lists.newArrayList(), null);
  }

  public static ColumnSet of(Object... columns) {
    return fromCollection(Arrays.asList(columns));
  }

  public static ColumnSet fromCollection(Collection items) {
    return new ColumnSet(items, null);
  }

	public ColumnSet withItems(List values) {
		return new ColumnSet(values, delegate);
	}
}

/*
 * Keeps the AI Helper's ordered list of context selections plus an optional active entry, which is
 * marked by activeId and stored in the same list, put at the front when set. Public methods add,
 * remove, replace or toggle entries while capping the inactive ones, and each change is reported
 * through changeListener: addSelection passes the new selection, and every other change passes
 * null. Connection and tab close events prune matching entries. rebindTabs moves tab selections
 * whose ids are no longer open tabs in the ConnectionRegistry onto open tabs with the same source,
 * retrying on the SWT display timer before pruning what is left. The list is not synchronized, and
 * the timer callbacks run on the SWT UI thread.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

import t3.mcp.context.ConnectionItem;
import t3.mcp.context.ConnectionRegistry;
import t3.utils.swt.ControlUtils;

/**
 * Holds the AI Helper context selections. The active selection, if any, is kept in the same list
 * and is left out of the "inactive" views and counts.
 */
public class AiContextSelection {
	
	/**
	 * Limit on inactive selections only, so the list can hold 11.
	 */
	public static final int MAX_SELECTIONS = 10;
	
	/**
	 * Number of rebind passes before unresolved tab selections are pruned; with RETRY_DELAY_MS
	 * this gives 20 passes over 19 waits, about 4.75 seconds.
	 */
	private static final int REBIND_RETRIES = 20;
	
	/**
	 * Delay in milliseconds between rebind passes, handed to Display.timerExec.
	 */
	private static final int RETRY_DELAY_MS = 250;
	
	/**
	 * Ordered entries, active one included; membership and duplicate checks use ContextSelection
	 * equality.
	 */
	private final List<ContextSelection> selections;
	
	/**
	 * Id of the active entry, or null; if no listed entry carries it, the counts and views treat
	 * every entry as inactive.
	 */
	private UUID activeId;
	
	/**
	 * Prompt widget whose disposal state gates tab-close handling and rebinding, and whose display
	 * runs the retry timer.
	 */
	private final PromptInput control;
	
	/**
	 * Raw Consumer told of each change: addSelection passes the added selection, and every other
	 * change passes null.
	 */
	private final Consumer changeListener;
	
	public AiContextSelection(PromptInput control, Consumer changeListener) {
		this.selections = new ArrayList<>();
		this.control = control;
		this.changeListener = changeListener;
	}
	
	@Deprecated
	public List getSelections() {
		return getInactiveSelections();
	}
	
	/**
	 * Returns a snapshot copy, so later changes here do not show in it and callers cannot edit the
	 * list through it.
	 */
	public List getAllSelections() {
		return Collections.unmodifiableList(new ArrayList<>(this.selections));
	}
	
	/**
	 * Leaves out only the entry whose id equals activeId; with no active id the whole list is
	 * copied.
	 */
	public List<ContextSelection> getInactiveSelections() {
		if (null == this.activeId) return Collections.unmodifiableList(new ArrayList<>(this.selections));
		
		List<ContextSelection> inactive = new ArrayList<>(this.selections.size());
		
		for (ContextSelection cs : this.selections) {
			if (!Objects.equals(cs.id(), this.activeId)) inactive.add(cs);
		}
		
		return Collections.unmodifiableList(inactive);
	}
	
	public Optional<ContextSelection> getActiveSelection() {
		return findActive();
	}
	
	/**
	 * Linear search by id, so the active entry is found wherever it sits in the list.
	 */
	private Optional<ContextSelection> findActive() {
		if (null == this.activeId) return Optional.empty();
		
		for (ContextSelection e : this.selections) {
			if (Objects.equals(e.id(), this.activeId)) return Optional.of(e);
		}
		
		return Optional.empty();
	}
	
	/**
	 * Compares the inactive count only; for example, 10 inactive entries plus an active one is
	 * full, and 9 plus an active one is not.
	 */
	public boolean isFull() {
		int count = countInactive();
		return count >= MAX_SELECTIONS;
	}
	
	@Deprecated
	public boolean isEmpty() {
		return isCountEmpty();
	}
	
	public boolean isCountEmpty() {
		return countInactive() == 0;
	}
	
	public boolean isRawEmpty() {
		return this.selections.isEmpty();
	}
	
	@Deprecated
	public int size() {
		return countInactive();
	}
	
	/**
	 * Subtracts one only when the active id is actually present; for example, three entries and an
	 * activeId with no matching entry still count as three.
	 */
	public int countInactive() {
		if (null == this.activeId) return this.selections.size();
		
		boolean hasActive = false;
		for (ContextSelection cs : selections) {
			if (Objects.equals(cs.id(), this.activeId)) {
				hasActive = true;
				break;
			}
		}
		
		return this.selections.size() - (hasActive ? 1 : 0);
	}
	
	public int countAll() {
		return this.selections.size();
	}
	
	@Deprecated
	public boolean contains(ContextSelection sel) {
		return isTracked(sel);
	}
	
	/**
	 * Returns false for the active entry even though it is in the list, whereas isTracked counts
	 * it.
	 */
	public boolean containsInactive(ContextSelection sel) {
		if (null == sel) return false;
		if (null != this.activeId && Objects.equals(sel.id(), this.activeId)) return false;
		return this.selections.contains(sel);
	}
	
	public boolean isTracked(ContextSelection sel) {
		return sel != null && this.selections.contains(sel);
	}
	
	@Deprecated
	public boolean add(ContextSelection sel) {
		return addSelection(sel);
	}
	
	/**
	 * Appends without making the entry active, and the listener receives the added selection
	 * itself.
	 */
	public boolean addSelection(ContextSelection sel) {
		if (!canAdd(sel)) return false;
		
		this.selections.add(sel);
		this.changeListener.accept(sel);
		return true;
	}
	
	/**
	 * Rejects null, an equal entry already present (the active one included) and any add once 10
	 * inactive entries exist.
	 */
	private boolean canAdd(ContextSelection sel) {
		if (null == sel) return false;
		if (this.selections.contains(sel)) return false;
		return countInactive() < MAX_SELECTIONS;
	}
	
	@Deprecated
	public boolean remove(ContextSelection sel) {
		return removeSelection(sel);
	}
	
	/**
	 * Removing the active entry also clears activeId; nothing is reported when sel was not in the
	 * list.
	 */
	public boolean removeSelection(ContextSelection sel) {
		if (null == sel) return false;
		
		boolean removed = this.selections.remove(sel);
		
		if (removed) {
			if (null != this.activeId && Objects.equals(sel.id(), this.activeId)) this.activeId = null;
			
			this.changeListener.accept(null);
		}
		
		return removed;
	}
	
	@Deprecated
	public void clear() {
		clearInactive();
	}
	
	/**
	 * Keeps the active entry by removing every entry with a different id, and returns without
	 * notifying when there is nothing inactive.
	 */
	public void clearInactive() {
		if (0 == countInactive()) return;
		
		if (null == this.activeId) {
			this.selections.clear();
		} else {
			// Copied into a local because the lambda needs an effectively final value.
			UUID targetId = this.activeId;
			this.selections.removeIf((s) -> !Objects.equals(s.id(), targetId));
		}
		
		this.changeListener.accept(null);
	}
	
	@Deprecated
	public boolean setSelections(List next) {
		return replaceSelections(next);
	}
	
	/**
	 * Trims next to at most 10 distinct non-null entries and does nothing when that equals the
	 * current inactive view in the same order. Otherwise the current active entry goes first and
	 * the trimmed entries follow; an entry equal to the active one is skipped, so it stays active
	 * rather than being listed twice.
	 */
	public boolean replaceSelections(List next) {
		List limited = dedupeLimited(next);
		
		if (getInactiveSelections().equals(limited)) return false;
		
		ContextSelection active = findActive().orElse(null);
		this.selections.clear();
		
		if (null != active) this.selections.add(active);
		
		for (Object elem : limited) {
			ContextSelection sel = (ContextSelection) elem;
			if (this.selections.contains(sel)) continue;
			this.selections.add(sel);
		}
		
		this.changeListener.accept(null);
		return true;
	}
	
	/**
	 * Works like replaceSelections but also sets the active entry; nextActive is dropped unless it
	 * is a TAB selection. Returns false only when both the inactive view and the active entry are
	 * unchanged.
	 */
	public boolean replaceWithActive(List next, ContextSelection nextActive) {
		List limited = dedupeLimited(next);
		ContextSelection nextCheckedActive = validActive(nextActive);
		ContextSelection currentActive = findActive().orElse(null);
		
		boolean listChanged = !getInactiveSelections().equals(limited);
		boolean activeChanged = !Objects.equals(currentActive, nextCheckedActive);
		
		if (!listChanged && !activeChanged) return false;
		
		this.selections.clear();
		
		if (nextCheckedActive != null) {
			this.selections.add(nextCheckedActive);
			// activeId is taken from the new active entry, so an old active entry that is not
			// passed again simply drops out.
			this.activeId = nextCheckedActive.id();
		} else {
			this.activeId = null;
		}
		
		for (Object elem : limited) {
			ContextSelection sel = (ContextSelection) elem;
			if (this.selections.contains(sel)) continue;
			this.selections.add(sel);
		}
		
		this.changeListener.accept(null);
		return true;
	}
	
	// Only tab selections can become the active one.
	private ContextSelection validActive(ContextSelection active) {
		if (active == null) return null;
		if (active.kind() != ContextSourceType.TAB) return null;
		
		return active;
	}
	
	/**
	 * Keeps first occurrences by equality, skips nulls and stops at MAX_SELECTIONS; for example,
	 * 12 distinct entries give the first 10, and [a, null, a, b] gives [a, b].
	 */
	private static List dedupeLimited(List selections) {
		if (null == selections || selections.isEmpty()) return List.of();
		
		List filtered = new ArrayList<>();
		Set ids = new LinkedHashSet<>();
		
		for (Object elem : selections) {
			ContextSelection sel = (ContextSelection) elem;
			if (null == sel) continue;
			if (ids.contains(sel)) continue;
			if (filtered.size() >= MAX_SELECTIONS) break;
			
			ids.add(sel);
			filtered.add(sel);
		}
		
		return filtered;
	}
	
	@Deprecated
	public List getFiltered() {
		return getFilteredSelections();
	}
	
	/**
	 * Inactive entries whose isSelectable is true; the list from toList is unmodifiable.
	 */
	public List getFilteredInactive() {
		return getInactiveSelections().stream().filter(ContextSelection::isSelectable).toList();
	}
	
	/**
	 * Applies the same filter to the whole list, the active entry included.
	 */
	public List getFilteredSelections() {
		return this.selections.stream().filter(ContextSelection::isSelectable).toList();
	}
	
	/**
	 * Converts the active entry back to a ConnectionItem, or returns null when there is none.
	 */
	public ConnectionItem getActiveItem() {
		return findActive().map(AiContextSelection::toItem).orElse(null);
	}
	
	public void addFromItem(ConnectionItem item) {
		toggleItem(item);
	}
	
	/**
	 * Makes the item's selection active in place of the current one; a null item clears the active
	 * entry instead, and a selection that is already active returns false. The previous active
	 * entry is removed. If the new selection and another selectable entry share connection,
	 * database and collection, the new one is not added and no entry stays active. Example: active
	 * X and inactive Y share the new item's source, so X is removed, activeId becomes null and the
	 * call returns true.
	 */
	public boolean toggleItem(ConnectionItem item) {
		if (null == item) return clearActive();
		
		ContextSelection selection = ContextSelection.fromItem(item);
		if (isActive(selection)) return false;
		
		ContextSelection previous = findActive().orElse(null);
		// Looked up before the previous active entry is removed, but that entry is skipped, so
		// replacing the active tab with one of the same source does not count as a duplicate.
		ContextSelection duplicate = findDuplicate(selection, previous);
		
		boolean changed = removeQuietly(previous);
		
		// The insert is called first so it still runs when the removal has already set changed.
		changed = insertAsActive(selection, duplicate) || changed;
		
		if (changed) this.changeListener.accept(null);
		
		return changed;
	}
	
	private boolean isActive(ContextSelection selection) {
		return null != this.activeId && Objects.equals(selection.id(), this.activeId);
	}
	
	/**
	 * Removes without notifying, so toggleItem sends a single notice for the whole change.
	 */
	private boolean removeQuietly(ContextSelection previous) {
		if (null == previous) return false;
		return this.selections.remove(previous);
	}
	
	// A selection that duplicates an existing inactive one is not inserted again.
	private boolean insertAsActive(ContextSelection selection, ContextSelection duplicate) {
		if (null != duplicate) {
			this.activeId = null;
			return false;
		}
		
		// Inserted at index 0 so the active entry leads the list.
		this.selections.add(0, selection);
		this.activeId = selection.id();
		return true;
	}
	
	/**
	 * Only selectable entries can be duplicates, and previous is ignored because it is about to be
	 * removed.
	 */
	private ContextSelection findDuplicate(ContextSelection selection, ContextSelection previous) {
		if (!selection.isSelectable()) return null;
		
		for (ContextSelection value : selections) {
			if (value == previous) continue;
			if (!value.isSelectable()) continue;
			if (sameSource(value, selection)) return value;
		}
		
		return null;
	}
	
	/**
	 * Compares connection, database and collection only, ignoring tab type and names; under
	 * StringUtils.equals two nulls are equal.
	 */
	private static boolean sameSource(ContextSelection left, ContextSelection right) {
		if (!StringUtils.equals(left.connectionId(), right.connectionId())) return false;
		if (!StringUtils.equals(left.database(), right.database())) return false;
		
		return StringUtils.equals(left.collection(), right.collection());
	}
	
	/**
	 * activeId is cleared even when no entry carried it, but the result and the notice report only
	 * an actual removal.
	 */
	public boolean clearActive() {
		if (null == this.activeId) return false;
		
		UUID previous = this.activeId;
		boolean changed = this.selections.removeIf((s) -> Objects.equals(s.id(), previous));
		this.activeId = null;
		
		if (changed) this.changeListener.accept(null);
		
		return changed;
	}
	
	public boolean isSelectable(ContextSelection sel) {
		return sel != null && sel.isSelectable();
	}
	
	/**
	 * An item qualifies only when it names a non-blank collection.
	 */
	public boolean isValidItem(ConnectionItem item) {
		if (item == null) return false;
		
		return StringUtils.isNotBlank(item.collection());
	}
	
	public boolean onConnectionClosed(UUID connectionId) {
		if (null == connectionId) return false;
		
		// Selections hold the connection id as text, so the UUID is compared in its toString form.
		String storedId = connectionId.toString();
		// Must run before the removeIf below, which would remove the active entry and leave
		// nothing to match against.
		boolean activeChanged = clearActiveForConnection(storedId);
		boolean taggedChanged = this.selections.removeIf((selection) -> StringUtils.equals(selection.connectionId(), storedId));
		
		if (taggedChanged || activeChanged) {
			Logger.info("A connection was closed; its AI Helper context selections were removed.");
			this.changeListener.accept(null);
		}
		
		return taggedChanged || activeChanged;
	}
	
	/**
	 * Clears activeId only when the active entry is in the list and belongs to the given
	 * connection.
	 */
	private boolean clearActiveForConnection(String storedId) {
		if (null == this.activeId) return false;
		
		for (ContextSelection e : selections) {
			if (!Objects.equals(e.id(), this.activeId)) continue;
			if (!StringUtils.equals(e.connectionId(), storedId)) continue;
			
			this.activeId = null;
			return true;
		}
		
		return false;
	}
	
	/**
	 * Does nothing once the prompt control or its parent is disposed, so the selections are left
	 * as they are in that case.
	 */
	public void onTabClosed(UUID id) {
		if (isAttachedPendingClose()) return;
		
		boolean activeChanged = clearActiveFor(id);
		boolean taggedChanged = this.selections.removeIf((s) -> isTabFor(s, id));
		
		if (taggedChanged || activeChanged) {
			Logger.info("An attached AI Helper tab was closed; selection removed.");
			this.changeListener.accept(null);
		}
	}
	
	/**
	 * Clears activeId when it equals the closed tab's id, whatever the kind of the active entry.
	 */
	private boolean clearActiveFor(UUID id) {
		if (null == this.activeId) return false;
		if (!Objects.equals(this.activeId, id)) return false;
		
		this.activeId = null;
		return true;
	}
	
	private static boolean isTabFor(ContextSelection selection, UUID id) {
		return selection.kind() == ContextSourceType.TAB && Objects.equals(selection.id(), id);
	}
	
	private boolean isAttachedPendingClose() {
		return ControlUtils.isDisposed(this.control) || ControlUtils.isDisposed(this.control.getParent());
	}
	
	/**
	 * Returns early when no TAB selection exists, so no timer is started in that case.
	 */
	public void rebindTabs() {
		if (!hasTabSelections()) return;
		
		rebindAttachedTabs(REBIND_RETRIES);
	}
	
	private boolean hasTabSelections() {
		return this.selections.stream().anyMatch((s) -> s.kind() == ContextSourceType.TAB);
	}
	
	/**
	 * Stops when the control is disposed, since a pending timer can still fire afterwards; each
	 * pass notifies only if it changed something.
	 */
	private void rebindAttachedTabs(int remainingRetries) {
		if (ControlUtils.isDisposed(this.control)) return;
		
		boolean removedTab = resolveAttachedTabs(resolveAttached(), remainingRetries);
		
		if (removedTab) this.changeListener.accept(null);
	}
	
	// While tab selections stay unresolved, retry later; once the retries run out, prune them.
	private boolean resolveAttachedTabs(AttachResult rebind, int remainingRetries) {
		if (!rebind.hasUnresolved()) return rebind.changed();
		
		// Counts down from REBIND_RETRIES: passes run with 20, 19, ... 1, and only the pass at 1
		// prunes.
		if (remainingRetries > 1) {
			scheduleRebind(remainingRetries);
			
			return rebind.changed();
		}
		
		// When this last pass rebound something, pruneUnresolved is not called and the unresolved
		// entries stay.
		return rebind.changed() || pruneUnresolved();
	}
	
	/**
	 * Reports true only when at least one entry was removed, and logs how many.
	 */
	private boolean pruneUnresolved() {
		int pruned = pruneStale();
		
		if (pruned <= 0) return false;
		Logger.info("Pruned {} unresolved AI Helper attached tab selection(s) after rebind retries exhausted.", pruned);
		
		return true;
	}
	
	// Matches tab selections whose id is no longer open to an open tab with the same source.
	private AttachResult resolveAttached() {
		// Each registry item is treated as an open tab identified by its tabId.
		List connections = ConnectionRegistry.getInstance().getItems();
		Set boundIds = collectIds(connections);
		List<ConnectionItem> candidates = new ArrayList<>(connections);
		// Tabs already claimed by a bound selection leave the pool, so a stale selection cannot be
		// rebound onto them.
		excludeBound(candidates, boundIds);
		
		boolean changed = false;
		boolean hasMiss = false;
		
		// Indexed loop because rebindSelection replaces the entry at the same position, which
		// keeps the list order.
		for (int i = 0; i < this.selections.size(); i++) {
			ContextSelection selection = this.selections.get(i);
			if (selection.kind() != ContextSourceType.TAB) continue;
			if (isAttachedTab(selection, boundIds)) continue;
			
			Optional matched = findMatch(selection, candidates);
			
			if (matched.isEmpty()) {
				hasMiss = true;
				continue;
			}
			
			changed = rebindSelection(i, selection, (ConnectionItem) matched.get()) || changed;
			// The taken tab leaves the pool, so two stale selections with the same source bind to
			// different tabs.
			removeById(candidates, ((ConnectionItem) matched.get()).tabId());
		}
		
		return new AttachResult(changed, hasMiss);
	}
	
	/**
	 * Returns false when the rebuilt selection equals the current one; when the active entry is
	 * replaced, activeId follows it to the new id.
	 */
	private boolean rebindSelection(int index, ContextSelection current, ConnectionItem item) {
		ContextSelection replacement = ContextSelection.fromItem(item);
		if (Objects.equals(current, replacement)) return false;
		
		if (null != this.activeId && Objects.equals(this.activeId, current.id())) this.activeId = replacement.id();
		
		this.selections.set(index, replacement);
		return true;
	}
	
	private int pruneStale() {
		// Bound ids are read from the registry again here rather than reused from the last pass.
		Set boundIds = collectIds(ConnectionRegistry.getInstance().getItems());
		int before = this.selections.size();
		
		// Removes each TAB selection whose id is not an open tab and clears activeId if the active
		// entry goes; the size difference is the count.
		this.selections.removeIf((sel) -> {
			if (sel.kind() != ContextSourceType.TAB) return false;
			if (isAttachedTab(sel, boundIds)) return false;
			if (null != this.activeId && Objects.equals(this.activeId, sel.id())) this.activeId = null;
			return true;
		});
		
		return before - this.selections.size();
	}
	
	/**
	 * Set of tab ids from the registry items, in which duplicates collapse.
	 */
	private static Set collectIds(List connections) {
		Set ids = new HashSet<>();
		
		for (Object elem : connections) {
			ConnectionItem item = (ConnectionItem) elem;
			ids.add(item.tabId());
		}
		
		return ids;
	}
	
	private void excludeBound(List candidates, Set boundIds) {
		for (ContextSelection sel : this.selections) {
			if (!isAttachedTab(sel, boundIds)) continue;
			
			removeById(candidates, sel.id());
		}
	}
	
	/**
	 * Removes only the first candidate with that tab id.
	 */
	private static void removeById(List candidates, UUID id) {
		for (int i = 0; i < candidates.size(); i++) {
			if (!Objects.equals(((ConnectionItem) candidates.get(i)).tabId(), id)) continue;
			
			candidates.remove(i);
			return;
		}
	}
	
	/**
	 * True only for TAB selections whose id is an open tab.
	 */
	private static boolean isAttachedTab(ContextSelection sel, Set boundIds) {
		if (null == sel || sel.kind() != ContextSourceType.TAB) return false;
		
		return boundIds.contains(sel.id());
	}
	
	/**
	 * Starts no timer when the retries are spent or the display is gone; each timed pass runs with
	 * one fewer retry.
	 */
	private void scheduleRebind(int remainingRetries) {
		if (remainingRetries <= 1) return;
		
		Display display = this.control.getDisplay();
		if (null == display || display.isDisposed()) return;
		
		display.timerExec(RETRY_DELAY_MS, () -> rebindAttachedTabs(remainingRetries - 1));
	}
	
	// Prefers a candidate with the same display name, otherwise takes the first match.
	private Optional findMatch(ContextSelection selection, List<ConnectionItem> candidates) {
		List<ConnectionItem> matches = candidates.stream().filter((c) -> matches(selection, c)).toList();
		if (matches.isEmpty()) return Optional.empty();
		
		return matches.stream().filter((c) -> StringUtils.equals(c.tabName(), selection.displayName())).findFirst().or(() -> Optional.of(matches.get(0)));
	}
	
	/**
	 * Requires tab type, connection, database and collection all to be equal, which is stricter
	 * than sameSource.
	 */
	private boolean matches(ContextSelection selection, ConnectionItem item) {
		if (null == selection || null == item) return false;
		if (!StringUtils.equals(selection.tabType(), item.tabType())) return false;
		if (!StringUtils.equals(selection.connectionId(), item.connectionId())) return false;
		if (!StringUtils.equals(selection.database(), item.database())) return false;
		
		return StringUtils.equals(selection.collection(), item.collection());
	}
	
	/**
	 * Drops only the active entry; inactive selections stay.
	 */
	public void reset() {
		clearActive();
	}
	
	/**
	 * Builds a ConnectionItem from the selection's id, names, tab type and label, connection and
	 * database/collection path.
	 */
	private static ConnectionItem toItem(ContextSelection sel) {
		return new ConnectionItem(sel.id(), sel.displayName(), sel.tabType(), sel.tabLabel(), sel.connectionId(), sel.connectionName(), sel.database(), sel.collection());
	}
}

package t3.utils.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Menu ids bound to actions, in the order they were added; an item may carry a predicate on the
 * menu's state that enables it. An id bound more than once is one menu entry, enabled when any of
 * its bindings is, running the first enabled one.
 */
public class ActionMap {
	private final List<Item> items = new ArrayList<>();

	/** One binding of a menu id. */
	public static class Item {
		final MenuIds id;
		private Predicate<Object> enabled = s -> true;
		private Runnable action;

		Item(MenuIds id) {
			this.id = id;
		}

		@SuppressWarnings("unchecked")
		public Item enabledWhen(Predicate<?> predicate) {
			enabled = (Predicate<Object>) predicate;
			return this;
		}

		public Item perform(Runnable action) {
			this.action = action;
			return this;
		}

		boolean isEnabled(Object state) {
			return enabled.test(state);
		}
	}

	public Item item(MenuIds id) {
		Item item = new Item(id);
		items.add(item);
		return item;
	}

	/** Whether the id is enabled for the state. */
	public boolean isEnabled(MenuIds id, Object state) {
		return items.stream().anyMatch(i -> i.id == id && i.isEnabled(state));
	}

	/** Runs the id's first binding enabled for the state; false when none is. */
	public boolean perform(MenuIds id, Object state) {
		for (Item i : items) {
			if (i.id == id && i.isEnabled(state) && i.action != null) {
				i.action.run();
				return true;
			}
		}
		return false;
	}

	/** Replaces the menu's items by one a menu id, enabled as the state allows. */
	public void fill(Menu menu, Object state) {
		for (MenuItem old : menu.getItems())
			old.dispose();
		List<MenuIds> shown = new ArrayList<>();
		for (Item i : items) {
			if (shown.contains(i.id))
				continue;
			shown.add(i.id);
			MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
			menuItem.setText(i.id.getLabel());
			menuItem.setEnabled(isEnabled(i.id, state));
			MenuIds id = i.id;
			menuItem.addListener(SWT.Selection, e -> perform(id, state));
		}
	}
}

/*
 * Exercises the visual query builder in several ways. It turns condition rows and nested groups
 * into a MongoDB filter, runs that filter in a collection tab, leaves out excluded rows, disables
 * Run while a value is invalid, and moves items between groups. start seeds shop.items with ten
 * documents whose _id and n run from 0 to 9, each with a one-element tags array and a name, then
 * opens that collection in one shared window; view is the tab's content. The later tests make
 * their own builders on the main shell and dispose them after pumping pending events.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;
import app.utils.document.DocumentField;
import app.utils.document.FieldType;
import de.bwaldvogel.mongo.MongoServer;
import t3.eldanex.gui.query.VisualQueryBuilder;
import t3.eldanex.mongodb.query.ConditionRow;
import t3.eldanex.mongodb.query.LogicalOp;
import t3.eldanex.mongodb.query.Operator;
import t3.eldanex.mongodb.query.QueryCondition;
import t3.eldanex.mongodb.query.QueryGroup;
import t3.eldanex.mongodb.query.QueryItem;
import t3.utils.ResourcePaths;

class VisualQueryBuilderTest {
	static Display display;
	static MongoServer server;
	static AppWindow window;
	static CollectionView view;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("eldanex").toString());
		server = standin.MongoStandIn.start(0);
		InetSocketAddress address = server.getLocalAddress();
		// The documents are inserted with a plain driver client, closed before the window opens,
		// so the builder can list their fields.
		try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + address.getPort())) {
			for (int i = 0; i < 10; i++)
				client.getDatabase("shop").getCollection("items").insertOne(new Document("_id", i).append("n", i)
					.append("tags", List.of(new Document("k", "t" + i))).append("name", "doc" + i));
		}
		display = Display.getDefault();
		window = new AppWindow(display);
		ConnectionEntry entry = new ConnectionEntry();
		entry.setName("local");
		entry.setHost("127.0.0.1");
		entry.setPort(address.getPort());
		ConnectionManager connection = new ConnectionManager(entry);
		connection.connect();
		view = (CollectionView) window.openCollection(connection, "shop", "items").getContentHost().getActiveContent();
	}

	@AfterAll
	static void stop() {
		AppWindow.getShell().dispose();
		display.dispose();
		server.shutdownNow();
	}

	/**
	 * Depth-first search of the widget tree for the first control of the given type; when text is
	 * non-null the control is cast to Button to compare its label, so text is only passed with
	 * Button. It returns null when nothing matches.
	 */
	static <T> T find(Composite parent, Class<T> type, String text) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && (text == null || ((Button) c).getText().equals(text)))
				return type.cast(c);
			if (c instanceof Composite) {
				T found = find((Composite) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Appends a condition on a string field with the given operator, then types the value into the
	 * row.
	 */
	static ConditionRow row(QueryGroup group, String field, Operator op, String value) {
		ConditionRow row = group.addCondition(new QueryCondition(new DocumentField(field, FieldType.STRING), op), false);
		row.setValueText(value);
		return row;
	}

	@Test
	void runPutsTheBuiltQueryIntoTheTabAndRunsIt() {
		window.toggleVisualQueryBuilder();
		VisualQueryBuilder builder = find(view, VisualQueryBuilder.class, null);
		QueryGroup root = builder.getRoot();
		assertTrue(List.of(builder.getAllFieldNames()).containsAll(List.of("_id", "n", "name", "tags")));
		assertEquals(List.of("k"), builder.getArrayFields().get("tags"), "the fields of the array's elements");
		// The root's first member is the row that this test fills in.
		ConditionRow first = (ConditionRow) root.getMembers().get(0);
		first.setFieldText("n");
		first.setState(new QueryCondition(null, Operator.GREATER_OR_EQUAL));
		first.setValueText("7");
		find(builder, Button.class, "Run").notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		assertEquals("{ n: { $gte: 7 } }", view.filterText.getText());
		// n >= 7 matches 7, 8 and 9, so the tab counts 3 documents.
		assertEquals(3, view.getDocsPanel().getTotalCount());

		window.toggleVisualQueryBuilder();
		// Toggling again removes the builder from the view.
		assertNull(find(view, VisualQueryBuilder.class, null));
		window.toggleVisualQueryBuilder();
		builder = find(view, VisualQueryBuilder.class, null);
		assertEquals("{ n: { $gte: 7 } }", builder.getRoot().toQuery(), "the builder shows its last query again");
		// Toggled off so the view ends as the test found it.
		window.toggleVisualQueryBuilder();
	}

	@Test
	void toQueryNestsGroupsAndLeavesOutWhatIsExcluded() throws Exception {
		// List::of supplies no field names, and the run callback does nothing.
		VisualQueryBuilder builder = new VisualQueryBuilder(AppWindow.getShell(), List::of, q -> {
		});
		QueryGroup root = builder.getRoot();
		// Removes members until one is left; that member adds nothing to the queries below.
		while (root.getMembers().size() > 1)
			root.removeMember((QueryItem) root.getMembers().get(0));
		row(root, "name", Operator.EQUALS, "doc 1");
		// IN splits the value at commas: 1 and 2 become numbers and x a quoted string.
		row(root, "n", Operator.IN, "1, 2, x");
		assertEquals("{ name: \"doc 1\", n: { $in: [ 1, 2, \"x\" ] } }", root.toQuery());

		// A second condition on n can't share one object with the first, so toQuery switches to an
		// $and list.
		ConditionRow second = row(root, "n", Operator.LESS, "ISODate(\"2020-01-01T00:00:00Z\")");
		assertEquals("{ $and: [ { name: \"doc 1\" }, { n: { $in: [ 1, 2, \"x\" ] } }, { n: { $lt: ISODate(\"2020-01-01T00:00:00Z\") } } ] }",
			root.toQuery(), "a repeated key needs $and");
		second.setIncluded(false);
		// refreshInclude follows setIncluded, and after it the excluded row is gone from the
		// query.
		root.refreshInclude();
		assertEquals("{ name: \"doc 1\", n: { $in: [ 1, 2, \"x\" ] } }", root.toQuery());

		QueryGroup or = root.addGroup(LogicalOp.OR);
		((ConditionRow) or.getMembers().get(0)).setFieldText("a.b");
		// The row for s with these flags shows below as a case-insensitive $not $regex, with the
		// dot in x.y escaped.
		or.setConditionValue(new QueryCondition(new DocumentField("s", FieldType.STRING), Operator.CONTAINS), "x.y", true, false);
		// Turned off by the administrator, the builder adds no row and says so.
		Path admin = ResourcePaths.resolveSettingsFile("admin.settings");
		// The feature is switched off in admin.settings before the call, the timer closes the
		// message dialog it opens, and the file is deleted afterwards even if the call throws.
		Files.writeString(admin, "feature.VISUAL_QUERY_BUILDER=false");
		display.timerExec(300, () -> {
			for (Shell open : display.getShells())
				if (open != AppWindow.getShell())
					open.close();
		});
		try {
			or.setConditionValue(new QueryCondition(new DocumentField("t", FieldType.STRING), Operator.EQUALS), "z", false, false);
		} finally {
			Files.delete(admin);
		}
		assertEquals(3, or.getMembers().size());
		QueryGroup nor = or.addGroup(LogicalOp.NOR);
		row(nor, "e", Operator.EXISTS, "false");
		QueryGroup elem = root.addGroup(LogicalOp.AND);
		// ELEM_MATCH with the array text tags makes the group a $elemMatch on tags.
		elem.setOperator(LogicalOp.ELEM_MATCH);
		elem.setArrayText("tags");
		ConditionRow element = (ConditionRow) elem.getMembers().get(0);
		assertEquals("<Array Element>", element.getFieldText(), "an empty row tests the element itself");
		element.setState(new QueryCondition(null, Operator.STARTS_WITH));
		// STARTS_WITH anchors the value with ^ and escapes the bracket, so it is matched
		// literally.
		element.setValueText("t(");
		assertEquals("{ name: \"doc 1\", n: { $in: [ 1, 2, \"x\" ] }, $or: [ { \"a.b\": \"\" }, "
			+ "{ s: { $not: { $regex: \"x\\\\.y\", $options: \"i\" } } }, { $nor: [ { e: { $exists: false } } ] } ], "
			+ "tags: { $elemMatch: {$regex: \"^t\\\\(\", $options: \"i\" } } }", root.toQuery());
		// Parsing throws if the built text is not valid for the driver's parser.
		Document.parse(root.toQuery());
		// A builder made afterwards starts from the last query, so its groups show OR and
		// $elemMatch.
		VisualQueryBuilder again = new VisualQueryBuilder(AppWindow.getShell(), List::of, q -> {
		});
		assertEquals(List.of("OR", "$elemMatch"), again.getRoot().getMembers().stream().filter(QueryGroup.class::isInstance)
			.map(g -> find((QueryGroup) g, Combo.class, null).getText()).toList(), "a builder opened later shows the groups' operators");
		while (display.readAndDispatch()) {
		}
		again.dispose();

		or.setIncluded(false);
		// With the whole OR group excluded, no $or is left in the query.
		root.refreshInclude();
		assertFalse(root.toQuery().contains("$or"));
		// The SIZE operator needs a number, and "two" is not one.
		ConditionRow size = row(root, "size", Operator.SIZE, "two");
		Button run = find(builder, Button.class, "Run");
		assertFalse(run.isEnabled(), "a size that is no number can't run");
		// Deleting the bad row, or clearing the builder, lets it run again.
		find(size, ToolBar.class, null).getItem(0).notifyListeners(SWT.Selection, new Event());
		assertTrue(run.isEnabled());
		row(root, "size", Operator.SIZE, "two");
		while (display.readAndDispatch()) {
		}
		find(builder, Button.class, "Clear").notifyListeners(SWT.Selection, new Event());
		assertTrue(run.isEnabled());
		while (display.readAndDispatch()) {
		}
		builder.dispose();
	}

	@Test
	void dropMovesItemsButNotAGroupIntoItself() {
		// Moves are made by marking a hover item as the drop place and then calling moveItem on
		// the group that holds it.
		VisualQueryBuilder builder = new VisualQueryBuilder(AppWindow.getShell(), List::of, q -> {
		});
		QueryGroup root = builder.getRoot();
		while (root.getMembers().size() > 1)
			root.removeMember((QueryItem) root.getMembers().get(0));
		ConditionRow a = row(root, "a", Operator.EQUALS, "1");
		QueryGroup group = root.addGroup(LogicalOp.OR);
		ConditionRow b = row(root, "b", Operator.EQUALS, "2");
		root.setHoverItem(a);
		// The moved item goes in front of the hover item, which gives the order b, a, group.
		root.moveItem(b);
		assertEquals(List.of(b, a, group), root.getMembers().subList(0, 3));
		group.setHoverItem((ConditionRow) group.getMembers().get(0));
		group.moveItem(a);
		assertEquals(a, group.getMembers().get(0), "a row moves into another group");
		group.setHoverItem(a);
		// Moving the root into a group it contains is attempted here; the root's order below shows
		// the move made no change.
		group.moveItem(root);
		QueryGroup inner = group.addGroup(LogicalOp.AND);
		inner.setHoverItem((ConditionRow) inner.getMembers().get(0));
		// The group is the parent of inner, so this move is refused, as the assertion below
		// checks.
		inner.moveItem(group);
		assertEquals(List.of(b, group), root.getMembers().subList(0, 2), "a group does not move into its own child");
		while (display.readAndDispatch()) {
		}
		builder.dispose();
	}
}

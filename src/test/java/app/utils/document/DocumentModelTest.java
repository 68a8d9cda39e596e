/*
 * Tests the field tree that ValueConverter builds from a BSON Document. It covers path resolution,
 * parent and root links, round trips back to BSON and through maps, and array renumbering. It also
 * covers pre-order traversal, text and regex search over the shell text, diff-side anchors and
 * ArrayDocument. document() gives a fixed sample: an ObjectId, a string, a nested object, and a
 * mixed array holding a string, a subdocument with a long and a nested array of true and null.
 */
package app.utils.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.math3.util.Pair;
import org.bson.Document;
import org.bson.types.ObjectId;
import org.junit.jupiter.api.Test;

import t3.utils.conversion.ValueConverter;

/** The document tree: paths, resolving, the round trips to BSON and to maps, and searching. */
class DocumentModelTest {

	static final ObjectId ID = new ObjectId("5f1d7a3e2b8c4a0012345678");

	static Document document() {
		return new Document("_id", ID)
				.append("name", "Ada")
				.append("address", new Document("city", "Paris").append("zip", 75001))
				.append("tags", Arrays.asList("x", new Document("k", 1L), Arrays.asList(true, null)));
	}

	@Test
	void documentBecomesATreeWithPathsAndLinks() {
		CompletionResult root = ValueConverter.convert(document());
		assertTrue(root.isRoot());
		// The root's key is its _id value, and its identifier is that value's string form.
		assertEquals(ID, root.getResultKey());
		assertEquals(ID.toString(), root.getIdentifier());

		// Array elements are addressed by index, so tags.1.k is k in the second element of tags.
		DocumentField k = root.resolve("tags.1.k");
		assertEquals(FieldType.NUMBER_LONG, k.getType());
		assertEquals("tags.1.k", k.getPath());
		assertEquals(List.of("tags", "1", "k"), k.getPathSegments());
		assertSame(root, k.getRoot());
		// k sits in a document that is itself an array element, and that element's container is
		// the tags array.
		assertTrue(k.isChildOfDocument() == false && k.getParent().isChildOfArray());
		assertSame(root.resolve("tags"), k.getParent().getContainerNode());
		assertEquals(FieldType.OBJECT, root.resolve("address").getType());
		assertEquals(FieldType.ARRAY, root.resolve("tags.2").getType());

		assertEquals(75001, root.getValueAt("address.zip"));
		// The "$" segment is passed over, so address.$.city finds the same field as address.city.
		assertEquals(root.resolve("address.city"), root.resolveSegments(List.of("address", "$", "city")));
		// Resolving past a leaf or an absent name gives null; an empty segment list, just below,
		// gives the root.
		assertNull(root.resolve("address.city.more"));
		assertNull(root.resolve("nothing"));
		assertSame(root, root.resolveSegments(List.of()));

		// The top ancestor is found by the parent links alone, with no root set.
		DocumentField top = new DocumentField("a", FieldType.OBJECT);
		assertSame(top, new DocumentField(new DocumentField(top, "b", FieldType.OBJECT), "c", FieldType.STRING).getTopAncestor());
	}

	@Test
	void resolvePathChecksTheTypeOfEachStep() {
		CompletionResult root = ValueConverter.convert(document());
		// ok names address as an object, then zip as an int, matching the sample's types.
		List<DocumentField> ok = List.of(new DocumentField("address", FieldType.OBJECT), new DocumentField("zip", FieldType.NUMBER_INT));
		assertEquals(root.resolve("address.zip"), root.resolveFrom(ok, 0));
		// The bounds 0 and 1 stop after the first step, which gives address.
		assertEquals(root.resolve("address"), root.resolvePath(ok, 0, 1));
		List<DocumentField> wrongType = List.of(new DocumentField("address", FieldType.ARRAY));
		// address is an object, so a step that expects an array gives null.
		assertNull(root.resolveFrom(wrongType, 0));
	}

	@Test
	void treeGoesBackToTheSameDocumentAndThroughMaps() {
		Document original = document();
		CompletionResult root = ValueConverter.convert(original);
		assertEquals(original, ValueConverter.toDocument(root));

		// toMap stores a type name, "Document" for the root, which fromMap uses to rebuild the
		// right class.
		Map map = root.toMap();
		assertEquals("Document", map.get("type"));
		DocumentField back = DocumentField.fromMap(map);
		assertTrue(back instanceof CompletionResult);
		assertEquals(original, ValueConverter.toDocument((CompletionResult) back));
		assertEquals("tags.1.k", back.resolve("tags.1.k").getPath());
		assertSame(back, back.resolve("tags.1.k").getRoot());

		Map leaf = root.resolve("name").toMap();
		// A leaf's map has the keys type, name and value in that order.
		assertEquals(List.of("type", "name", "value"), List.copyOf(leaf.keySet()));
		DocumentField name = DocumentField.fromMap(leaf);
		assertEquals(FieldType.STRING, name.getType());
		// A field rebuilt from a leaf's own map has no parent.
		assertNull(name.getParent());
	}

	@Test
	void arraysRenumberTheirElementsAndRootsLinkNewFields() {
		CompletionResult root = ValueConverter.convert(document());
		ArrayField tags = (ArrayField) root.resolve("tags");
		DocumentField added = new DocumentField("ignored", FieldType.STRING, "y");
		// The name "ignored" is replaced by the next index, so the path becomes tags.3.
		tags.addElement(added);
		assertEquals("tags.3", added.getPath());
		assertSame(root, added.getRoot());
		DocumentField replacement = new DocumentField(null, FieldType.NUMBER_INT, 7);
		// The replacement takes the old element's name 0.
		assertTrue(tags.replaceElement(tags.getElementByName("0"), replacement));
		assertEquals("0", replacement.getName());
		assertEquals(Arrays.asList(7, new Document("k", 1L), Arrays.asList(true, null), "y"), ValueConverter.convertArray(tags));

		CodeScopeNode address = (CodeScopeNode) root.resolve("address");
		DocumentField zip = address.getChild("zip");
		address.removeChild(zip);
		address.insertChild(0, zip);
		// Removing zip and inserting it at 0 puts zip first in the converted Document.
		assertEquals(new Document("zip", 75001).append("city", "Paris"), ValueConverter.convertObject(address));
		// A name already used at the root is refused; an unused one is accepted.
		assertFalse(root.acceptsName("name"));
		assertTrue(root.acceptsField(new DocumentField("other", FieldType.NULL)));
	}

	@Test
	void descendantsAreInPreOrderAndLeavesAreThePrimitiveFields() {
		CompletionResult root = ValueConverter.convert(document());
		// skip(1) drops the root, which comes first in pre-order.
		List<String> paths = ((List<DocumentField>) root.getDescendants()).stream().skip(1).map(DocumentField::getPath).collect(Collectors.toList());
		assertEquals(List.of("_id", "name", "address", "address.city", "address.zip", "tags", "tags.0", "tags.1", "tags.1.k",
				"tags.2", "tags.2.0", "tags.2.1"), paths);
		List<String> leaves = ((List<DocumentField>) root.getLeaves()).stream().map(DocumentField::getPath).collect(Collectors.toList());
		// Containers such as address, tags, tags.1 and tags.2 are not leaves.
		assertEquals(List.of("_id", "name", "address.city", "address.zip", "tags.0", "tags.1.k", "tags.2.0", "tags.2.1"), leaves);
	}

	@Test
	void textAndRegexSearchRunOnTheShellText() {
		CompletionResult root = ValueConverter.convert(document());
		DocumentField address = root.resolve("address");
		// The second argument makes the search case-sensitive: "paris" is found only without it,
		// and the long shows as NumberLong(1) in the shell text.
		assertTrue(address.containsText("paris", false));
		assertFalse(address.containsText("paris", true));
		assertTrue(root.containsText("NumberLong(1)", true));

		String text = "\"address\" : { \"city\" : \"Paris\", \"zip\" : NumberInt(75001) }";
		List<Pair<Integer, Integer>> found = address.matchingFields("I", false);
		assertEquals(text.toLowerCase().indexOf('i'), found.get(0).getFirst());
		// Case-insensitively, "I" occurs in city, Paris, zip and NumberInt, which gives 4 matches.
		assertEquals(4, found.size());
		assertTrue(address.matchingFields(" ", false).isEmpty());

		List<Pair<Integer, Integer>> regex = address.findRegexMatches("p[a-z]+", false);
		// A match runs from its start to one past its end, so the 5 letters of Paris give start +
		// 5; the case-sensitive run finds nothing, since the P is upper case.
		assertEquals(List.of(new Pair<>(text.indexOf("Paris"), text.indexOf("Paris") + 5)), regex);
		assertTrue(address.findRegexMatches("p[a-z]+", true).isEmpty());
	}

	@Test
	void oneSideAnchorIsTheHighestParentOnTheSameSide() {
		CompletionResult root = ValueConverter.convert(document());
		DocumentField address = root.resolve("address");
		DocumentField city = root.resolve("address.city");
		assertNull(city.getOneSideAnchor());
		address.setDiffSide(DiffSide.LEFT_ONLY);
		city.setDiffSide(DiffSide.LEFT_ONLY);
		// Once address and city are both LEFT_ONLY, city's anchor is the highest ancestor on that
		// side, address.
		assertSame(address, city.getOneSideAnchor());
	}

	@Test
	void arrayDocumentWrapsOneArray() {
		ArrayField array = (ArrayField) ValueConverter.toField("", List.of(1, List.of(2)));
		ArrayDocument doc = new ArrayDocument(array);
		assertSame(array, doc.getElement());
		// The ArrayDocument is the root of elements nested in inner arrays too.
		assertSame(doc, ((ArrayField) array.getElementByName("1")).getElementByName("0").getRoot());
		// An ArrayDocument refuses a new named field.
		assertFalse(doc.acceptsField(new DocumentField("x", FieldType.NULL)));
	}
}

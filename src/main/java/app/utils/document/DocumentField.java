/*
 * A node in a tree of document fields: each holds a type, a name and a value, plus links to its
 * parent (cdk), its CompletionResult root (cdj) and an owning array (cdm). Path methods climb
 * parent links and stop at the first CompletionResult ancestor, so paths are relative to the
 * result; resolve methods descend through CodeScopeNode children and ArrayField elements. Text
 * search serializes the subtree with DocumentStringifier and passes both strings to a TextMatcher.
 * Per-class extensions live in a lazily created concurrent map, and registerConverters maps short
 * XStream aliases onto the fields.
 */
package app.utils.document;

import com.google.common.collect.Lists;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.math3.util.Pair;
import org.pmw.tinylog.Logger;

import t3.utils.BlobCutter;
import t3.utils.FieldVisitor;
import t3.utils.conversion.DocumentStringifier;
import t3.utils.pairs.Side;

public class DocumentField {

    // these field names are looked up by name in registerConverters

    // wildcard path segment
    public final static String cdh = "$";

    // extensions keyed by class
    private Map cdi = null;

    protected FieldType type;
    protected String name;
    protected Object value;

    // root
    protected CompletionResult cdj = null;

    // parent
    protected DocumentField cdk = null;

    // collapsed
    protected boolean cdl = false;
    // selected
    protected boolean Tg = false;
    // label
    protected String btl = "";

    // container node
    protected ArrayField cdm = null;

    // diff side
    private DiffSide cdn = DiffSide.IDENTICAL;

    // document index
    private Side cdo;
    // active
    private boolean cdp;
    // origin
    private DocumentField cdq;

    /**
     * Only the type description, name and raw value are exported; parent, root, flags and
     * extensions are dropped, so fromMap rebuilds a detached field.
     */
    public Map toMap() {
        Map result = new LinkedHashMap();
        result.put("type", type.getDescription());
        result.put("name", name);
        result.put("value", value);
        return result;
    }

    public static DocumentField fromMap(Map map) {
        FieldType type = FieldType.fromString((String) map.get("type"));
        String name = (String) map.get("name");
        Object value = map.get("value");
        // Containers keep their children's maps as value and are rebuilt with them.
        if (type != null && type.isContainer()) {
            return CodeScopeNode.containerFromMap(type, name, (List) value);
        }
        // Non-container maps become a plain field with no parent or root.
        return new DocumentField(name, type, value);
    }


    public DocumentField(String name, FieldType type) {
        this.name = name;
        this.type = type;
    }

    public DocumentField(String name, FieldType type, Object value) {
        this(name, type);
        this.value = value;
    }

    /**
     * The parent link is set only on this field; the constructor does not add this field to the
     * parent's children.
     */
    public DocumentField(DocumentField parent, String name, FieldType type) {
        this.cdk = parent;
        this.name = name;
        this.type = type;
    }

    public DocumentField(DocumentField parent, String name, FieldType type, Object value) {
        this.cdk = parent;
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public void setParent(DocumentField parent) {
        this.cdk = parent;
    }

    /**
     * Returns empty both when no map exists yet and when the key is absent, without creating the
     * map.
     */
    public Optional findExtension(Class key) {
        return Optional.ofNullable(this.cdi != null ? this.cdi.get(key) : null);
    }

    /**
     * Checks this field first and then each ancestor, so the nearest holder wins; e.g. a key set
     * on both the parent and the grandparent resolves to the parent's value.
     */
    @SuppressWarnings("unchecked")
    public <T> Optional<T> findExtensionInChain(Class<T> key) {
        DocumentField field = this;
        while (field != null) {
            Optional result = field.findExtension(key);
            if (result.isPresent()) {
                return result;
            }
            field = field.getParent();
        }
        return Optional.empty();
    }

    /**
     * computeIfAbsent on the ConcurrentHashMap calls creator only when the key is missing, so
     * repeated calls return the object created first.
     */
    public Object getOrCreateExtension(Class key, Supplier creator) {
        ensureExtensions();
        return this.cdi.computeIfAbsent(key, (k) -> creator.get());
    }

    public void putExtension(Class key, Object extension) {
        ensureExtensions();
        this.cdi.put(key, extension);
    }

    /**
     * Synchronized so two threads racing on first use cannot each install a fresh map and lose the
     * other's entries.
     */
    private synchronized void ensureExtensions() {
        if (this.cdi == null) {
            this.cdi = new ConcurrentHashMap<>();
        }
    }


    public FieldType getType() {
        return type;
    }

    public void setType(FieldType type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The visitor receives this field, and whatever it returns is passed back to the caller.
     */
    public Object visit(FieldVisitor visitor) {
        return visitor.visit(this);
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DocumentField getParent() {
        return cdk;
    }

    /**
     * Follows parent links to the field that has none, which can differ from getRoot because the
     * root reference is kept separately; returns this when there is no parent.
     */
    public DocumentField getTopAncestor() {
        DocumentField f = this;
        while (f != null && f.getParent() != null) {
            f = f.getParent();
        }
        return f;
    }

    /**
     * Base fields report false; getSize and getChild likewise return 0 and null here.
     */
    public boolean isContainer() {
        return false;
    }

    /**
     * Compares by identity and starts at the parent, so a field is never its own ancestor.
     */
    public boolean hasAncestor(DocumentField field) {
        DocumentField p = this.cdk;
        while (p != null) {
            if (p == field) return true;
            p = p.cdk;
        }
        return false;
    }

    public int getSize() {
        return 0;
    }

    public DocumentField getChild(String name) {
        return null;
    }

    /**
     * Reads the parent's children directly, so a parent must be set; items that are not
     * DocumentField, and this instance (by identity), are skipped.
     */
    public Collection getSiblings() {
        Collection result = new ArrayList<>();
        List parentChildren = cdk.getChildren();
        for (Object sibling : parentChildren) {
            if ((sibling instanceof DocumentField && sibling != this)) {
                result.add((DocumentField) sibling);
            }
        }
        return result;
    }

    public boolean isCollapsed() {
        return cdl;
    }

    public void setCollapsed(boolean collapsed) {
        this.cdl = collapsed;
    }

    public boolean isSelected() {
        return Tg;
    }

    public void setSelected(boolean selected) {
        this.Tg = selected;
    }

    public String getLabel() {
        return btl;
    }

    public void setLabel(String label) {
        this.btl = label;
    }


    public CompletionResult getRoot() {
        return cdj;
    }

    public Object getRootValue() {
        if (cdj != null) {
            return cdj.getResultValue();
        }
        return null;
    }

    public Object getRootKey() {
        if (cdj != null) {
            return cdj.getResultKey();
        }
        return null;
    }

    /**
     * Runs the visitor on the root result through accept; a null return can mean either no root or
     * a visitor that returned null.
     */
    public Object visitRoot(FieldVisitor visitor) {
        CompletionResult root = this.cdj;
        if (root != null) {
            return root.accept(visitor);
        }
        return null;
    }

    /**
     * Builds the dotted path by prepending each ancestor's name until a CompletionResult ancestor
     * or the top, so the result's own name is excluded; e.g. c under b under a under a result
     * gives "a.b.c".
     */
    public String getPath() {
        StringBuilder path = new StringBuilder(name);
        DocumentField parent = this.cdk;
        while (parent != null && !(parent instanceof CompletionResult)) {
            path.insert(0, '.');
            path.insert(0, parent.name);
            parent = parent.cdk;
        }
        return path.toString();
    }

    /**
     * Same walk as getPath but keeps names as separate items, e.g. [a, b, c], so a name that
     * contains a dot stays intact.
     */
    public List getPathSegments() {
        List pathSegments = new ArrayList<>();
        pathSegments.add(name);
        DocumentField parent = this.cdk;
        while (parent != null && !(parent instanceof CompletionResult)) {
            pathSegments.add(0, parent.name);
            parent = parent.cdk;
        }
        return pathSegments;
    }

    /**
     * Breadcrumb trail from root to this node, inclusive.
     */
    public List getPathNodes() {
        // Nodes are prepended while climbing, giving top-first order; the CompletionResult
        // ancestor itself is not included.
        List nodes = new ArrayList<>();
        nodes.add(this);
        DocumentField parent = this.cdk;
        while (parent != null && !(parent instanceof CompletionResult)) {
            nodes.add(0, parent);
            parent = parent.cdk;
        }
        return nodes;
    }

    public boolean isChildOfDocument() {
        return cdk != null && cdk.getType() == FieldType.DOCUMENT;
    }

    /**
     * Compares the relative dotted path with the path stored on the root; false when no root is
     * linked.
     */
    public boolean matchesRootPath() {
        String path = getPath();
        CompletionResult root = getRoot();
        if (root == null) {
            return false;
        }
        return path.equals(root.getRootPath());
    }

    /**
     * Checks only the direct parent's type; isArrayElement relies on this rather than on cdm.
     */
    public boolean isChildOfArray() {
        return cdk != null && cdk.getType() == FieldType.ARRAY;
    }

    public ArrayField getContainerNode() {
        return cdm;
    }

    /** True when this field is an element of an array. */
    public boolean isArrayElement() {
        return isChildOfArray();
    }

    /**
     * The array this field is an element of, which absorbs it in schemas (all elements share the
     * array's path), or null.
     */
    public DocumentField getAbsorbingElement() {
        return cdm;
    }

    public DiffSide getDiffSide() {
        return cdn;
    }

    public void setDiffSide(DiffSide ds) {
        this.cdn = ds;
    }

    public Side getDocIndex() {
        return cdo;
    }

    public void setDocIndex(Side docIndex) {
        this.cdo = docIndex;
    }

    public void setDiffSideValue(DiffSide ds) {
        this.cdn = ds;
    }

    public DocumentField getOrigin() {
        return cdq;
    }

    public void setOrigin(DocumentField origin) {
        this.cdq = origin;
    }

    public boolean isActive() {
        return cdp;
    }

    public void setActive(boolean b) {
        this.cdp = b;
    }

    /**
     * Resolves every segment from start to the end of the list.
     */
    public DocumentField resolveFrom(List segments, int start) {
        return resolvePath(segments, start, segments.size());
    }

    /**
     * Walks {@code segments} in the index range {@code [start, min(segments.size(), end))} starting from this field,
     * requiring each step to match the segment's name and type.
     */
    public DocumentField resolvePath(List segments, int start, int end) {
        // A null list leaves nothing to walk, so this field is the result.
        if (segments == null) return this;
        DocumentField field = this;
        int last = Math.min(segments.size(), end);
        for (int i = start; i < last; i++) {
            DocumentField segment = (DocumentField) segments.get(i);
            // Only CodeScopeNode and ArrayField can be descended into; any other field ends the
            // walk with null.
            if (field instanceof CodeScopeNode) {
                field = field.getChild(segment.name);
            } else if (field instanceof ArrayField) {
                field = ((ArrayField) field).getElementByName(segment.name);
            } else {
                field = null;
            }
            // A name match with a different type fails the whole walk, e.g. a segment b of type
            // ARRAY against a child b of type DOCUMENT returns null.
            if (field != null && field.getType() == segment.type) {
                continue;
            }
            return null;
        }
        return field;
    }

    /**
     * Each string segment is looked up by name through children or array elements; "$" segments
     * are skipped without descending, so "a.$.b" resolves like "a.b".
     */
    public DocumentField resolveSegments(List segments) {
        if (segments.isEmpty()) return this;
        DocumentField field = this;
        for (int i = 0; i < segments.size(); i++) {
            String segment = (String) segments.get(i);
            if (segment.equals("$")) continue;
            if (field instanceof CodeScopeNode) {
                field = field.getChild(segment);
            } else if (field instanceof ArrayField) {
                field = ((ArrayField) field).getElementByName(segment);
            } else {
                field = null;
            }
            // A missing step returns null at once instead of a partial match.
            if (field == null) return null;
        }
        return field;
    }

    /**
     * Splits on literal dots, so a field whose name contains a dot cannot be reached this way.
     */
    public DocumentField resolve(String path) {
        if (path == null) return null;
        return this.resolveSegments(Arrays.asList(path.split("\\.")));
    }

    /**
     * Uses the same lookup as resolve; null both for a missing path and for a field whose value is
     * null.
     */
    public Object getValueAt(String path) {
        if (path == null) return null;
        DocumentField field = this.resolveSegments(Arrays.asList(path.split("\\.")));
        return field == null ? null : field.getValue();
    }

    /**
     * Only sides in DiffSide.ONE_SIDE_ONLY have an anchor. The walk climbs while the parent
     * carries the same side and returns the highest such field; e.g. a leaf, its parent and its
     * grandparent all on one side, under a great-grandparent marked IDENTICAL, give the
     * grandparent.
     */
    public DocumentField getOneSideAnchor() {
        if (this.cdn == null || !DiffSide.ONE_SIDE_ONLY.contains(this.cdn)) {
            return null;
        }
        DocumentField anchor = this;
        while (anchor.cdk != null && this.cdn.equals(anchor.cdk.cdn)) {
            anchor = anchor.cdk;
        }
        return anchor;
    }

    /**
     * Pattern and byte[] get special cases because their own equals compares identity; regexes
     * match when source text and flags agree, arrays when their contents agree.
     */
    public boolean valueEquals(DocumentField other) {
        if (other == null) return false;
        if (this.value instanceof Pattern) {
            if (!(other.value instanceof Pattern)) return false;
            Pattern myRegex = (Pattern) this.value;
            Pattern otherRegex = (Pattern) other.value;
            return myRegex.flags() == otherRegex.flags()
                    && myRegex.pattern().equals(otherRegex.pattern());
        }
        if (this.value instanceof byte[]) {
            if (!(other.value instanceof byte[])) return false;
            return Arrays.equals((byte[]) this.value, (byte[]) other.value);
        }
        // Everything else, including two null values, goes to Objects.equals.
        return Objects.equals(this.value, other.value);
    }

    /**
     * Null, an empty string, an empty array or an empty collection count as empty; numbers,
     * booleans and other values do not, so 0 or false is not empty.
     */
    public boolean isEmpty() {
        if (value == null) return true;
        if (value instanceof String) return ((String) value).isEmpty();
        if (value instanceof Object[]) return ((Object[]) value).length == 0;
        if (value instanceof Collection) return ((Collection) value).isEmpty();
        return false;
    }

    public final boolean isNotEmpty() {
        return !isEmpty();
    }

    /**
     * Null values print "null"; other values use their own toString, not the DocumentStringifier
     * output used for search.
     */
    @Override
    public String toString() {
        if (value == null) return "null";
        return value.toString();
    }

    /**
     * Base fields have no children; a new list is returned on each call, so adding to it changes
     * nothing.
     */
    public List getChildren() {
        return Lists.newArrayList();
    }

    /**
     * Builds the child list just to test it, so its cost follows getChildren.
     */
    public boolean hasChildren() {
        return !getChildren().isEmpty();
    }

    /**
     * The pre-order traversal yields this field first, then each child subtree in getChildren
     * order.
     */
    public List getDescendants() {
        return Lists.newArrayList(new DocumentFieldTraverser(this).preOrderTraversal(this));
    }

    /**
     * Leaves are decided by type through isPrimitive, not by child count, so an empty DOCUMENT
     * contributes no leaves.
     */
    public List getLeaves() {
        List leaves = new ArrayList<>();
        if (!isPrimitive()) {
            for (DocumentField child : (List<DocumentField>) this.getChildren()) {
                leaves.addAll(child.getLeaves());
            }
        } else {
            leaves.add(this);
        }
        return leaves;
    }

    /**
     * True only when the root reference points back to this instance.
     */
    public boolean isRoot() {
        return this.getRoot() == this;
    }

    /**
     * DOCUMENT, ARRAY and OBJECT are structural; every other type counts as primitive.
     */
    public boolean isPrimitive() {
        return !(getType().equals(FieldType.DOCUMENT)
                || getType().equals(FieldType.ARRAY)
                || getType().equals(FieldType.OBJECT));
    }

    /**
     * Lowercases with Locale.ROOT so case folding does not depend on the default locale, the same
     * folding matchWith applies to the search text.
     */
    private String serialize(boolean caseSensitive) {
        String result = new DocumentStringifier().stringify(this);
        if (!caseSensitive)
            result = result.toLowerCase(Locale.ROOT);
        return result;
    }

    /**
     * Both sides are folded the same way when case-insensitive, so "ABC" finds "abc"; the matcher
     * gets the search text first and the serialized subtree second.
     */
    public Object matchWith(String value, boolean caseSensitive, TextMatcher matcher) {
        String searchValue = value;
        if (!caseSensitive) searchValue = searchValue.toLowerCase(Locale.ROOT);
        return matcher.apply(searchValue, serialize(caseSensitive));
    }

    /**
     * Any exception from stringifying or matching is reported as no match.
     */
    public boolean containsText(String text, boolean caseSensitive) {
        try {
            return (boolean) matchWith(text, caseSensitive, (a, b) -> b.contains(a));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Blank text gives an empty list without serializing; the matcher's result is cast to List,
     * and any failure also gives the empty list.
     */
    public List matchingFields(String text, boolean caseSensitive) {
        List result = new ArrayList<>();
        if (StringUtils.isBlank(text)) return result;
        try {
            return (List) matchWith(text, caseSensitive,
                    (fieldName, val) -> BlobCutter.findAll(val, fieldName)
            );
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Returns the start and end offsets of each match within the stringified subtree. Case is
     * handled by a regex flag rather than by lowercasing, so the offsets refer to the unchanged
     * text; the pattern is compiled before the try, so invalid syntax surfaces as an exception.
     */
    public List findRegexMatches(String pattern, boolean caseSensitive) {
        List result = new ArrayList<>();
        Pattern p;
        if (StringUtils.isBlank(pattern)) return result;
        if (caseSensitive) {
            p = Pattern.compile(pattern, Pattern.UNICODE_CHARACTER_CLASS);
        } else {
            p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CHARACTER_CLASS);
        }
        DocumentStringifier stringifier = new DocumentStringifier();
        try {
            Matcher matcher = p.matcher(stringifier.stringify(this));
            while (matcher.find()) {
                result.add(new Pair<>(matcher.start(), matcher.end()));
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Copies only the name, the type and the value reference; parent, root, container, flags and
     * extensions start at their defaults, and a mutable value is shared with the original.
     */
    public DocumentField shallowCopy() {
        DocumentField shallow = new DocumentField(this.name, this.type);
        shallow.value = this.value;
        return shallow;
    }

    /**
     * Fields are looked up by reflection under their declared names, so renaming one raises
     * NoSuchFieldException, which is logged and skips every alias registered after it.
     */
    public static void registerConverters(XStream xstream) {
        xstream.aliasType("t3.utils.document.h", DocumentField.class);
        try {
            xstream.aliasField("bgh", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdh")
                            .getName());
            xstream.aliasField("bgi", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdi")
                            .getName());
            xstream.aliasField("bgj", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdj")
                            .getName());
            xstream.aliasField("bgk", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdk")
                            .getName());
            xstream.aliasField("bgl", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdl")
                            .getName());
            xstream.aliasField("wB", DocumentField.class,
                    DocumentField.class.getDeclaredField("Tg")
                            .getName());
            xstream.aliasField("bgm", DocumentField.class,
                    DocumentField.class.getDeclaredField("btl")
                            .getName());
            xstream.aliasField("bgn", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdm")
                            .getName());
            xstream.aliasField("bgo", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdn")
                            .getName());
            xstream.aliasField("bgp", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdo")
                            .getName());
            xstream.aliasField("bgq", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdp")
                            .getName());
            xstream.aliasField("bgr", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdq")
                            .getName());
            xstream.aliasField("bhj", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdh")
                            .getName());
            xstream.aliasField("bhk", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdi")
                            .getName());
            xstream.aliasField("bhl", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdj")
                            .getName());
            xstream.aliasField("bhm", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdk")
                            .getName());
            xstream.aliasField("bhn", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdl")
                            .getName());
            xstream.aliasField("wQ", DocumentField.class,
                    DocumentField.class.getDeclaredField("Tg")
                            .getName());
            xstream.aliasField("bho", DocumentField.class,
                    DocumentField.class.getDeclaredField("btl")
                            .getName());
            xstream.aliasField("bhp", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdm")
                            .getName());
            xstream.aliasField("bhq", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdn")
                            .getName());
            xstream.aliasField("bhr", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdo")
                            .getName());
            xstream.aliasField("bhs", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdp")
                            .getName());
            xstream.aliasField("bht", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdq")
                            .getName());
            xstream.aliasField("bhL", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdh")
                            .getName());
            xstream.aliasField("bhM", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdi")
                            .getName());
            xstream.aliasField("bhN", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdj")
                            .getName());
            xstream.aliasField("bhO", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdk")
                            .getName());
            xstream.aliasField("bhP", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdl")
                            .getName());
            xstream.aliasField("wR", DocumentField.class,
                    DocumentField.class.getDeclaredField("Tg")
                            .getName());
            xstream.aliasField("bhQ", DocumentField.class,
                    DocumentField.class.getDeclaredField("btl")
                            .getName());
            xstream.aliasField("bhR", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdm")
                            .getName());
            xstream.aliasField("bhS", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdn")
                            .getName());
            xstream.aliasField("bhT", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdo")
                            .getName());
            xstream.aliasField("bhU", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdp")
                            .getName());
            xstream.aliasField("bhV", DocumentField.class,
                    DocumentField.class.getDeclaredField("cdq")
                            .getName());
        } catch (NoSuchFieldException nsfe) {
            Logger.error(nsfe, "Field not found");
        }
    }

}

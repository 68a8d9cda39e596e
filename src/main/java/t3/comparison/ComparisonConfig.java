/*
 * Holds the settings for comparing a source and a target collection: how documents are paired (on
 * _id or on a list of match fields), which fields are compared or ignored, the batch size and the
 * number-handling flags. Instances are built by the constructors and edited through setters. toMap
 * turns an instance into a plain map; fromMap and fromStrictMap rebuild one from such a map.
 * fromMap fills defaults for absent or unreadable values, while fromStrictMap first rejects maps
 * lacking its required keys. copy chains toMap into fromStrictMap, and registerConverters gives
 * XStream an alias for each field, looked up by its declared name.
 */
package t3.comparison;

import com.google.common.collect.Sets;
import com.thoughtworks.xstream.XStream;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.pmw.tinylog.Logger;

import t3.utils.layout.KeyDifference;
import t3.utils.text.JsonEscaper;

public class ComparisonConfig {
	//The current VERSION of comparison configs.
	//Field names are kept as they are because registerConverters looks them up by name.
	private static final int lv = 2;

	//Default match fields used when matching on _id
	public static final FieldList lw = new FieldList();
	static { lw.addField(new ComparisonField("_id", FieldMatchMode.N_A)); }
	//The default number of documents to bulk pull at a time
	public static final int lx      = 1000;
	//The default tolerance to use when floating point comparisons are toggled
	public static final double ly   = 0.000001;
	//The source and target collection configs
	private final CollectionConfig lz;
	private final CollectionConfig lA;
	//Should matching on _id be used
	private boolean lB;
	//The fields that documents will match on.  If matching on _id this is ignored
	private final FieldList lC;
	//Comparison toggle
	private CompareMode lD;
	//The fields that are explicitly compared if CompareMode.SPECIFIC_FIELDS is set
	private final FieldList lE;
	//The fields that are ignored when neither all fields nor specific fields are compared
	private final FieldList lF;
	//The number of documents to pull for a comparison at a time
	private int lG;
	//If true numbers with different representations will still be considered equal i.e. 4.00 == 4.0
	private boolean lH;
	//Toggle to do floating point comparisons with a tolerance
	private boolean lI;
	//The tolerance to use if floating point comparisons are done.
	private double lJ;
	//If true null fields will be treated as missing
	private boolean lK;

	/**
	 * Null field lists become new empty FieldLists, so the three list fields are never null
	 * afterwards; non-null lists are stored as given, so later changes made through the caller's
	 * reference show up here. lG starts at lx (1000), lH at false and lK at true, while lI and lJ
	 * keep the Java defaults false and 0.0.
	 */
	public ComparisonConfig(CollectionConfig sourceConfig, CollectionConfig targetConfig,
			boolean matchOnId, FieldList matchFields, CompareMode compareMode,
			FieldList comparisonFields, FieldList ignoredFields) 
	{
		this.lz = sourceConfig;
		this.lA = targetConfig;
		this.lB = matchOnId;
		this.lC = (matchFields == null) ? new FieldList() : matchFields;
		this.lD = compareMode;
		this.lE = (comparisonFields == null) ? new FieldList() : comparisonFields;
		this.lF = (ignoredFields == null) ? new FieldList() : ignoredFields;
		this.lG = lx;
		this.lH = false;
		this.lK = true;
	}

	public ComparisonConfig(CollectionConfig sourceConfig, CollectionConfig targetConfig,
			boolean matchOnId, FieldList matchFields, CompareMode compareMode,
			FieldList comparisonFields, FieldList ignoredFields, int batchSize, boolean numbersEqual,
			boolean compareFloatsWithTolerance, double floatComparisonTolerance) 
	{
		// Chaining runs the defaults first, and the next lines then overwrite lG, lH, lI and lJ
		// with the caller's values.
		this(sourceConfig, targetConfig, matchOnId, matchFields, compareMode,
				comparisonFields, ignoredFields);
		this.lG = batchSize;
		this.lH = numbersEqual;
		this.lI = compareFloatsWithTolerance;
		this.lJ = floatComparisonTolerance;
	}
	
	public ComparisonConfig(CollectionConfig sourceConfig, CollectionConfig targetConfig,
			boolean matchOnId, FieldList matchFields, CompareMode compareMode,
			FieldList comparisonFields, FieldList ignoredFields, int batchSize, boolean numbersEqual,
			boolean compareFloatsWithTolerance, double floatComparisonTolerance, boolean treatNullAsMissing) 
	{
		// Only lK differs from the eleven-argument form; it replaces the true set by the base
		// constructor.
		this(sourceConfig, targetConfig, matchOnId, matchFields, compareMode,
				comparisonFields, ignoredFields, batchSize, numbersEqual, 
				compareFloatsWithTolerance, floatComparisonTolerance);
		this.lK = treatNullAsMissing;
	}

	

	/**
	 * The copy is a round trip through the map form, so every value passes through its string or
	 * boolean encoding. For example, lG of 500 becomes "500" and is parsed back to 500.
	 */
	public ComparisonConfig copy() {
		return ComparisonConfig.fromStrictMap(this.toMap());
	}

	@SuppressWarnings("unchecked")
	public static ComparisonConfig fromMap(Map map, UUID sourceId, UUID targetId) throws IllegalStateException {
		// The required key names and the map go to KeyDifference.subtractKeys; any name in the
		// returned set aborts the load before any value is read.
		Set<String> lMissingFields = KeyDifference.subtractKeys(
			Sets.newHashSet("VERSION", "sourceCollectionConfig", "targetCollectionConfig"),
			map
		);

		if (!lMissingFields.isEmpty()) {
			throw new IllegalStateException("Comparison config has missing fields: " + lMissingFields);
		}
		// The cast unboxes, so VERSION must be stored as an Integer, as toMap writes it; any other
		// type fails with a ClassCastException.
		int lVersion = (int) map.get("VERSION");

		FieldList lMatchFields = null;
		FieldList lComparisonFields = null;
		FieldList lIgnoredFields = null;

		String lBatchSize = null;
		String lCompareFloats = null;
		String lFloatTolerance = null;
		String lNumbersEqual = null;
		boolean lTreatNullAsMissing = true;
		// Lists and string settings are read for version 1 and the 2 that toMap writes. Any other
		// version gets the defaults below.
		if (lVersion == 1 || lVersion == lv) {
			lMatchFields = FieldList.fromMapList((List<Map>) map.get("matchFields"));
			lComparisonFields = FieldList.fromMapList((List<Map>) map.get("comparisonFields"));
			lIgnoredFields = FieldList.fromMapList((List<Map>) map.get("ignoredFields"));
			lBatchSize = (String) map.get("batchSize");
			lNumbersEqual = (String) map.get("numbersEqual");
			lCompareFloats = (String) map.get("compareFloatsWithTolerance");
			lFloatTolerance = (String) map.get("floatComparisonTolerance");
		}

		//If null provide default values
		if (lMatchFields == null) { lMatchFields = new FieldList(lw); }
		if (lComparisonFields == null) { lComparisonFields = new FieldList(); }
		if (lIgnoredFields == null) { lIgnoredFields = new FieldList(); }

		int lBatch = 0;
		if (lBatchSize == null) {
			lBatch = ComparisonConfig.lx;
		} else {
			// A present but unparsable value such as "abc" or "" falls back to lx, giving 1000
			// rather than failing the load.
			try {
				lBatch = Integer.parseInt(lBatchSize);
			} catch (NumberFormatException ignored) {
				lBatch = ComparisonConfig.lx;
			}
		}

		boolean lNumEqual = false;
		if (lNumbersEqual == null) {
			lNumEqual = false;
		} else {
			// Only the exact lower-case string "true" turns the flag on; "TRUE", "yes" or a
			// Boolean object all give false.
			lNumEqual = lNumbersEqual.equals("true");
		}

		boolean lCompFloats = false;
		if (lCompareFloats == null) {
			lCompFloats = false;
		} else {
			lCompFloats = lCompareFloats.equals("true");
		}

		double lTolerance = 0.0;
		if (lFloatTolerance == null) {
			lTolerance = ComparisonConfig.ly;
		} else {
			// For example "1.0E-6", the form toMap produces for the default, parses back to
			// 0.000001; unparsable text falls back to ly.
			try {
				lTolerance = Double.parseDouble(lFloatTolerance);
			} catch (NumberFormatException ignored) {
				lTolerance = ComparisonConfig.ly;
			}
		}
		
		// Unlike the other settings, this flag is stored as a Boolean rather than a string,
		// matching toMap. It is read whatever the VERSION, and an absent key keeps true.
		if (map.get("treatNullAsMissing") != null) {
			lTreatNullAsMissing = (boolean) map.get("treatNullAsMissing");
		}

		return new ComparisonConfig(
			CollectionConfig.fromMap((Map) map.get("sourceCollectionConfig"), sourceId), 
			CollectionConfig.fromMap((Map) map.get("targetCollectionConfig"), targetId),
			(map.containsKey("matchOnId")) ? (boolean) map.get("matchOnId") : true,
			lMatchFields,
			CompareMode.fromString((String)map.get("compareMode")),
			lComparisonFields,
			lIgnoredFields,
			lBatch,
			lNumEqual,
			lCompFloats,
			lTolerance,
			lTreatNullAsMissing
		);
	}
	
	/**
	 * Used for config import, assumes all fields are present and aren't null
	 */
	@SuppressWarnings("unchecked")
	public static ComparisonConfig fromStrictMap(Map map) throws IllegalStateException {
		// Twelve keys are required. VERSION is only checked for presence; its value is never read
		// here, so any version is accepted.
		Set<String> lMissingFields = KeyDifference.subtractKeys(
			Sets.newHashSet(
				"VERSION", 
				"sourceCollectionConfig", 
				"targetCollectionConfig", 
				"matchOnId", 
				"matchFields",
				"compareMode",
				"comparisonFields",
				"ignoredFields",
				"batchSize",
				"numbersEqual",
				"compareFloatsWithTolerance",
				"treatNullAsMissing"
			),
			map
		);

		if (!lMissingFields.isEmpty()) {
			throw new IllegalStateException("Comparison config has missing fields: " + lMissingFields);
		}

		FieldList lMatchFields = FieldList.fromMapList((List<Map>) map.get("matchFields"));
		FieldList lComparisonFields = FieldList.fromMapList((List<Map>) map.get("comparisonFields"));
		FieldList lIgnoredFields = FieldList.fromMapList((List<Map>) map.get("ignoredFields"));
		String lBatchSize = (String) map.get("batchSize");
		// equals is called on the stored object, so a Boolean true here fails to equal "true" and
		// gives false. toMap writes the strings "true" and "false", so its own output round-trips
		// correctly.
		boolean lNumbersEqual = map.get("numbersEqual").equals("true");
		boolean lCompareFloats = map.get("compareFloatsWithTolerance").equals("true");
		String	lFloatTolerance = (String) map.get("floatComparisonTolerance");
		boolean lTreatNullAsMissing = (boolean) map.get("treatNullAsMissing");

		int lBatch = 0;
		// As in fromMap, an unparsable batch size quietly becomes lx instead of failing the
		// import.
		try {
			lBatch = Integer.parseInt(lBatchSize);
		} catch (NumberFormatException ignored) {
			lBatch = ComparisonConfig.lx;
		}

		double lTolerance = 0;

		try {
			lTolerance = Double.parseDouble(lFloatTolerance);
		} catch (NumberFormatException ignored) {
			lTolerance = ComparisonConfig.ly;
		}

		// The collection configs go through CollectionConfig.fromStrictMap without the UUIDs that
		// fromMap passes.
		return new ComparisonConfig(
			CollectionConfig.fromStrictMap((Map) map.get("sourceCollectionConfig")), 
			CollectionConfig.fromStrictMap((Map) map.get("targetCollectionConfig")),
			((boolean) map.get("matchOnId")),
			lMatchFields,
			CompareMode.fromString((String)map.get("compareMode")),
			lComparisonFields,
			lIgnoredFields,
			lBatch,
			lNumbersEqual,
			lCompareFloats,
			lTolerance,
			lTreatNullAsMissing
		);
	}

	public Map toMap() {
		// A LinkedHashMap keeps the keys in the order they are put. VERSION is an int and
		// matchOnId and treatNullAsMissing are Booleans; the numeric and number-handling settings
		// are written as strings, which is the form both loaders expect.
		Map lMap = new LinkedHashMap();
		lMap.put("VERSION", ComparisonConfig.lv);
		lMap.put("sourceCollectionConfig", this.lz.toMap());
		lMap.put("targetCollectionConfig", this.lA.toMap());
		lMap.put("matchOnId", this.lB);
		lMap.put("matchFields", this.lC.toMapList());
		lMap.put("compareMode", this.lD.toString());
		lMap.put("comparisonFields", this.lE.toMapList());
		lMap.put("ignoredFields", this.lF.toMapList());
		lMap.put("batchSize", "" + this.lG);
		lMap.put("numbersEqual", (this.lH) ? "true" : "false");
		lMap.put("compareFloatsWithTolerance", (this.lI) ? "true" : "false");
		// String concatenation uses Double.toString, so 0.000001 is written as "1.0E-6", which
		// Double.parseDouble reads back.
		lMap.put("floatComparisonTolerance", "" + this.lJ);
		lMap.put("treatNullAsMissing", this.lK);
		return lMap;
	}





	public CollectionConfig getSourceConfig() {
		return lz;
	}

	public CollectionConfig getTargetConfig() {
		return lA;
	}





	public boolean isMatchOnId() {
		return this.lB;
	}

	public void setMatchOnId(boolean matchOnId) {
		this.lB = matchOnId;
	}

	/**
	 * @return The active set of match fields
	 */
	public FieldList getActiveMatchFields() {
		// With lB true the shared static lw is returned, not a copy. Edits to it would reach every
		// instance and the defaults fromMap builds.
		if (lB) {
			return lw;
		}
		return lC;
	}

	public FieldList getMatchFields() {
		return this.lC;
	}

	public String getMatchFieldsDescription() {
		StringBuilder sb = new StringBuilder();
		boolean isFirst = true;
		// Names are escaped and joined with ", ", so match fields a and b give "a, b" if escaping
		// leaves them unchanged. With lB true the lw entry is listed instead of lC.
		for (ComparisonField key : this.getActiveMatchFields()) {
			if (!isFirst) {
				sb.append(", ");
			}
			sb.append(JsonEscaper.ESCAPER.escape(key.fieldName));
			isFirst = false;
		} 
		return sb.toString();
	}

	public void setMatchFields(FieldList matchFields) {
		// lC is final, so it is refilled in place rather than replaced. Anyone holding the list
		// from getMatchFields sees the new entries.
		this.lC.clear();
		for (ComparisonField key : matchFields) {
			this.lC.addField(key);
		}
	}

	public CompareMode getCompareMode() {
		return this.lD;
	}

	public void setCompareMode(CompareMode compareMode) {
		this.lD = compareMode;
	}

	public FieldList getComparisonFields() {
		return this.lE;
	}

	public String getComparisonDescription() {
		// ALL_FIELDS gives the fixed text; SPECIFIC_FIELDS lists lE; every other mode lists lF
		// after the prefix "All fields, except: ".
		if (this.getCompareMode() == CompareMode.ALL_FIELDS) {
			return "All Fields";
		}
		StringBuilder sb = new StringBuilder();
		FieldList fields;
		if (this.lD == CompareMode.SPECIFIC_FIELDS) {
			fields = this.lE;
		} else {
			fields = this.lF;
			sb.append("All fields, except: ");
		}
		boolean isFirst = true;
		for (ComparisonField key : fields) {
			if (!isFirst) {
				sb.append(", ");
			}
			sb.append(JsonEscaper.ESCAPER.escape(key.fieldName));
			// For example, in a mode other than the two named above, with lF holding x
			// (ANY_OCCURRENCE) and y (ABSOLUTE_PATH), the result is "All fields, except: x (any),
			// y", assuming escaping leaves the names unchanged.
			if (key.matchMode == FieldMatchMode.ANY_OCCURRENCE) {
				sb.append(" (any)");
			}
			isFirst = false;
		}
		return sb.toString();
	}

	public void setComparisonFields(FieldList comparisonFields) {
		// lE is refilled in place for the same reason as lC in setMatchFields.
		this.lE.clear();
		for (ComparisonField key : comparisonFields) {
			this.lE.addField(key);
		}
	}

	public FieldList getIgnoredFields() {
		return this.lF;
	}

	public void setIgnoredFields(FieldList ignoredFields) {
		// lF is also final and refilled in place, keeping the object that getIgnoredFields
		// returned.
		this.lF.clear();
		for (ComparisonField key : ignoredFields) {
			this.lF.addField(key);
		}
	}

	public int getBatchSize() {
		return this.lG;
	}

	public void setBatchSize(int batchSize) {
		this.lG = batchSize;
	}

	public boolean isNumbersEqual() {
		return this.lH;
	}

	public void setNumbersEqual(boolean numbersEqual) {
		this.lH = numbersEqual;
	}

	public boolean isCompareFloatsWithTolerance() {
		return this.lI;
	}

	public void setCompareFloatsWithTolerance(boolean compareFloatsWithTolerance) {
		this.lI = compareFloatsWithTolerance;
	}

	public double getFloatComparisonTolerance() {
		return this.lJ;
	}

	public void setFloatComparisonTolerance(double floatComparisonTolerance) {
		this.lJ = floatComparisonTolerance;
	}
	
	public void setTreatNullAsMissing(boolean treat) {
		this.lK = treat;
	}
	
	public boolean isTreatNullAsMissing() {
		return this.lK;
	}

	public boolean isValid() {
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Comparing getClass results means an instance never equals an instance of a subclass.
		if (o == null || getClass() != o.getClass()) return false;

		ComparisonConfig that = (ComparisonConfig) o;

		if (!Objects.equals(lz, that.lz)) return false;
		if (!Objects.equals(lA, that.lA)) return false;

		// Enum constants are singletons, so a reference comparison is enough for lD.
		if (this.lD != that.lD) { return false; }
		if (lC == null) {
			return that.lC == null;
		}
		if (that.lC == null) {
			return false;
		}
		if (lC.size() != that.lC.size()) {
			return false;
		}
		// Entries are compared position by position, so the same match fields in a different order
		// make the configs unequal; lE and lF below follow the same rule.
		for (int i = 0; i < lC.size(); i++) {
			if (!lC.getField(i).equals(that.lC.getField(i))) {
				return false;
			}
		}

		if (lE == null) {
			return that.lE == null;
		}
		if (that.lE == null) {
			return false;
		}
		if (lE.size() != that.lE.size()) {
			return false;
		}
		for (int i = 0; i < lE.size(); i++) {
			if (!lE.getField(i).equals(that.lE.getField(i))) {
				return false;
			}
		}

		if (lF == null) {
			return that.lF == null;
		}
		if (that.lF == null) {
			return false;
		}
		if (lF.size() != that.lF.size()) {
			return false;
		}
		for (int i = 0; i < lF.size(); i++) {
			if (!lF.getField(i).equals(that.lF.getField(i))) {
				return false;
			}
		}

		if (this.lG != that.lG) {
			return false;
		}
		if (this.lH != that.lH) {
			return false;
		}
		// Double.compare treats two NaN tolerances as equal and 0.0 and -0.0 as different, unlike
		// the == operator.
		if (this.lB != that.lB || this.lI != that.lI || this.lK != that.lK || Double.compare(this.lJ, that.lJ) != 0) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// The hash mixes only lz, lA, lD, the three field lists in order, lG and lH. Configs that
		// differ only in lB, lI, lJ or lK share a hash, which equals still tells apart.
		int result = (lz != null) ? lz.hashCode() : 0;
		result = 31 * result + ((lA != null) ? lA.hashCode() : 0);
		result = 31 * result + lD.hashCode();
		for (ComparisonField field : lC) {
			result = 31 * result + ((field == null) ? 0 : field.hashCode());
		}
		for (ComparisonField field : lE) {
			result = 31 * result + ((field == null) ? 0 : field.hashCode());
		}
		for (ComparisonField field : lF) {
			result = 31 * result + ((field == null) ? 0 : field.hashCode());
		}
		result = 31 * result + lG;
		result = 31 * result + (this.lH ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ComparisonConfigData{" +
				"sourceCollectionConfig=" + lz +
				", targetCollectionConfig=" + lA +
				'}';
	}

	public static void registerConverters(XStream xstream) {
		try {
			// getDeclaredField(...).getName() returns the same name it was given, but throws
			// NoSuchFieldException if no such field is declared. Each call maps a declared field
			// to the alias XStream uses for it.
			xstream.aliasField("dM", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lv").getName());
			xstream.aliasField("dN", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lw").getName());
			xstream.aliasField("dO", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lx").getName());
			xstream.aliasField("dP", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("ly").getName());
			xstream.aliasField("dQ", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lz").getName());
			xstream.aliasField("dR", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lA").getName());
			xstream.aliasField("dS", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lB").getName());
			xstream.aliasField("dT", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lC").getName());
			xstream.aliasField("dU", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lD").getName());
			xstream.aliasField("dV", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lE").getName());
			xstream.aliasField("dW", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lF").getName());
			xstream.aliasField("dX", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lG").getName());
			xstream.aliasField("dY", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lH").getName());
			xstream.aliasField("dZ", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lI").getName());
			xstream.aliasField("ea", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lJ").getName());
			xstream.aliasField("eb", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("lK").getName());
		}
		catch (NoSuchFieldException e) {
			// The first missing field is logged and stops the loop, so any aliases listed after it
			// are not registered.
			Logger.error(e, "Field not found");
		}
	}
}

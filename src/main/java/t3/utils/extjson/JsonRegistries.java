/*
 * Builds WriterRegistry instances that map Java and BSON value types to the writer that formats
 * them, one factory per output style. Each factory creates a new registry, sets its converter
 * settings, then registers a writer per type. Container writers get the registry itself as their
 * value writer, so nested keys, values and items go back through the same registry and share its
 * formats and settings. The styles differ mainly in their scalar writers, such as those for
 * timestamps, binary data, min and max keys, decimals, integers, code and undefined, and in
 * whether they use the indented or the legacy container writers.
 */
package t3.utils.extjson;

import com.mongodb.DBRef;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.bson.BsonDbPointer;
import org.bson.BsonRegularExpression;
import org.bson.BsonTimestamp;
import org.bson.BsonUndefined;
import org.bson.types.BSONTimestamp;
import org.bson.types.Binary;
import org.bson.types.Code;
import org.bson.types.CodeWScope;
import org.bson.types.CodeWithScope;
import org.bson.types.Decimal128;
import org.bson.types.MaxKey;
import org.bson.types.MinKey;
import org.bson.types.ObjectId;
import org.bson.types.Symbol;

import t3.utils.codec.json.extjson.options.ArrayFieldNameMode;
import t3.utils.codec.json.extjson.options.DateQuoteStyle;
import t3.utils.codec.json.extjson.options.PrefixOptions;
import t3.utils.codec.json.extjson.options.TimestampOptions;
import t3.utils.codec.json.extjson.options.UndefinedStyle;
import t3.utils.codec.json.tracking.ConverterSettings;
import t3.utils.codec.json.tracking.TrackerFactory;
import app.utils.document.ArrayDocument;
import app.utils.document.ArrayField;
import app.utils.document.CodeScopeNode;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;

public abstract class JsonRegistries
{
	/**
	 * Default settings, with array field names omitted; the same as createRegistryWithMode with
	 * OMIT_ARRAY_FIELD_NAMES.
	 */
	public static JsonWriter createDefaultRegistry()
	{
		return createRegistryWithMode(TrackerFactory.createDefault(), ArrayFieldNameMode.OMIT_ARRAY_FIELD_NAMES);
	}
	
	/**
	 * true selects INCLUDE_ARRAY_FIELD_NAMES and false selects OMIT_ARRAY_FIELD_NAMES; the
	 * settings are always the default tracker settings.
	 */
	public static JsonWriter createRegistry(boolean containsArrayFieldNames)
	{
		return createRegistryWithMode(TrackerFactory.createDefault(), containsArrayFieldNames ? ArrayFieldNameMode.INCLUDE_ARRAY_FIELD_NAMES : ArrayFieldNameMode.OMIT_ARRAY_FIELD_NAMES);
	}
	
	/**
	 * Caller-supplied settings with array field names omitted.
	 */
	public static JsonWriter createRegistryFor(ConverterSettings settings)
	{
		return createRegistryWithMode(settings, ArrayFieldNameMode.OMIT_ARRAY_FIELD_NAMES);
	}
	
	/**
	 * The array field name mode reaches only the SubDocumentWriter; no other writer in this
	 * registry is built with it.
	 */
	public static JsonWriter createRegistryWithMode(ConverterSettings settings, ArrayFieldNameMode arrayFieldNameMode)
	{
		WriterRegistry registry = new WriterRegistry();
		registry.setSettings(settings);
	
		// Passing the registry into container writers is what makes recursion work: a List or Map
		// writer calls back into this registry for each child, as IndentedMapWriter does for keys
		// and values.
		registry.register(List.class, new IndentedListWriter(registry));
		registry.register(Map.class, new IndentedMapWriter(registry));
		registry.register(ArrayDocument.class, new ArrayDocumentWriter(registry));
		registry.register(CompletionResult.class, new DocumentWriter(registry));
		registry.register(ArrayField.class, new ArrayWriter(registry));
		registry.register(CodeScopeNode.class, new SubDocumentWriter(registry, arrayFieldNameMode));
		registry.register(DocumentField.class, new FieldWriter(registry));
		registry.register(DBRef.class, new DBRefWriter(registry));
		registry.register(BsonDbPointer.class, new DBRefWriter(registry)); // Handle BsonDbPointer the same as a DBRef
		registry.register(ObjectId.class, new ObjectIdWriter());
		registry.register(Pattern.class, new RegexLiteralWriter());
		registry.register(BsonRegularExpression.class, new RegexLiteralWriter());
		registry.register(Date.class, new JavaDateWriter());
		registry.register(BSONTimestamp.class, new TimestampWriter());
		registry.register(BsonTimestamp.class, new TimestampWriter());
		registry.register(Binary.class, new BinaryDataWriter());
		registry.register(byte[].class, new BinaryDataWriter());
		registry.register(MaxKey.class, new MaxKeyWriter());
		registry.register(MinKey.class, new MinKeyValueWriter());
		registry.register(Symbol.class, new PrefixedValueWriter());
		// Decimals are written in shell form, NumberDecimal("..."), while integers and longs use
		// their own NumberIntWriter and LongValueWriter.
		registry.register(Decimal128.class, new Decimal128ShellWriter());
		registry.register(Integer.class, new NumberIntWriter());
		registry.register(Long.class, new LongValueWriter());
		registry.register(String.class, new StringWriter());
		registry.register(Code.class, new CodeWriter());
		registry.register(CodeWScope.class, new CodeWithScopeWriter(registry));
		registry.register(CodeWithScope.class, new CodeWithScopeWriter(registry));
		registry.register(Double.class, new NumberWriter());
		registry.register(Float.class, new FloatWriter());
		registry.register(Boolean.class, new ToStringWriter());
		registry.register(BsonUndefined.class, new BsonUndefinedWriter());

		return registry;
	}
	
	/**
	 * Default settings with array field names omitted; ShellJsonConverter formats through this
	 * registry.
	 */
	public static JsonWriter createRelaxedRegistry()
	{
		return createRelaxedRegistry(TrackerFactory.createDefault(), ArrayFieldNameMode.OMIT_ARRAY_FIELD_NAMES);
	}
	
	/**
	 * Same container writers as createRegistryWithMode, with the mode again passed only to
	 * SubDocumentWriter. Timestamps, binary data, MaxKey, MinKey, Decimal128, Integer, Long, Code
	 * and both code-with-scope types get the shell-call style writers instead.
	 */
	public static JsonWriter createRelaxedRegistry(ConverterSettings settings, ArrayFieldNameMode arrayFieldNameMode)
	{
		WriterRegistry registry = new WriterRegistry();
		
		registry.setSettings(settings);
		registry.register(List.class, new IndentedListWriter(registry));
		registry.register(Map.class, new IndentedMapWriter(registry));
		registry.register(ArrayDocument.class, new ArrayDocumentWriter(registry));
		registry.register(CompletionResult.class, new DocumentWriter(registry));
		registry.register(ArrayField.class, new ArrayWriter(registry));
		registry.register(CodeScopeNode.class, new SubDocumentWriter(registry, arrayFieldNameMode));
		registry.register(DocumentField.class, new FieldWriter(registry));
		registry.register(DBRef.class, new DBRefWriter(registry));
		registry.register(BsonDbPointer.class, new DBRefWriter(registry)); // Handle BsonDbPointer the same as a DBRef
		registry.register(ObjectId.class, new ObjectIdWriter());
		registry.register(Pattern.class, new RegexLiteralWriter());
		registry.register(BsonRegularExpression.class, new RegexLiteralWriter());
		registry.register(Date.class, new JavaDateWriter());
		registry.register(BSONTimestamp.class, new ShellTimestampWriter());
		registry.register(BsonTimestamp.class, new ShellTimestampWriter());
		registry.register(Binary.class, new ShellBinaryWriter());
		registry.register(byte[].class, new ShellBinaryWriter());
		registry.register(MaxKey.class, new MaxKeyCallWriter());
		registry.register(MinKey.class, new MinKeyWriter());
		registry.register(Symbol.class, new PrefixedValueWriter());
		registry.register(Decimal128.class, new Decimal128CallWriter());
		registry.register(Integer.class, new Int32Writer());
		registry.register(Long.class, new LongWriter());
		registry.register(String.class, new StringWriter());
		registry.register(Code.class, new CodeCallWriter());
		registry.register(CodeWScope.class, new CodeWScopeWriter(registry));
		registry.register(CodeWithScope.class, new CodeWScopeWriter(registry));
		registry.register(Double.class, new NumberWriter());
		registry.register(Float.class, new FloatWriter());
		registry.register(Boolean.class, new ToStringWriter());
		registry.register(BsonUndefined.class, new BsonUndefinedWriter());
	
		return registry;
	}
	
	/**
	 * Legacy tracker settings with the non-indented container writers: MapWriter, ListWriter,
	 * ValueOnlyWriter, CompletionResultWriter, InlineArrayWriter and CodeScopeNodeWriter. Most
	 * scalar types use the JSON-object style writers, such as DBRefJsonWriter, ObjectIdJsonWriter,
	 * ExtendedTimestampWriter and BinaryJsonWriter.
	 */
	public static JsonWriter createLegacyRegistry(boolean serializePrimitivesAsInteger)
	{
		WriterRegistry registry = new WriterRegistry();
		
		registry.setSettings(TrackerFactory.createLegacy());
		
		registry.register(Map.class, new MapWriter(registry));
		registry.register(List.class, new ListWriter(registry));
		registry.register(ArrayDocument.class, new ValueOnlyWriter(registry));
		registry.register(CompletionResult.class, new CompletionResultWriter(registry));
		// InlineArrayWriter prints arrays on one line and honours FIELD_WITH_FULL_PATHNAME and
		// FIELD_VALUE_ONLY for the label in front.
		registry.register(ArrayField.class, new InlineArrayWriter(registry));
		registry.register(CodeScopeNode.class, new CodeScopeNodeWriter(registry));
		registry.register(DocumentField.class, new FieldWriter(registry));
		registry.register(DBRef.class, new DBRefJsonWriter(registry));
		registry.register(BsonDbPointer.class, new DBRefJsonWriter(registry));
		registry.register(ObjectId.class, new ObjectIdJsonWriter());
		
		registry.register(Pattern.class, new PatternWriter());
		registry.register(BsonRegularExpression.class, new PatternWriter());
		
		registry.register(Date.class, new DateWriter());

		registry.register(BSONTimestamp.class, new ExtendedTimestampWriter());
		registry.register(BsonTimestamp.class, new ExtendedTimestampWriter());
		
		registry.register(Binary.class, new BinaryJsonWriter());
		registry.register(byte[].class, new BinaryJsonWriter());
		
		registry.register(MaxKey.class, new MaxKeyJsonWriter());
		registry.register(MinKey.class, new MinKeyJsonWriter());

		registry.register(Symbol.class, new SymbolJsonWriter());
		
		// Decimals take the "$numberDecimal" object form here, not the NumberDecimal(...) call
		// form.
		registry.register(Decimal128.class, new Decimal128StrictWriter());
		registry.register(Long.class, new LongJsonWriter());
		registry.register(String.class, new StringWriter());
		registry.register(Code.class, new JsCodeWriter());
		registry.register(CodeWScope.class, new CodeWithScopeJsWriter(registry));
		registry.register(CodeWithScope.class, new CodeWithScopeJsWriter(registry));
		
		// The flag chooses only the Integer writer: true gives IntegerWriter, false gives
		// ToStringWriter, the same writer used for Double, Float and Boolean below.
		if (serializePrimitivesAsInteger)
		{
			registry.register(Integer.class, new IntegerWriter());
		}
		else
		{
			registry.register(Integer.class, new ToStringWriter());
		}
		
		registry.register(Double.class, new ToStringWriter());
		registry.register(Float.class, new ToStringWriter());
		registry.register(Boolean.class, new ToStringWriter());
		registry.register(BsonUndefined.class, new UndefinedWriter());
	
		return registry;
	}
	
	/**
	 * Default settings with the indented container writers, as in createRegistryWithMode, but
	 * SubDocumentWriter is built without an array field name mode. Decimals use the
	 * "$numberDecimal" object form, and Integer and Long both go through ToStringWriter rather
	 * than dedicated number writers.
	 */
	public static JsonWriter createStrictRegistry()
	{
		WriterRegistry registry = new WriterRegistry();
		
		registry.setSettings(TrackerFactory.createDefault());
		
		registry.register(List.class, new IndentedListWriter(registry));
		registry.register(ArrayDocument.class, new ArrayDocumentWriter(registry));
		registry.register(Map.class, new IndentedMapWriter(registry));
		registry.register(CompletionResult.class, new DocumentWriter(registry));
		registry.register(ArrayField.class, new ArrayWriter(registry));
		registry.register(CodeScopeNode.class, new SubDocumentWriter(registry));
		registry.register(DocumentField.class, new FieldWriter(registry));
		registry.register(DBRef.class, new DBRefWriter(registry));
		registry.register(BsonDbPointer.class, new DBRefWriter(registry));
		registry.register(ObjectId.class, new ObjectIdWriter());
		
		registry.register(Pattern.class, new RegexLiteralWriter());
		registry.register(BsonRegularExpression.class, new RegexLiteralWriter());
		
		registry.register(Date.class, new JavaDateWriter());
		registry.register(BSONTimestamp.class, new TimestampWriter());
		registry.register(BsonTimestamp.class, new TimestampWriter());
		registry.register(Binary.class, new BinaryDataWriter());
		registry.register(byte[].class, new BinaryDataWriter());
		
		registry.register(MaxKey.class, new MaxKeyWriter());
		registry.register(MinKey.class, new MinKeyValueWriter());
		registry.register(Symbol.class, new PrefixedValueWriter());
		
		registry.register(Decimal128.class, new Decimal128StrictWriter());
		registry.register(Integer.class, new ToStringWriter());
		registry.register(Long.class, new ToStringWriter());
		registry.register(String.class, new StringWriter());
		registry.register(Code.class, new CodeWriter());
		registry.register(CodeWScope.class, new CodeWithScopeWriter(registry));
		registry.register(CodeWithScope.class, new CodeWithScopeWriter(registry));
		registry.register(Double.class, new NumberWriter());
		registry.register(Float.class, new FloatWriter());
		registry.register(Boolean.class, new ToStringWriter());
		registry.register(BsonUndefined.class, new BsonUndefinedWriter());
	
		return registry;
	}

	/**
	 * Indented containers with scalar writers tuned for JavaScript-style output: quoted dates and
	 * symbols, plain decimals and doubles, and undefined written in the NULL style.
	 */
	public static JsonWriter createJavaScriptRegistry()
	{
		WriterRegistry registry = new WriterRegistry();
		
		registry.setSettings(TrackerFactory.createDefault());
		
		registry.register(List.class, new IndentedListWriter(registry));
		registry.register(ArrayDocument.class, new ArrayDocumentWriter(registry));
		registry.register(Map.class, new IndentedMapWriter(registry));
		registry.register(CompletionResult.class, new DocumentWriter(registry));
		registry.register(ArrayField.class, new ArrayWriter(registry));
		registry.register(CodeScopeNode.class, new SubDocumentWriter(registry));
		registry.register(DocumentField.class, new FieldWriter(registry));
		// In this registry DBRef uses DBRefJsonWriter while BsonDbPointer uses DBRefWriter, so the
		// two reference types are written by different writers.
		registry.register(DBRef.class, new DBRefJsonWriter(registry));
		registry.register(BsonDbPointer.class, new DBRefWriter(registry));
		// ObjectId is written through StringWriter, the same writer registered for String.
		registry.register(ObjectId.class, new StringWriter());
		registry.register(Pattern.class, new PatternWriter());
		registry.register(BsonRegularExpression.class, new PatternWriter());
		
		// A double quote opens and closes each date; the same quote pair is given to the Symbol
		// writer through PrefixOptions below.
		DateQuoteStyle dateQuoteStyle = DateQuoteStyle.of("\"", "\"");
		registry.register(Date.class, new JavaDateWriter(dateQuoteStyle));
		// One TimestampOptions instance is shared by both timestamp types, so BSONTimestamp and
		// BsonTimestamp are formatted alike.
		TimestampOptions timestampOptions = TimestampOptions.create();
		registry.register(BSONTimestamp.class, new TimestampWriter(timestampOptions));
		registry.register(BsonTimestamp.class, new TimestampWriter(timestampOptions));
		registry.register(Binary.class, new BinaryWriter());
		registry.register(byte[].class, new BinaryWriter());
		registry.register(MaxKey.class, new MaxKeyJsonWriter());
		registry.register(MinKey.class, new MinKeyJsonWriter());
		PrefixOptions prefixOptions = PrefixOptions.of("\"", "\"");
		registry.register(Symbol.class, new PrefixedValueWriter(prefixOptions));
		
		registry.register(Decimal128.class, new PlainDecimal128Writer());
		registry.register(Integer.class, new ToStringWriter());
		registry.register(Long.class, new ToStringWriter());
		registry.register(String.class, new StringWriter());
		registry.register(Code.class, new JsCodeWriter());
		registry.register(CodeWScope.class, new CodeWithScopeJsWriter(registry));
		registry.register(CodeWithScope.class, new CodeWithScopeJsWriter(registry));
		registry.register(Double.class, new PlainDoubleWriter());
		registry.register(Float.class, new FloatWriter());
		registry.register(Boolean.class, new ToStringWriter());
		// UndefinedStyle.NULL is passed in here, while the other registries build
		// BsonUndefinedWriter with no style or use UndefinedWriter.
		registry.register(BsonUndefined.class, new BsonUndefinedWriter(UndefinedStyle.NULL));
		
		return registry;
	}
	
	/**
	 * Legacy tracker settings and the same non-indented container writers as createLegacyRegistry,
	 * combined with exactly the scalar writers of createRegistryWithMode. These include
	 * DBRefWriter, ObjectIdWriter, Decimal128ShellWriter, NumberIntWriter and LongValueWriter.
	 * There is no array field name mode, since CodeScopeNodeWriter takes none.
	 */
	public static JsonWriter createCanonicalRegistry()
	{
		WriterRegistry registry = new WriterRegistry();
		
		registry.setSettings(TrackerFactory.createLegacy());
		
		registry.register(Map.class, new MapWriter(registry));
		registry.register(List.class, new ListWriter(registry));
		registry.register(ArrayDocument.class, new ValueOnlyWriter(registry));
		registry.register(CompletionResult.class, new CompletionResultWriter(registry));
		registry.register(ArrayField.class, new InlineArrayWriter(registry));
		registry.register(CodeScopeNode.class, new CodeScopeNodeWriter(registry));
		registry.register(DocumentField.class, new FieldWriter(registry));
		registry.register(DBRef.class, new DBRefWriter(registry));
		registry.register(BsonDbPointer.class, new DBRefWriter(registry));
		registry.register(ObjectId.class, new ObjectIdWriter());
		
		registry.register(Pattern.class, new RegexLiteralWriter());
		registry.register(BsonRegularExpression.class, new RegexLiteralWriter());
		
		registry.register(Date.class, new JavaDateWriter());
		registry.register(BSONTimestamp.class, new TimestampWriter());
		registry.register(BsonTimestamp.class, new TimestampWriter());
		registry.register(Binary.class, new BinaryDataWriter());
		registry.register(byte[].class, new BinaryDataWriter());
		
		registry.register(MaxKey.class, new MaxKeyWriter());
		registry.register(MinKey.class, new MinKeyValueWriter());
		registry.register(Symbol.class, new PrefixedValueWriter());
		
		registry.register(Decimal128.class, new Decimal128ShellWriter());
		registry.register(Integer.class, new NumberIntWriter());
		registry.register(Long.class, new LongValueWriter());
		registry.register(String.class, new StringWriter());
		registry.register(Code.class, new CodeWriter());
		registry.register(CodeWScope.class, new CodeWithScopeWriter(registry));
		registry.register(CodeWithScope.class, new CodeWithScopeWriter(registry));
		registry.register(Double.class, new NumberWriter());
		registry.register(Float.class, new FloatWriter());
		registry.register(Boolean.class, new ToStringWriter());
		registry.register(BsonUndefined.class, new BsonUndefinedWriter());
	
		return registry;
	}
	
	/**
	 * Legacy tracker settings with a mix of container writers: IndentedMapWriter for maps but
	 * ListWriter for lists, and SubDocumentWriter with no array field name mode. Scalars largely
	 * follow createLegacyRegistry, but binary data uses BinaryDataWriter and symbols use
	 * PrefixedValueWriter. Code uses the call-style CodeCallWriter and CodeWScopeWriter, and
	 * Integer always goes through IntegerWriter.
	 */
	public static JsonWriter createShellRegistry()
	{
		WriterRegistry registry = new WriterRegistry();
		
		registry.setSettings(TrackerFactory.createLegacy());
		
		registry.register(Map.class, new IndentedMapWriter(registry));
		registry.register(List.class, new ListWriter(registry));
		registry.register(ArrayDocument.class, new ValueOnlyWriter(registry));
		registry.register(CompletionResult.class, new CompletionResultWriter(registry));
		registry.register(ArrayField.class, new InlineArrayWriter(registry));
		registry.register(CodeScopeNode.class, new SubDocumentWriter(registry));
		registry.register(DocumentField.class, new FieldWriter(registry));
		
		registry.register(DBRef.class, new DBRefJsonWriter(registry));
		registry.register(BsonDbPointer.class, new DBRefJsonWriter(registry));
		registry.register(ObjectId.class, new ObjectIdJsonWriter());
		
		registry.register(Pattern.class, new PatternWriter());
		registry.register(BsonRegularExpression.class, new PatternWriter());
		
		registry.register(Date.class, new DateWriter());
		
		registry.register(BSONTimestamp.class, new ExtendedTimestampWriter());
		registry.register(BsonTimestamp.class, new ExtendedTimestampWriter());
		
		registry.register(Binary.class, new BinaryDataWriter());
		registry.register(byte[].class, new BinaryDataWriter());
		
		registry.register(MaxKey.class, new MaxKeyJsonWriter());
		registry.register(MinKey.class, new MinKeyJsonWriter());
		registry.register(Symbol.class, new PrefixedValueWriter());
		
		registry.register(Decimal128.class, new Decimal128StrictWriter());
		registry.register(Long.class, new LongJsonWriter());
		registry.register(String.class, new StringWriter());
		registry.register(Code.class, new CodeCallWriter());
		registry.register(CodeWScope.class, new CodeWScopeWriter(registry));
		registry.register(CodeWithScope.class, new CodeWScopeWriter(registry));
		
		registry.register(Integer.class, new IntegerWriter());
		
		registry.register(Double.class, new ToStringWriter());
		registry.register(Float.class, new ToStringWriter());
		registry.register(Boolean.class, new ToStringWriter());
		registry.register(BsonUndefined.class, new UndefinedWriter());
	
		return registry;
	}
}

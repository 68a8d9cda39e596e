/*
 * Checks StatementTranslator.translate, which parses SQL text into a Query. A plain SELECT becomes
 * a find, with a filter, projection, sort, limit and offset. GROUP BY, HAVING, DISTINCT and JOIN
 * become an aggregation pipeline. Statements the translator refuses throw TranslationException.
 * The last test runs a translated pipeline against a MongoServer to show that the stages work
 * there as well as matching text.
 */
package t3.utils.sql.translate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import de.bwaldvogel.mongo.MongoServer;
import standin.MongoStandIn;

class StatementTranslatorTest {

    /**
     * Joins the JSON of each stage with commas, giving an empty string for an empty pipeline, so
     * one string comparison covers the whole stage list and its order.
     */
    private static String json(List<Document> pipeline) {
        return pipeline.stream().map(Document::toJson).reduce((a, b) -> a + "," + b).orElse("");
    }

    @Test
    void selectBecomesFind() {
        Query q = StatementTranslator.translate("SELECT name, age FROM people WHERE age >= 18 AND (city = 'Oslo' OR name LIKE 'a%') ORDER BY age DESC, name LIMIT 5 OFFSET 10", "t");
        assertFalse(q.isAggregation());
        assertEquals("people", q.getCollectionName());
        // LIKE 'a%' becomes a case-insensitive, anchored regex: the literal a is quoted with \Q
        // and \E and % turns into .*.
        assertEquals("{\"$and\": [{\"age\": {\"$gte\": 18}}, {\"$or\": [{\"city\": {\"$eq\": \"Oslo\"}}, {\"name\": {\"$regularExpression\": {\"pattern\": \"^\\\\Qa\\\\E.*$\", \"options\": \"i\"}}}]}]}", q.getFilterDocument().toJson());
        // Each selected column is included with 1 and _id is excluded with 0.
        assertEquals(new Document("name", 1).append("age", 1).append("_id", 0), q.getProjection());
        // DESC maps to -1; a column with no direction, like name, sorts ascending with 1.
        assertEquals(new Document("age", -1).append("name", 1), q.getSort());
        assertEquals(5L, q.getLimit());
        assertEquals(10L, q.getOffset());
    }

    @Test
    void groupByHavingDistinctAndJoinBecomeAggregations() {
        Query q = StatementTranslator.translate("select dept, count(*) as n, sum(pay) from staff where pay > 0 group by dept having count(*) > 1 and dept <> 'x' order by n desc limit 3", "t");
        assertTrue(q.isAggregation());
        // WHERE runs as $match before $group. HAVING runs as a second $match on the group's
        // output: aggregates by their text and keys through _id.dept. $project then applies
        // aliases (n from COUNT(*)), and ORDER BY n works because it comes after the project.
        assertEquals("{\"$match\": {\"pay\": {\"$gt\": 0}}},"
            + "{\"$group\": {\"_id\": {\"dept\": \"$dept\"}, \"COUNT(*)\": {\"$sum\": 1}, \"SUM(pay)\": {\"$sum\": \"$pay\"}}},"
            + "{\"$match\": {\"$and\": [{\"COUNT(*)\": {\"$gt\": 1}}, {\"_id.dept\": {\"$ne\": \"x\"}}]}},"
            + "{\"$project\": {\"_id\": 0, \"dept\": \"$_id.dept\", \"n\": \"$COUNT(*)\", \"SUM(pay)\": \"$SUM(pay)\"}},"
            + "{\"$sort\": {\"n\": -1}},{\"$limit\": 3}", json(q.getPipeline()));

        q = StatementTranslator.translate("SELECT DISTINCT city FROM people", "t");
        // DISTINCT is a $group keyed on the selected columns, with no accumulators, followed by a
        // project that lifts the keys out of _id.
        assertEquals("{\"$group\": {\"_id\": {\"city\": \"$city\"}}},{\"$project\": {\"_id\": 0, \"city\": \"$_id.city\"}}", json(q.getPipeline()));

        q = StatementTranslator.translate("SELECT o.item, c.name FROM orders o LEFT JOIN customers c ON o.cust = c._id WHERE c.name = 'Ann'", "t");
        // LEFT JOIN becomes $lookup into an array named after the alias c. The $unwind keeps
        // orders with no match. Base-table columns lose their prefix (o.item to item) and joined
        // ones become c_name.
        assertEquals("{\"$lookup\": {\"from\": \"customers\", \"localField\": \"cust\", \"foreignField\": \"_id\", \"as\": \"c\"}},"
            + "{\"$unwind\": {\"path\": \"$c\", \"preserveNullAndEmptyArrays\": true}},"
            + "{\"$match\": {\"c.name\": {\"$eq\": \"Ann\"}}},"
            + "{\"$project\": {\"item\": \"$item\", \"c_name\": \"$c.name\", \"_id\": 0}}", json(q.getPipeline()));
    }

    @Test
    void refusedStatementsAndClauses() {
        assertEquals("DELETE statements are not supported", assertThrows(TranslationException.class, () -> StatementTranslator.translate("DELETE FROM t WHERE a = 1", "t")).getMessage());
        assertEquals("Compound SELECT statements are not supported", assertThrows(TranslationException.class, () -> StatementTranslator.translate("SELECT a FROM t UNION SELECT a FROM u", "t")).getMessage());
        // An aggregate mixed with a plain column and no GROUP BY is refused, as is a join
        // condition that compares a column with a constant.
        assertThrows(TranslationException.class, () -> StatementTranslator.translate("SELECT a, COUNT(*) FROM t", "t"));
        assertThrows(TranslationException.class, () -> StatementTranslator.translate("SELECT * FROM a JOIN b ON a.x = 1", "t"));
    }

    @Test
    void runsAgainstTheServer() {
        MongoServer server = MongoStandIn.start(0);
        InetSocketAddress address = server.getLocalAddress();
        try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + address.getPort())) {
            MongoDatabase db = client.getDatabase("shop");
            db.getCollection("staff").insertMany(List.of(new Document("dept", "a").append("pay", 10), new Document("dept", "a").append("pay", 5), new Document("dept", "b").append("pay", 7)));
            // Trace: dept a sums 10 and 5 to 15, which passes HAVING > 8; dept b sums to 7 and is
            // dropped; the sum comes out under its alias total.
            Query q = StatementTranslator.translate("SELECT dept, SUM(pay) AS total FROM staff GROUP BY dept HAVING SUM(pay) > 8 ORDER BY dept", "shop");
            List<Document> docs = db.getCollection(q.getCollectionName()).aggregate(q.getPipeline()).into(new ArrayList<>());
            assertEquals(List.of(new Document("dept", "a").append("total", 15)), docs);
        } finally {
            // In finally so the server stops even when an assertion fails.
            server.shutdownNow();
        }
    }
}

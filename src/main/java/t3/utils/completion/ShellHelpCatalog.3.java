package t3.utils.completion;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import t3.utils.CompletionEntry;

public class ShellHelpCatalog
{
    // Relative date/time hashtags offered for completion, each with its help text
    public static final ImmutableList timeHashtags = ImmutableList.of(
                    new CompletionEntry("#nexthour", "hashtag", helpDocument("Within the next hour.")),
                    new CompletionEntry("#lasthour", "hashtag", helpDocument("Within the last hour.")),
                    new CompletionEntry("#nextminute", "hashtag", helpDocument("Within the next minute.")),
                    new CompletionEntry("#lastminute", "hashtag", helpDocument("Within the last minute.")),
                    new CompletionEntry("#uptonow", "hashtag", helpDocument("Any time before now (in the past).")),
                    new CompletionEntry("#fromnow", "hashtag", helpDocument("Any time from now (in the future).")),
                    new CompletionEntry("#aftertoday", "hashtag", helpDocument("Any time after today.")),
                    new CompletionEntry("#beforetoday", "hashtag", helpDocument("Any time before today.")),
                    new CompletionEntry("#today", "hashtag", helpDocument("Any time today.")),
                    new CompletionEntry("#tomorrow", "hashtag", helpDocument("Any time tomorrow.")),
                    new CompletionEntry("#yesterday", "hashtag", helpDocument("Any time yesterday.")),
                    new CompletionEntry("#lastweek", "hashtag", helpDocument("The last seven days.")),
                    new CompletionEntry[] { new CompletionEntry("#lastcalweek", "hashtag", helpDocument("The calendar week before the current calendar week.")), new CompletionEntry("#nextweek", "hashtag", helpDocument("The next week (the rest of today plus the next 7 calendar days).")), new CompletionEntry("#nextcalweek", "hashtag", helpDocument("The next calendar week following the current calendar week.")), new CompletionEntry("#thisweek", "hashtag", helpDocument("The current calendar week (Monday to Sunday).")), new CompletionEntry("#thiscalweek", "hashtag", helpDocument("The current calendar week (Monday to Sunday)."))
                    , new CompletionEntry("#lastmonth", "hashtag", helpDocument("The last month leading up to and including the start of today until now.")), new CompletionEntry("#lastcalmonth", "hashtag", helpDocument("The last calendar month before the current month.")), new CompletionEntry("#nextmonth", "hashtag", helpDocument("The next month from today including the rest of today.")), new CompletionEntry("#nextcalmonth", "hashtag", helpDocument("The next calendar month following the current month.")), new CompletionEntry("#thismonth", "hashtag", helpDocument("The current calendar month.")), new CompletionEntry("#thiscalmonth", "hashtag", helpDocument("The current calendar month."))
                    , new CompletionEntry("#lastyear", "hashtag", helpDocument("The last year up to and including the start of today until now.")), new CompletionEntry("#lastcalyear", "hashtag", helpDocument("The last calendar year before this year.")), new CompletionEntry("#nextyear", "hashtag", helpDocument("The next year from now including the rest of today.")), new CompletionEntry("#nextcalyear", "hashtag", helpDocument("The next calendar year after this year.")), new CompletionEntry("#thisyear", "hashtag", helpDocument("The current calendar year.")), new CompletionEntry("#thiscalyear", "hashtag", helpDocument("The current calendar year.")) });

    /** Maps a shell object type to its methods and the types each method's result has */
    public static final ImmutableMap shellCompletionTree = ImmutableMap.builder()
        .put("collection", ImmutableMap.builder()
             .put("find", ImmutableSet.of("query-cursor", "prettyable"))
             .put("aggregate", ImmutableSet.of("command-cursor", "prettyable"))
             .put("explain", ImmutableSet.of("collection_explain"))
             .put("getPlanCache", ImmutableSet.of("planCache"))
             .put("initializeOrderedBulkOp", ImmutableSet.of("bulk"))
             .put("initializeUnorderedBulkOp", ImmutableSet.of("bulk"))
             .build())
        .put("query-cursor", ImmutableMap.builder()
             .put("_addSpecial", ImmutableSet.of("query-cursor", "prettyable"))
             .put("addOption", ImmutableSet.of("query-cursor", "prettyable"))
             .put("batchSize", ImmutableSet.of("query-cursor", "prettyable"))
             .put("collation", ImmutableSet.of("query-cursor", "prettyable"))
             .put("hint", ImmutableSet.of("query-cursor", "prettyable"))
             .put("limit", ImmutableSet.of("query-cursor", "prettyable"))
             .put("max", ImmutableSet.of("query-cursor", "prettyable"))
             .put("maxScan", ImmutableSet.of("query-cursor", "prettyable"))
             .put("maxTimeMS", ImmutableSet.of("query-cursor", "prettyable"))
             .put("min", ImmutableSet.of("query-cursor", "prettyable"))
             .put("noCursorTimeout", ImmutableSet.of("query-cursor", "prettyable"))
             .put("readConcern", ImmutableSet.of("query-cursor", "prettyable"))
             .put("readPref", ImmutableSet.of("query-cursor", "prettyable"))
             .put("returnKey", ImmutableSet.of("query-cursor", "prettyable"))
             .put("showDiskLoc", ImmutableSet.of("query-cursor", "prettyable"))
             .put("showRecordId", ImmutableSet.of("query-cursor", "prettyable"))
             .put("skip", ImmutableSet.of("query-cursor", "prettyable"))
             .put("snapshot", ImmutableSet.of("query-cursor", "prettyable"))
             .put("sort", ImmutableSet.of("query-cursor", "prettyable"))
             .put("pretty", ImmutableSet.of("query-cursor", "prettyable"))
             .put("tailable", ImmutableSet.of("query-cursor", "prettyable"))
             .put("allowPartialResults", ImmutableSet.of("query-cursor", "prettyable"))
             .put("allowDiskUse", ImmutableSet.of("query-cursor", "prettyable"))
             .build())
        .put("bulk", ImmutableMap.builder()
             .put("find", ImmutableSet.of("bulk_find"))
             .build())
        .put("bulk_find", ImmutableMap.builder()
             .put("upsert", ImmutableSet.of("bulk_find_upsert"))
             .build())
        .put("database", ImmutableMap.builder()
             .put("getMongo", ImmutableSet.of("connection"))
             .put("getSiblingDB", ImmutableSet.of("database"))
             .put("getSisterDB", ImmutableSet.of("database"))
             .put("getCollection", ImmutableSet.of("collection"))
             .build())
        .put("connection", ImmutableMap.builder()
             .put("getDB", ImmutableSet.of("database"))
             .build())
        .build();
}

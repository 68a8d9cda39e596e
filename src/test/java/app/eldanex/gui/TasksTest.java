/*
 * Checks how script tasks are stored and run, and how script jobs are read from maps. The first
 * test builds a one-unit script job aimed at the shop database of an in-process MongoDB server. It
 * turns the job into a task through TaskList, saves it to a JSON file, loads it back, runs the
 * loaded copy and reads the unit's output file. The second test checks that a job map holding no
 * version still yields its job id.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.junit.jupiter.api.Test;

import app.utils.connman.ConnectionManager;
import de.bwaldvogel.mongo.MongoServer;
import standin.MongoStandIn;
import t3.eldanex.gui.model.ScriptJob;
import t3.eldanex.gui.model.ScriptJobUnit;
import t3.eldanex.gui.model.ScriptTarget;
import t3.tasks.model.TaskType;
import t3.utils.export.OutputFolder;
import t3.utils.export.source.DatabaseNode;
import t3.utils.tasks.Task;
import t3.utils.tasks.TaskList;

class TasksTest {

	/** An IntelliShell script task saved to a file, loaded back and run: mongosh's output lands in the unit's file. */
	@Test
	void scriptTaskSavedLoadedAndRunWritesItsOutput() throws Exception {
		Class.forName(AppWindowActions.class.getName()); // registers the runs of the task types
		MongoServer server = MongoStandIn.start(0);
		ConnectionManager manager = new ConnectionManager(ConnectionTreeControllerTest.entry("Tasks", server.getLocalAddress().getPort()));
		try {
			manager.connect();
			manager.getDatabase("shop").getCollection("items").insertMany(List.of(new Document("n", 1), new Document("n", 2)));
			Path folder = Files.createTempDirectory("tasks");
			// The unit names its database by the connection's id and name, so the run must find
			// that connection again.
			ScriptJobUnit unit = ScriptJobUnit.create(null, new DatabaseNode(manager.getItemInfo().getId(), "Tasks", "shop", null));
			unit.setScript("print('count=' + db.items.countDocuments())");
			unit.setUnitNumber(1);
			// The output goes to the temporary folder; the file checked below is named after the
			// connection and the database, joined by an underscore.
			unit.setTarget(new ScriptTarget(new OutputFolder(folder.toString())));
			ScriptJob job = new ScriptJob(java.util.UUID.randomUUID());
			job.setUnits(List.of(unit));

			// job.toMap() is the form that the task keeps and saves.
			Task made = TaskList.getInstance().create(TaskType.INTELLISHELL_SCRIPT, "Count items", job.toMap());
			Path file = folder.resolve("count.json");
			TaskList.save(made, file);
			// The loaded task, not the one just made, is run, so the run depends only on what
			// survived the file.
			Task loaded = TaskList.getInstance().load(file);
			loaded.run();

			// The task's message is shown as the failure text if the status is not DONE.
			assertEquals(Task.Status.DONE, loaded.getStatus(), loaded.getMessage());
			Path output = folder.resolve("Tasks_shop.txt");
			// Two documents were inserted, so the script prints count=2.
			assertTrue(Files.readString(output).contains("count=2"), Files.readString(output));
			// The loaded task is also in the shared task list.
			assertTrue(TaskList.getInstance().getTasks().contains(loaded));
		} finally {
			manager.close();
			server.shutdownNow();
		}
	}

	/** A stored job from before its map held a version keeps its id. */
	@Test
	void scriptJobWithoutVersionKeepsItsId() {
		java.util.UUID id = java.util.UUID.randomUUID();
		// The map holds only jobId and an empty unit list.
		assertEquals(id, new ScriptJob(Map.of("jobId", id, "intelliShellScriptJobUnits", List.of())).getJobId());
	}
}

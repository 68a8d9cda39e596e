package t3.eldanex.gui.model;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.pmw.tinylog.Logger;

import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;
import app.utils.connman.ServerRegistry;
import t3.core.ConnectionRegistry;
import t3.utils.shell.MongoShell;

/**
 * Runs an IntelliShell script job: each unit's script goes through mongosh against its connection
 * and database, and what the shell prints is written to the unit's file in its target.
 */
public final class ScriptJobRunner {
	private ScriptJobRunner() {
	}

	/** Runs every unit in turn; answers the files written. A unit that cannot run stops the job. */
	public static List<Path> run(ScriptJob job) {
		List<Path> files = new ArrayList<>();
		for (ScriptJobUnit unit : job.getUnits()) {
			if (!unit.hasSource() || unit.getTarget() == null)
				throw new IllegalStateException("Unit " + unit.getUnitNumber() + " has no source or no target file");
			ConnectionManager connection = connectionOf(unit);
			Path file = unit.processPath(unit.getTarget().getContainer().resolve(unit.getLabelProvider().getPath(), unit.getFileExtension()));
			try {
				Files.createDirectories(file.getParent());
				try (OutputStream out = Files.newOutputStream(file)) {
					int code = MongoShell.run(connection, unit.getSource().getDatabase(), unit.getScript(), out);
					Logger.info("Script unit {} on {} ended with exit code {}: {}", unit.getUnitNumber(), unit.getLabelProvider().getPath(), code, file);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IllegalStateException("Interrupted", e);
			}
			files.add(file);
		}
		return files;
	}

	/** The open connection of the unit's saved connection, else the saved connection itself (mongosh connects on its own). */
	static ConnectionManager connectionOf(ScriptJobUnit unit) {
		for (ConnectionManager manager : ConnectionRegistry.getInstance().getManagers())
			if (manager.getItemInfo().getId().equals(unit.getConnectionId()))
				return manager;
		ConnectionEntry entry = (ConnectionEntry) ServerRegistry.getInstance().findById(unit.getConnectionId());
		if (entry == null)
			throw new IllegalStateException("The connection of " + unit.getLabelProvider().getPath() + " is not saved anymore");
		return new ConnectionManager(entry);
	}
}

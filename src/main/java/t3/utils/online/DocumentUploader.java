package t3.utils.online;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.pmw.tinylog.Logger;

import t3.utils.ResourcePaths;

/**
 * Hands a report to the report server. That server is not part of this build: the report is
 * written to the settings folder's "error-reports" folder instead, and its path to the log.
 */
public final class DocumentUploader {
    private DocumentUploader() {
    }

    /** Writes the document; the file name tells the time it was written. */
    public static Path post(String document, String url) throws IOException {
        Path folder = Files.createDirectories(ResourcePaths.resolveSettingsFile("error-reports"));
        Path file = folder.resolve("report-" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS")) + ".json");
        Files.writeString(file, document, StandardCharsets.UTF_8);
        Logger.info("Report for " + url + " written to " + file);
        return file;
    }
}

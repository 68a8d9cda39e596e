package t3.utils.online;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import javax.net.ssl.SSLException;

import t3.utils.ssl.SecureConnectionException;

/** Hands a JSON document to a server: an HTTP POST of its text (HTTPS where the address says so). */
public final class DocumentUploader {
    private DocumentUploader() {
    }

    /**
     * Posts the document to the address. An unreachable server or an answer other than 2xx is an
     * IOException; a failed secure connection is a {@link SecureConnectionException}.
     */
    public static void post(String document, String url) throws IOException {
        HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(20))
                .header("Content-Type", "application/json; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(document)).build();
        HttpResponse<String> response;
        try {
            response = client.send(request, HttpResponse.BodyHandlers.ofString());
        } catch (SSLException e) {
            throw new SecureConnectionException("No secure connection to " + url, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while posting to " + url, e);
        }
        if (response.statusCode() / 100 != 2)
            throw new IOException(url + " answered " + response.statusCode() + ": " + response.body());
    }
}

/*
 * Runnable that, when run, posts a prepared document to the error server URL. It logs IOException
 * and SSL connection failures and does not rethrow them, so run does not throw either kind.
 */
package t3.common.license;

import java.io.IOException;

import org.pmw.tinylog.Logger;

import t3.utils.DocLinks;

class ErrorReportPoster implements Runnable {
    final String document;
    final LicenseDetails details;

    ErrorReportPoster(LicenseDetails details, String document) {
        this.details = details;
        this.document = document;
    }

    @Override
    public void run() {
        try {
            t3.utils.online.DocumentUploader.post(document, DocLinks.ERROR_SERVER.getUrl());
        } catch (IOException e) {
            Logger.error("Could not post document to error server\n" + e);
        } catch (t3.utils.ssl.SecureConnectionException sslError) {
            Logger.error("Could not post document due to SSL error\n" + sslError);
        }
    }
}

package t3.common.license;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.GsonBuilder;

import t3.utils.Callbacks;

/**
 * The report of an error that ended the program: the version, the licence in force with its
 * fields ({@link LicenseFieldsFiller}) and the stack trace, handed to {@link ErrorReportPoster}.
 */
public final class CrashReport {
    private CrashReport() {
    }

    /** Builds the report and posts it before returning. */
    public static void send(Throwable error) {
        License license = new AppLicenseManager().getEffectiveLicense();
        LicenseDetails details = new LicenseDetails();
        license.accept(new LicenseFieldsFiller(details));
        new ErrorReportPoster(details, toDocument(error, license, details)).run();
    }

    static String toDocument(Throwable error, License license, LicenseDetails details) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("appVersion", Callbacks.getAppVersion().getVersionString());
        report.put("appEdition", Callbacks.getInstance().getEdition().getFullAppName());
        report.put("edition", license.toCrashReportEditionFieldText());
        report.put("licenseStatus", license.getStatus().getLicenseStatus());
        report.put("license", details);
        report.put("error", String.valueOf(error));
        report.put("stackTrace", trace.toString());
        return new GsonBuilder().setPrettyPrinting().setDateFormat("yyyy-MM-dd").serializeNulls().create().toJson(report);
    }
}

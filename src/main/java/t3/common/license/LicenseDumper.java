/*
 * Builds a multi-line text report of the licensing state. It covers the current manager's
 * effective, standalone, account and trial licenses, then for each edition a legacy
 * LicenseManager's effective, registered and trial licenses. dumpLicense prints each license's
 * status, title, editions and name, then passes it to LicenseDumpVisitor for type-specific fields.
 * All lines collect in one StringBuilder, each ending with a newline.
 */
package t3.common.license;

import java.util.function.Consumer;
import java.util.stream.Collectors;

import t3.utils.Callbacks;
import t3.utils.Edition;

public class LicenseDumper {
    public static String dump() {
        AppLicenseManager manager = new AppLicenseManager();

        StringBuilder result = new StringBuilder();
        // Appends a newline after every line, so a header that starts with "\n" is preceded by a
        // blank line.
        Consumer<String> output = s -> result.append( s + "\n");

        output.accept(">>>>>>>>>>>>>>>>>>> BEGIN LICENSE DUMP");

        output.accept("App-Version: " + Callbacks.getAppVersion().getVersionString());

        output.accept(">>>>> Effective License");
        dumpLicense(output, manager.getEffectiveLicense());

        output.accept("\n>>>>> Standalone License");
        dumpLicense(output, manager.getStandaloneLicense());

        output.accept("\n>>>>> Account-Based License");
        dumpLicense(output, manager.getAccountLicense());

        output.accept("\n>>>>> Trial License");
        dumpLicense(output, manager.getTrialLicense());


        for (Edition edition : Edition.values()) {
            // Each edition gets a fresh legacy manager on the current version window, so the
            // number of legacy sections equals the number of Edition values.
            LicenseManager legacyManager = new LicenseManager(edition);
            output.accept("################## LEGACY Manager for \"" + edition + "\"");

            output.accept(">>>>> LEGACY Effective License");
            dumpLicense(output, legacyManager.getEffectiveLicense());

            output.accept("\n>>>>> LEGACY Registered License");
            dumpLicense(output, legacyManager.getStandaloneLicense());

            output.accept("\n>>>>> LEGACY Trial License");
            dumpLicense(output, legacyManager.getTrialLicense());
        }

        output.accept("<<<<<<<<<<<<<<<<<<< END LICENSE DUMP");

        return result.toString();
    }

    private static void dumpLicense(Consumer<String> output, License license) {
        LicenseState status = license.getStatus();
        output.accept("License Status: " + status.getLicenseStatus());
        output.accept("Title:          " + status.getTitle());
        output.accept("License Information:");
        // Full app names are joined with ", ", and an empty edition set leaves nothing after the
        // label.
        output.accept("       > Editions :   " + String.join(", ", license.getEditions().stream().map(e->e.getFullAppName()).collect(Collectors.toList()).toArray(new String[0])));
        output.accept("       > Name:        " + license.getName());
        license.accept(createVisitor(output));
    }

    private static LicenseVisitor<?> createVisitor(Consumer o) {
        return new LicenseDumpVisitor(o);
    }
}

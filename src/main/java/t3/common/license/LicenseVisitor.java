/*
 * Double-dispatch interface with one overload per license type, seven in all. A license's accept
 * calls the overload for its own concrete type, as CommunityLicense does, so implementations can
 * handle each type without instanceof checks.
 */
package t3.common.license;

public interface LicenseVisitor<T> {
    T visit(t3.common.license.local.LocalLicense localLicense);
    T visit(t3.common.license.account.AccountLicense timedLocalLicense);
    T visit(t3.common.license.account.AccountLicenseVariant accountLicenseVariant);
    T visit(t3.common.license.trial.TrialLicense trial);
    T visit(t3.common.license.hosted.HostedLicense hosted);
    T visit(NoLicense noLicense);
    T visit(CommunityLicense robo);
}

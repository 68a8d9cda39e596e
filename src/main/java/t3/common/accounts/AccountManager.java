package t3.common.accounts;

import t3.common.license.account.AccountLicense;
import t3.common.license.account.UsageToken;

/**
 * Stand-in for the sign-in service, which is not part of this build: no account is ever signed in,
 * so there are no account details and no usage token.
 */
public enum AccountManager {
    INSTANCE;

    /** The signed-in account's licence; always null, as no one is signed in. */
    public AccountLicense getAccountDetails() {
        return null;
    }

    public UsageToken getUsageToken() {
        return UsageToken.NONE;
    }
}

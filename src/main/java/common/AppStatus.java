package common;

/**
 * Process-wide result of the plaza account check (/v2/plaza/check-account): ret 13021 restricts
 * the account, with the server's message; a later successful check lifts it.
 */
public final class AppStatus {

    public static volatile boolean accountRestricted;
    public static volatile String restrictedMessage;

    private AppStatus() {
    }
}

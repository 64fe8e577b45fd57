/*
 * Abstracts a yes-or-no test of whether a numeric id is blacklisted.
 */
package app.config;

public interface BlacklistChecker {
    boolean isBlacklisted(long id);
}

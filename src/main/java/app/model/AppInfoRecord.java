package app.model;

/**
 * Stored state of one package: status "1" means enabled.
 */
public class AppInfoRecord {
    public final String packageName;
    public final String status;

    public AppInfoRecord(String packageName, String status) {
        this.packageName = packageName;
        this.status = status;
    }
}

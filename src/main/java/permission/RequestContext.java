package permission;

/**
 * Lets a rationale go on with the request it explains.
 */
public interface RequestContext {

    void execute();
}

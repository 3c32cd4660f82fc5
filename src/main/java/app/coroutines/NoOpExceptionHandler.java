/*
 * A PermissionRemovalAction variant whose handleException always returns false; its constructor
 * passes the given action to the parent.
 */
package app.coroutines;

public final class NoOpExceptionHandler extends PermissionRemovalAction {
    @Override
    public final boolean handleException(Throwable th) {
        return false;
    }

    public NoOpExceptionHandler(SiteBlockerAction siteBlockerAction) {
        super(siteBlockerAction);
    }
}

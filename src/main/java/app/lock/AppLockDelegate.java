package app.lock;

/**
 * Holds the app's LockManager in delegate; the shared instance is created on first use and App
 * stores the manager in it.
 */
public class AppLockDelegate {
    public static volatile AppLockDelegate instance;
    public Object delegate;

    /**
     * This is a lazily created shared instance whose delegate stays null until it is assigned. The
     * pin pad casts that delegate to LockManager.
     */
    public static AppLockDelegate getInstance() {
        synchronized (AppLockDelegate.class) {
            if (instance == null) {
                instance = new AppLockDelegate();
            }
        }
        return instance;
    }

    public Object getDelegate() {
        return this.delegate;
    }

    public AppLockDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public AppLockDelegate() {
    }
}

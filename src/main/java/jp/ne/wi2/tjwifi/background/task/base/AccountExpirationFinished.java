package jp.ne.wi2.tjwifi.background.task.base;

/** Observer interface for notification of finished account expiration. */
public interface AccountExpirationFinished {
    /** Listener implementation method, for notification account expiration finished.  */
    void onAccountExpirationFinished();
}

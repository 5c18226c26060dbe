package jp.ne.wi2.tjwifi.background.task.base;

/**
 * Only some hook interfaces extend this, so isRunning is required only of their implementers.
 */
public interface Task {
    /**
     * バックグランドタスクが稼働中か否か.
     *
     * @return 稼働している場合 true、それ以外の場合 false。
     */
    boolean isRunning();

}

/*
 * Declares one callback that receives the Location that was logged; implementers must also supply
 * isRunning from Task.
 */
package jp.ne.wi2.tjwifi.background.task.base;

import android.location.Location;

public interface LocationLogRegistered extends Task {

    /**
     * コールバック。
     * ロケーションデータ変化時.
     *
     * @param location 位置情報
     */
    void onLocationLogRegistered(Location location);
}

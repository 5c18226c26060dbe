/*
 * Declares a single call, deleteAllRecords, whose boolean result reports success.
 */
package jp.ne.wi2.tjwifi.service.logic.common;

/**
 * 共通系ロジッククラス
 */
public interface CommonLogic {

    boolean deleteAllRecords();
}

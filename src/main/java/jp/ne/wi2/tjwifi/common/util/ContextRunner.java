package jp.ne.wi2.tjwifi.common.util;

/**
 * コンテキスト中で実行されるAction.
 */
public interface ContextRunner<T> {

    /**
     * コンテキスト中で実行する。ロジック.
     * @return 実行結果
     */
    T run();

}

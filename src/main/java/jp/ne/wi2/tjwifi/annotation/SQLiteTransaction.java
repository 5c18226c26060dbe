/*
 * Marks a method so that TransactionAspect runs it inside a SQLite transaction on the named
 * database, using an exclusive transaction unless told otherwise.
 */
package jp.ne.wi2.tjwifi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SQLiteのトランザクション処理用アノテーション
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SQLiteTransaction {
    /**
     * 対象DBを表すEnum
     */
    enum DbName {
        COMMUNICATION,
        CONTENTS,
        HISTORY_LOG,
        OTHER,
        PROCESS,
        TJWIFI,
        WIFI_MAP,
    }
    DbName dbName();
    /**
     * When false, the aspect opens a non-exclusive transaction instead of an exclusive one.
     */
    boolean isExclusive() default true;
}

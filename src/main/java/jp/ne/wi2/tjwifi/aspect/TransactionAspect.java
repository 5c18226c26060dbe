/*
 * Wraps every method annotated with SQLiteTransaction in a SQLite transaction on the database
 * named by the annotation. txAdvice maps the DbName to its open-helper singleton and that helper's
 * dbLockObj. It holds the lock while proceedAsExclusive or proceedAsImmutable runs the shared
 * proceed routine. proceed begins a transaction only when none is open on the connection, marks it
 * successful if the method returns normally, and ends it in a finally block. The call time is
 * logged for each call.
 */
package jp.ne.wi2.tjwifi.aspect;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.StopWatch;
import jp.ne.wi2.tjwifi.data.dao.BaseSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.CommunicationSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.ContentsSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.OtherSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.ProcessSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.WifiMapSQLiteOpenHelper;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class TransactionAspect {
    /**
     * メソッド用のPointcut定義文
     */
    @SuppressWarnings("unused")
    @Pointcut("execution(@jp.ne.wi2.tjwifi.annotation.SQLiteTransaction * *(..)) && @annotation(txAnnotation)")
    public void methodAnnotatedWithTransaction(SQLiteTransaction txAnnotation) {}

    /**
     * 排他ロック付きトランザクション用のAdvice
     */
    @SuppressWarnings("unused")
    @Around("methodAnnotatedWithTransaction(txAnnotation)")
    public Object txAdvice(ProceedingJoinPoint joinPoint, SQLiteTransaction txAnnotation) throws Throwable {
        // db and o are assigned together in each case: the helper singleton and the lock object
        // belonging to that same helper.
        BaseSQLiteOpenHelper db;
        Object o;

        switch (txAnnotation.dbName()) {
            case CONTENTS:
                db = ContentsSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
                o = ((ContentsSQLiteOpenHelper)db).dbLockObj;
                break;
            case COMMUNICATION:
                db = CommunicationSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
                o = ((CommunicationSQLiteOpenHelper)db).dbLockObj;
                break;
            case PROCESS:
                db = ProcessSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
                o = ((ProcessSQLiteOpenHelper)db).dbLockObj;
                break;
            case WIFI_MAP:
                db = WifiMapSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
                o = ((WifiMapSQLiteOpenHelper)db).dbLockObj;
                break;
            case OTHER:
                db = OtherSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
                o = ((OtherSQLiteOpenHelper)db).dbLockObj;
                break;
            // TJWIFI, HISTORY_LOG and any other value without a case reach here and fail before
            // the method body runs.
            default:
                throw new Exception("SQLiteOpenHelperが未実装なデータベースが指定されました");
        }

        // A helper whose dbLockObj is null cannot be synchronized on, so the call is rejected with
        // the same message.
        if (o == null) {
            throw new Exception("SQLiteOpenHelperが未実装なデータベースが指定されました");
        }

        // Holding the helper's lock serializes all annotated methods on one database across
        // threads. Java monitors are reentrant, so a nested annotated call on the same thread does
        // not block itself.
        synchronized (o) {
            if (txAnnotation.isExclusive()) {
                return proceedAsExclusive(joinPoint, db);
            } else {
                return proceedAsImmutable(joinPoint, db);
            }
        }
    }

    /**
     * トランザクション処理本体
     */
    private static Object proceed( ProceedingJoinPoint joinPoint, SQLiteOpenHelper sqLiteOpenHelper, Boolean isExclusive ) throws Throwable {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();

        String className = methodSignature.getDeclaringType().getSimpleName();
        String methodName = methodSignature.getName();

        String tag = className + "/" + methodName;
        StopWatch stopWatch = new StopWatch();
        SQLiteDatabase db;
        // Records whether this call opened the transaction. Only the opener marks it successful
        // and ends it, so an inner call joins the outer transaction and leaves commit or rollback
        // to it.
        boolean began = false;

        try {
            stopWatch.start();

            db = sqLiteOpenHelper.getWritableDatabase();
            // If a transaction is already active on this connection, for example from an enclosing
            // annotated method, no new one is begun.
            if (db.isOpen() && !(db.inTransaction())) {
                Log.d( tag, "[TX] =====> + BEGIN transaction. [" + db.getPath() + "][" + db.hashCode() + "][" + Thread.currentThread().getId() + "]" );
                // True leads to Android's exclusive beginTransaction; false leads to
                // beginTransactionNonExclusive.
                if (isExclusive) {
                    db.beginTransaction();
                } else {
                    db.beginTransactionNonExclusive();
                }
                began = true;
            }
        } catch (Exception e) {
            Log.e( tag, "トランザクション開始処理で例外が発生しました。", e );
            // Rethrowing here also guarantees that db is assigned before the second try block uses
            // it.
            throw e;
        }

        Object object;
        try {
            object = joinPoint.proceed();

            // setTransactionSuccessful is reached only when proceed returns normally. An exception
            // skips it, so endTransaction in the finally block rolls the work back.
            if (began && db.isOpen() && db.inTransaction()) {
                Log.d( tag, "[TX] =====> + SET_TRANSACTION_SUCCESSFUL [" + db.getPath() + "][" + db.hashCode() + "][" + Thread.currentThread().getId() + "]" );
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.e( tag, "トランザクション処理中に例外が発生しました。", e );
            throw e;
        } finally {
            // Runs for every outcome, including errors that the Exception catch does not handle,
            // so a transaction begun here is always ended while the connection is still open.
            if (began && db.isOpen() && db.inTransaction()) {
                Log.d( tag, "[TX] =====> + END transaction. [" + db.getPath() + "][" + db.hashCode() + "] " + Thread.currentThread().getId());
                db.endTransaction();
            }

            stopWatch.stop();
            Log.d( tag, "[TX] " + className + "/" + methodName + " --> [" + stopWatch.getTotalTimeMillis() + "ms]" );
        }

        return object;
    }

    /**
     * 排他ロックトランザクション開始※トランザクション処理本体を呼び出し
     * @param joinPoint   メソッド情報
     * @param sqLiteOpenHelper           トランザクション対象のSQLiteOpenHelper
     * @return            メソッド実行結果
     * @throws Throwable  メソッド実行時例外
     */
    public Object proceedAsExclusive( ProceedingJoinPoint joinPoint, SQLiteOpenHelper sqLiteOpenHelper ) throws Throwable {
        // Passes true, so proceed begins an exclusive transaction.
        return proceed(joinPoint, sqLiteOpenHelper, true );
    }

    /**
     * 一般トランザクション開始※トランザクション処理本体を呼び出し
     * @param joinPoint  メソッド情報
     * @param sqLiteOpenHelper          SQLiteOpenHelper
     * @return           メソッド実行結果
     * @throws Throwable メソッド実行時例外
     */
    public Object proceedAsImmutable( ProceedingJoinPoint joinPoint, SQLiteOpenHelper sqLiteOpenHelper ) throws Throwable {
        // Passes false, so proceed begins a non-exclusive transaction.
        return proceed(joinPoint, sqLiteOpenHelper, false );
    }
}

/*
 * Times each execution of a constructor or method annotated with PerformanceMeasure and logs the
 * elapsed milliseconds under the PERFORMANCE tag. The two pointcuts select annotated methods and
 * annotated constructors. The single around advice covers both: it starts a StopWatch, runs the
 * original code, stops the watch and logs a ClassName/methodName line with the total time. The
 * original result is returned unchanged.
 */
package jp.ne.wi2.tjwifi.aspect;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.StopWatch;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class PerformanceMeasureAspect {
    private static final String POINTCUT_CONSTRUCTOR = "execution(@jp.ne.wi2.tjwifi.annotation.PerformanceMeasure *.new(..))";
    private static final String POINTCUT_METHOD = "execution(@jp.ne.wi2.tjwifi.annotation.PerformanceMeasure * *(..))";

    /**
     * メソッド・コンストラクタ用のPointcut定義文
     */
    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithPerformanceMeasure() {}
    @Pointcut(POINTCUT_CONSTRUCTOR)
    public void constructorAnnotatedPerformanceMeasure() {}

    @Around("methodAnnotatedWithPerformanceMeasure() || constructorAnnotatedPerformanceMeasure()")
    public Object weaveJoinPoint( ProceedingJoinPoint joinPoint ) throws Throwable
    {
        Signature methodSignature = joinPoint.getSignature();

        String className = methodSignature.getDeclaringType().getSimpleName();
        String methodName = methodSignature.getName();

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        // An exception from the join point propagates from here before the watch is stopped, so a
        // failed call writes no timing line.
        Object object = joinPoint.proceed();

        stopWatch.stop();
        Log.d( "PERFORMANCE", className + "/" + methodName + " --> [" + stopWatch.getTotalTimeMillis() + "ms]" );

        return object;
    }
}

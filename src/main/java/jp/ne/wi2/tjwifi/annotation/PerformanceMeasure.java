/*
 * Marker for constructors and methods whose execution time PerformanceMeasureAspect measures and
 * logs.
 */
package jp.ne.wi2.tjwifi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface PerformanceMeasure {
}

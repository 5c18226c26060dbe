/*
 * Stand-in for the old Android support library's Fragment, which no registry here serves. Glide 3 (a real
 * dependency of the app) names this type in its with(...) overloads and checks for it at run time; the app
 * itself uses androidx fragments, so nothing ever instantiates this class.
 */
package android.support.v4.app;

public class Fragment {
}

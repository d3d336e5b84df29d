package android.support.v13.app;

/**
 * Stand-in for the support-v13 library's FragmentCompat (com.android.support:support-v13:28.0.0
 * is not served): only the class, which the permission hook names as its target.
 */
public class FragmentCompat {
}

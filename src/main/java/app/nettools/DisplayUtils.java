/*
 * Returns the current DisplayMetrics of a Display by filling a fresh metrics object, so callers
 * don't have to supply their own.
 */
package app.nettools;

import android.util.DisplayMetrics;
import android.view.Display;

final public class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics(Display display) {
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

}

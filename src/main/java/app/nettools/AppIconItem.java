/*
 * Mutable holder for an app's package name, label and icon drawable.
 */
package app.nettools;

import android.graphics.drawable.Drawable;

public class AppIconItem {
    public String packageName;
    public String label;
    public Drawable icon;
}

/*
 * Plain mutable holder for one installed app's display data and icon.
 */
package app.nettools;

import android.graphics.drawable.Drawable;

public class InstalledAppItem {
    public String label;
    public String packageName;
    public String version;
    public String permissions;
    public String updateDate;
    public Drawable icon;
}

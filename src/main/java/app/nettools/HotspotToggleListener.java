/*
 * Reacts to the hotspot switch. Checking it starts tethering, tints the carrier icon with cl12,
 * stores std_a = 1 in the ConnectInfo_clone preferences and shows the status layout. Unchecking
 * does the reverse (stop tethering, cl1 tint, std_a = 0, hide the layout), but only on Android 6.0
 * and later; on older releases an uncheck changes nothing.
 */
package app.nettools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalia.networkspeedtest.wifispeedtest.I_Hotspot;
import com.tallalia.networkspeedtest.wifispeedtest.R;

public class HotspotToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final I_Hotspot hotspot;
    public final ImageView carrier;
    public final RelativeLayout statusLayout;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            Tethering.startTethering(hotspot);
            this.carrier.setColorFilter(this.hotspot.getResources().getColor(R.color.cl12));
            // commit writes synchronously, so std_a is saved before the status layout is made
            // visible.
            SharedPreferences.Editor settings = this.hotspot.getSharedPreferences("ConnectInfo_clone", Context.MODE_PRIVATE).edit();
            settings.putInt("std_a", 1);
            settings.commit();
            this.statusLayout.setVisibility(View.VISIBLE);
            // The early return keeps the uncheck branch below from running.
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Tethering.stopTethering(hotspot);
            this.carrier.setColorFilter(this.hotspot.getResources().getColor(R.color.cl1));
            SharedPreferences.Editor settings = this.hotspot.getSharedPreferences("ConnectInfo_clone", Context.MODE_PRIVATE).edit();
            settings.putInt("std_a", 0);
            settings.commit();
            this.statusLayout.setVisibility(View.GONE);
        }
    }

    public HotspotToggleListener(I_Hotspot hotspot, ImageView carrier, RelativeLayout layout) {
        this.hotspot = hotspot;
        this.carrier = carrier;
        this.statusLayout = layout;
    }
}

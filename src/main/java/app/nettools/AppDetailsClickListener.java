/*
 * Opens the system app-details settings screen for the entry tapped in the cooler's app list,
 * using the clicked position as the list index and the cooler activity to launch it.
 */
package app.nettools;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.tallalia.networkspeedtest.wifispeedtest.S_PhoneCooler;

public class AppDetailsClickListener implements AdapterView.OnItemClickListener {
    public final S_PhoneCooler cooler;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        // The position must be a valid index into appList, so the adapter's rows have to match
        // that list one to one.
        intent.setData(Uri.parse("package:" + this.cooler.appList.get(pos).packageName));
        this.cooler.startActivity(intent);
    }

    public AppDetailsClickListener(S_PhoneCooler cooler) {
        this.cooler = cooler;
    }
}

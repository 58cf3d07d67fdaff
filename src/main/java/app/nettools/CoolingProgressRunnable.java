/*
 * Drives the cooling progress display by re-posting itself every 300 ms on the given handler. Each
 * run shows the icon and an "n / total" count for the cooler's current app, then advances the
 * cooler's shared currentIndex. Once the index reaches total, it marks the cooler finished,
 * dismisses the dialog, removes the cooler's scan callbacks and opens the finish screen with the
 * CPU temperature. The finished flag is what ends the reposting.
 */
package app.nettools;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalia.networkspeedtest.wifispeedtest.S_PhoneCooler;
import com.tallalia.networkspeedtest.wifispeedtest.S_PhoneCooler_Finish;

public class CoolingProgressRunnable implements Runnable {
    public final S_PhoneCooler cooler;
    public final int total;
    public final ImageView image;
    public final TextView label;
    public final AlertDialog dialog;
    public final Handler handler;

    @Override
    public void run() {
        if (this.cooler.currentIndex < this.total) {
          this.image.setImageDrawable(this.cooler.appList.get(this.cooler.currentIndex).icon);
            // The count is one-based: with currentIndex 0 and total 5 the label reads "1 / 5".
            label.setText(this.cooler.currentIndex + 1 + " / " + this.total);
        } else {
          this.cooler.finished = true;
            this.dialog.dismiss();
          try {
              this.cooler.scanHandler.removeCallbacks(this.cooler.scanRunnable);
          } catch (Exception ignored) {
          }
            Intent i = new Intent(this.cooler.getApplicationContext(), S_PhoneCooler_Finish.class);
            i.putExtra("temp_cpu", this.cooler.cpuTemperature);
            this.cooler.startActivity(i);

        }
        // Reposting happens only while finished is false; after the branch above sets it, this run
        // is the last.
        if (!this.cooler.finished) {
            this.handler.postDelayed(this, 300);
        }
        // The increment comes after the next run is scheduled, but that run only executes 300 ms
        // later on the handler's thread.
        this.cooler.currentIndex++;
    }

    public CoolingProgressRunnable(S_PhoneCooler cooler, int total, ImageView image, TextView label, AlertDialog dialog, Handler handler) {
        this.cooler = cooler;
        this.total = total;
        this.image = image;
        this.label = label;
        this.dialog = dialog;
        this.handler = handler;
    }
}

/*
 * Countdown that closes the cleaning dialog when time runs out and opens the storage cleaner
 * finish screen. Ticks do nothing, so only the total duration matters. The sizes reported to the
 * finish screen depend on the two checkboxes.
 */
package app.nettools;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.CheckBox;

import com.tallalia.networkspeedtest.wifispeedtest.S_StorageCleaner;
import com.tallalia.networkspeedtest.wifispeedtest.S_StorageCleaner_Finish;

public class StorageCleanTimer extends CountDownTimer {
    public final S_StorageCleaner cleaner;
    public final AlertDialog dialog;
    public final CheckBox cacheBox;
    public final CheckBox apkBox;

    public StorageCleanTimer(S_StorageCleaner cleaner, long millisInFuture, long countDownInterval, AlertDialog dialog, CheckBox cacheBox, CheckBox apkBox) {
        super(millisInFuture, countDownInterval);
        this.cleaner = cleaner;
        this.dialog = dialog;
        this.cacheBox = cacheBox;
        this.apkBox = apkBox;
    }
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
            this.dialog.dismiss();
            Intent i = new Intent(this.cleaner.getApplicationContext(), S_StorageCleaner_Finish.class);
            // Checkbox states are read when the timer finishes, not when it started. Each extra
            // carries the cleaner's byte count if its box is checked, or 0 otherwise: with cache
            // checked and APK unchecked, str_cache gets cacheBytes and str_apk gets 0.
            if (this.cacheBox.isChecked()) {
                i.putExtra("str_cache", this.cleaner.cacheBytes);
            } else {
                i.putExtra("str_cache", 0);
            }
            if (this.apkBox.isChecked()) {
                i.putExtra("str_apk", this.cleaner.apkBytes);
            } else {
                i.putExtra("str_apk", 0);
            }
            this.cleaner.startActivity(i);
    }
}

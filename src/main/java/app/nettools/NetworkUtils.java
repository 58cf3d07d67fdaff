/*
 * Static, stateless helpers for the network screens. They format byte counts as readable sizes,
 * check the active network through ConnectivityManager, and show a spinning loading dialog that
 * the caller must dismiss.
 */
package app.nettools;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.tallalia.networkspeedtest.wifispeedtest.R;

import java.text.DecimalFormat;

public class NetworkUtils {

    public static String formatBytes(long bytes) {
        if (bytes <= 0) {
            return "0 Bytes";
        }
        String[] units = {"Bytes", "kB", "MB", "GB", "TB"};
        // The exponent is the floor of log base 1024 of bytes. For example, 1536 gives about 1.06,
        // so the exponent is 1 and 1536/1024 = 1.5 prints as "1.5 kB".
        int exponent = (int) (Math.log10((double) bytes) / Math.log10(1024.0d));
        // The pattern "#,##0.##" groups thousands and keeps at most two decimals, so 1023 bytes
        // (exponent 0) prints as "1,023 Bytes".
        return new DecimalFormat("#,##0.##").format(((double) bytes) / Math.pow(1024.0d, (double) exponent)) + " " + units[exponent];
    }

    // Returns 1 when the active network is Wi-Fi, otherwise 0.
    public static int isWifi(Context context) {
        boolean wifi;
        // No active network counts as not Wi-Fi.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        try {
            if (activeNetworkInfo != null) {
                wifi = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                if (!wifi) {
                    activeNetworkInfo.getType();
                }
            } else {
                wifi = false;
            }
            return wifi ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        // True only when the active network reports itself connected; a missing active network
        // returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static AlertDialog showLoadingDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_loadding, null);
        builder.setView(dialogView);
        builder.create();
        // show() builds and displays the dialog at once. The caller keeps the returned dialog so
        // it can dismiss it when loading ends.
        final AlertDialog loadingDialog = builder.show();
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Setup loading animation
        ImageView loadingImage = dialogView.findViewById(R.id.imageView9);
        // Rotating from 360 to 0 about the image's centre turns it counter-clockwise, one full
        // turn per second, repeating without end.
        RotateAnimation rotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        loadingImage.setAnimation(rotateAnimation);
        loadingImage.startAnimation(rotateAnimation);

        return loadingDialog;
    }
}

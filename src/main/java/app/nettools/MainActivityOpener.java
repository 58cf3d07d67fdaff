/*
 * Click handler that starts MainActivity from the I_SpeedTest activity, building the explicit
 * intent with its application context; the current activity is not finished.
 */
package app.nettools;

import android.content.Intent;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.I_SpeedTest;
import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;

public class MainActivityOpener implements View.OnClickListener {
    public final I_SpeedTest test;

    public MainActivityOpener(I_SpeedTest test) {
        this.test = test;
    }

    @Override
    public void onClick(View view) {
        test.startActivity(new Intent(test.getApplicationContext(), MainActivity.class));
    }
}

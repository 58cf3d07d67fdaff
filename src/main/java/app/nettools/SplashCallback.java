/*
 * Ads SDK initialization listener whose constructor and completion callback do nothing, so
 * finishing initialization triggers no action in Splash.
 */
package app.nettools;

import com.tallalia.networkspeedtest.wifispeedtest.Splash;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class SplashCallback implements OnInitializationCompleteListener {

    public SplashCallback(Splash splash){
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}

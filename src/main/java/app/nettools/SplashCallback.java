package app.nettools;

import com.tallalia.networkspeedtest.wifispeedtest.Splash;

import e3.b_2;
import e3.c_2;

public class SplashCallback implements c_2 {

    public SplashCallback(Splash splash){
    }

    /**
     * The status is received and nothing is done with it.
     */
    @Override
    public void a(b_2 status) {
    }
}

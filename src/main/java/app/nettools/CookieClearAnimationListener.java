/*
 * Runs when a cookie-clearing animation ends. It swaps the deleting layout for the finish layout
 * on the S_ClearCookies screen, then wipes all WebView cookies with the API that suits the
 * device's Android release.
 */
package app.nettools;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tallalia.networkspeedtest.wifispeedtest.S_ClearCookies;

public class CookieClearAnimationListener implements Animation.AnimationListener {
    public final S_ClearCookies cleaner;

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.cleaner.deletingLayout.setVisibility(View.GONE);
        this.cleaner.finishLayout.setVisibility(View.VISIBLE);
        // Any exception from cookie removal is swallowed, so the layouts switched above stay shown
        // whether or not clearing succeeds.
        try {
            // From API 22 up, removeAllCookies plus flush is used and the method returns early;
            // older releases fall through to the CookieSyncManager path, whose instance is created
            // before CookieManager is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                return;
            }
            CookieSyncManager sc = CookieSyncManager.createInstance(this.cleaner);
            sc.startSync();
            CookieManager cm = CookieManager.getInstance();
            cm.removeAllCookie();
            cm.removeSessionCookie();
            sc.stopSync();
            sc.sync();
        } catch (Exception ignored) {
        }

    }

    public CookieClearAnimationListener(S_ClearCookies cleaner) {
        this.cleaner = cleaner;
    }
}

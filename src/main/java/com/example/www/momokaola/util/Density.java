/*
 * setDensity must run once with the application before any setDefault call, because setDefault
 * reads the metrics and values it stores. It records the application's density and scaled density,
 * and listens for font-scale changes to refresh the scaled one. setDefault derives a density from
 * the screen width over 375 dp. It writes that density into both the application's and the
 * activity's DisplayMetrics.
 */
package com.example.www.momokaola.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen-width adaptation: an activity's density is set so that the design width fills the
 * screen's width; text keeps the user's font scale.
 */
public class Density {

    /**
     * Width in dp that layouts are designed for; after setDefault, 375 dp spans the full screen
     * width.
     */
    private static final float DESIGN_WIDTH_DP = 375f;

    private static DisplayMetrics appMetrics;
    private static float appDensity;
    private static float appScaledDensity;

    public static void setDensity(final Application application) {
        appMetrics = application.getResources().getDisplayMetrics();
        appDensity = appMetrics.density;
        appScaledDensity = appMetrics.scaledDensity;
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // After a font-scale change the scaled density is read again, so the next
                // setDefault uses the new text ratio.
                if (newConfig != null && newConfig.fontScale > 0) {
                    appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public static void setDefault(Activity activity) {
        // For example, a screen 1080 px wide gives 1080 / 375 = 2.88, so 1 dp becomes 2.88 px.
        // With density 3.0 and scaled density 3.3 the text ratio is 1.1, giving 3.168 for sp.
        // densityDpi is 160 × 2.88 = 460.8, truncated to 460.
        float targetDensity = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        float targetScaledDensity = targetDensity * (appScaledDensity / appDensity);
        int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
        // Both the application's and the activity's metrics are changed, so sizes read through
        // either set of resources agree.
        apply(appMetrics, targetDensity, targetScaledDensity, targetDensityDpi);
        apply(activity.getResources().getDisplayMetrics(), targetDensity, targetScaledDensity, targetDensityDpi);
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}

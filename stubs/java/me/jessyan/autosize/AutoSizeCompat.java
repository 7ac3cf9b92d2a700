/*
 * Stand-in for AutoSizeCompat of the AndroidAutoSize library (me.jessyan:autosize), which no
 * registry here serves. Written from its one caller, BaseActivity.getResources: it scales the
 * resources' display metrics so that the screen's width in pixels equals DESIGN_WIDTH_IN_DP dp.
 */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    /**
     * Fixed here; the library reads its configured design width.
     */
    public static final float DESIGN_WIDTH_IN_DP = 360f;

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.widthPixels / DESIGN_WIDTH_IN_DP;
        metrics.density = density;
        metrics.scaledDensity = density * resources.getConfiguration().fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}

/*
 * Derives layout sizes from the surface size, treating 974 by 965 units as the base artwork scaled
 * to the surface height. When the scaled width falls short of the surface, a zoom factor enlarges
 * it, while fixed y positions follow the plain scale. It also reads the physical display size in
 * inches. Equality and the hash use only width and height.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenMetrics {
    public final int baseHeight;
    public final int baseWidth;

    public final float anchorY;

    public final float scale;
    public final boolean landscape;

    public final float zoom;

    public final float scaledSky;
    public final float scaledHorizon;

    public final int width;
    public final int height;

    public final float screenWidthDp;
    public final float screenHeightDp;

	private final Context context;

	public final float labelY;
	public final float labelTop;
	
	public ScreenMetrics(Context context, int width, int height) {
        this.context = context;
        this.width = width;
		this.height = height;
        landscape = width < height;
        int ph = height;

        // For example, height 1948 gives scale 2, so 965 units become 1930 px of base width.
        final float scale = ph / 974f;
        baseHeight = ph;
        this.scale = scale;

        final float baseWidth = 965 * scale;
        if (baseWidth < width) {
			// Zoom stretches 50 px past the width: width 2000 against a base of 1930 gives 2050 /
			// 1930 ≈ 1.062.
			zoom = (width + 50) / baseWidth;
			this.baseWidth = width;
		} else {
			zoom = 1;
			this.baseWidth = (int) baseWidth;
		}

        final float scaledScale = this.scale * this.zoom;
        scaledSky = 965 * scaledScale;
        scaledHorizon = 295 * scaledScale;

        // Y positions use the plain scale and ignore zoom.
        anchorY = toPixels(777);

		labelY = anchorY - toPixels(30);
		labelTop = labelY + toPixels(127);

		float[] size = readDisplaySize();
		screenWidthDp = size[0];
		screenHeightDp = size[1];
    }

	private float[] readDisplaySize() {
		final int SDK_INT = Build.VERSION.SDK_INT;
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// Prefers the real display size, including any system bars, through reflection on the
		// raw-size methods or getRealSize; any failure keeps the DisplayMetrics size.
		if (SDK_INT >= 14 && SDK_INT < 17) {
			try {
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				width = (Integer) mGetRawW.invoke(display);
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				height = (Integer) mGetRawH.invoke(display);
			} catch (Exception e) {
				// ignore
			}
		} else if (SDK_INT >= 17) {
			try {
				final Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
				width = realSize.x;
				height = realSize.y;
			} catch (Exception e) {
				// ignore
			}
		}

		// Pixels divided by dots per inch give the physical size in inches.
		return new float[] {
				width / metrics.xdpi,
				height / metrics.ydpi
		};
	}

	public final float getSpeed() {
		float ph = landscape ? 1500 : 1874;
		float delta = Math.abs(ph - width);
		// For example, width 1200 with landscape true gives 11.7 / |1500 - 1200| = 0.039.
		return 11.7f / delta;
	}

    public final float toPixels(float num) {
        return scale * num;
    }

    public final float toScaledPixels(float num) {
        return scale * zoom * num;
    }

    @Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof ScreenMetrics) {
			final ScreenMetrics sm = (ScreenMetrics) o;
			result = true
				& (this.width == sm.width)
				& (this.height == sm.height)
				;
		}
		return result;
	}

	private transient boolean hashCached = false;
	private transient int cachedHash;

	@Override
	public int hashCode() {
		if (hashCached) {
			return cachedHash;
		}

		int prime = 17;
		// Computed once and cached, as width and height are final; for example, 1080 by 1920 gives
		// 1658 × 17 + 1920 = 30106.
		int hash = (width + 578) * prime + height;

		hashCached = true;
		return cachedHash = hash;
	}
}

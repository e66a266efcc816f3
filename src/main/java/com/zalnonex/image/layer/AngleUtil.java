/*
 * Takes an angle modulo 360, keeping its sign, and returns 0 below 3 degrees.
 */
package com.zalnonex.image.layer;

public final class AngleUtil {
    public static float normalizeAngle(float angle) {
        float angle2 = angle % 360.0f;
        if (Math.abs(angle2) < 3.0f) {
            return 0.0f;
        }
        return angle2;
    }
}

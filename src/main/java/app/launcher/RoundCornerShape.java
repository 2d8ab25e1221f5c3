/*
 * Draws a rounded corner as a circular arc of radius times interpolation, sweeping angle degrees
 * from 180; interpolation 0 shrinks the arc to a point.
 */
package app.launcher;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public class RoundCornerShape extends CornerTreatment {
    @Override
    public void getCornerPath(ShapePath path, float angle, float interpolation, float radius) {
        path.reset(0.0f, radius * interpolation, 180.0f, 180.0f - angle);
        path.addArc(0.0f, 0.0f, 2.0f * radius * interpolation, 2.0f * radius * interpolation, 180.0f, angle);
    }
}

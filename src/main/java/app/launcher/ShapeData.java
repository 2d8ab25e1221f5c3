/*
 * Describes one path shape as a start point, an ordered list of cubic curve segments and a closed
 * flag; toString reports only the curve count and flag.
 */
package app.launcher;

import android.graphics.PointF;

import com.airbnb.lottie.model.CubicCurveData;

import java.util.ArrayList;
import java.util.List;

public class ShapeData {

    public boolean closed;
    public final List<CubicCurveData> curves;
    public PointF startPoint;

    public ShapeData() {
        this.curves = new ArrayList<>();
    }

    public ShapeData(PointF startPoint, boolean closed, List<CubicCurveData> curves) {
        this.startPoint = startPoint;
        this.closed = closed;
        // Copies the given list, so later changes to the caller's list don't alter this shape.
        this.curves = new ArrayList<>(curves);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ShapeData{").append("numCurves=").append(this.curves.size()).append("closed=").append(this.closed).append('}');
        return builder.toString();
    }
}

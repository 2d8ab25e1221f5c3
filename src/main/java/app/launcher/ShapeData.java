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

    public ShapeData(PointF iPathElementAltLocation, boolean closed, List<CubicCurveData> pathElementRenderStates) {
        this.startPoint = iPathElementAltLocation;
        this.closed = closed;
        this.curves = new ArrayList<>(pathElementRenderStates);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ShapeData{").append("numCurves=").append(this.curves.size()).append("closed=").append(this.closed).append('}');
        return builder.toString();
    }
}

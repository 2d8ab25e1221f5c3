package app.launcher;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public class RoundCornerShape extends CornerTreatment {
    @Override
    public void getCornerPath(ShapePath path, float degrees, float radius, float bezierToImageLines) {
        path.reset(0.0f, bezierToImageLines * radius, 180.0f, 180.0f - degrees);
        path.addArc(0.0f, 0.0f, 2.0f * bezierToImageLines * radius, 2.0f * bezierToImageLines * radius, 180.0f, degrees);
    }
}

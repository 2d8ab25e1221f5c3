package app.launcher;

public class RoundCornerShape extends CornerShape {
    @Override
    public void addCorner(PathBuilder path, float degrees, float radius, float bezierToImageLines) {
        path.reset(0.0f, bezierToImageLines * radius, 180.0f, 180.0f - degrees);
        path.arcTo(0.0f, 0.0f, 2.0f * bezierToImageLines * radius, 2.0f * bezierToImageLines * radius, 180.0f, degrees);
    }
}

package app.launcher;

/** A stroke's join settings: its mode and style codes. */
public class StrokeConfig {
    public int mode;
    public int style;
}

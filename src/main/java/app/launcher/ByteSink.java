package app.launcher;

/** Where a ByteSequence writes its bytes. */
public abstract class ByteSink {
}

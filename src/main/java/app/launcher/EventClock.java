package app.launcher;

/** The clock settings of an analytics session. */
public class EventClock {
}

package app.launcher;

/** A change target told of each changed item by its id and position. */
public abstract class ChangeTargetImpl implements ChangeTarget {
    public abstract void notifyChange(int id, int position);
}

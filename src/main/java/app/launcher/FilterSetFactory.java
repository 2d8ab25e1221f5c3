package app.launcher;

/**
 * Producer for exclusionLazy; each call builds a new ExclusionSet.
 */
public final class FilterSetFactory extends BaseLambda implements Producer {
    public static final FilterSetFactory INSTANCE = new FilterSetFactory();

    public FilterSetFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new ExclusionSet();
    }
}

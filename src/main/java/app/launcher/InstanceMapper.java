package app.launcher;

public final class InstanceMapper extends LambdaBase implements Function2 {
	public static final InstanceMapper INSTANCE = new InstanceMapper();

	public InstanceMapper() {
		super(2);
	}

	@Override
	public Object invoke(Object obj, Object obj2) {
		ComponentRegistry registry = (ComponentRegistry) obj;
		ResolveContext resolveContext = (ResolveContext) obj2;
		// The resolve context is ignored; each call builds a new UsageUpdater around the
		// registry's AppComponent2.
		return new UsageUpdater((AppComponent2) registry.get(ClassReferences.of(AppComponent2.class), null, null));
	}
}

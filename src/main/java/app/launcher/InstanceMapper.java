package app.launcher;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class InstanceMapper extends Lambda implements Function2 {
	public static final InstanceMapper INSTANCE = new InstanceMapper();

	public InstanceMapper() {
		super(2);
	}

	@Override
	public Object invoke(Object registryArg, Object contextArg) {
		ComponentRegistry registry = (ComponentRegistry) registryArg;
		ResolveContext resolveContext = (ResolveContext) contextArg;
		// The resolve context is ignored; each call builds a new UsageUpdater around the
		// registry's AppComponent.
		return new UsageUpdater((AppComponent) registry.get(Reflection.getOrCreateKotlinClass(AppComponent.class), null, null));
	}
}

package app.launcher

/** The theme on Android 13 and later (TiramisuCompat.useModernComponents), which ComponentTypeFactory builds instead of the plain one. */
class ModernComponentType(component: AppComponent) : ComponentType(component)

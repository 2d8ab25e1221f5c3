package app.launcher

/** The module's ItemFactory: the component's. */
object ItemFactoryProvider : ComponentPart({ it.itemFactory })

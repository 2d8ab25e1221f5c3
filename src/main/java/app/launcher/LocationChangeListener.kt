package app.launcher

import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/** The weather's location-mode choice: asks for location, finds it once and then follows the device (automatic) or keeps it (fixed). */
internal class LocationChangeListener(private val task: WeatherLocationTask) : (Collection<Boolean>) -> Unit {
    override fun invoke(selection: Collection<Boolean>) {
        val automatic = selection.firstOrNull() ?: return
        val activity = task.contextRef.get() as? BaseLauncherActivity ?: return
        task.owner.dependencies.launch { LocationPermissionAction(task.owner, WeakReference(activity), automatic)() }
    }
}

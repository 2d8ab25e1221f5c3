/*
 * Runs the stored block on the main thread while the owner's lifecycle is at least STARTED,
 * waiting until then and pausing whenever it drops below.
 */
package app.launcher

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LaunchWhenStartedBlock(private val owner: LifecycleOwner, private val block: suspend CoroutineScope.() -> Unit ){
    suspend fun invokeSuspend() {
        val lifecycle = owner.lifecycle
        // Main.immediate skips redispatch when already on the main thread.
        withContext(Dispatchers.Main.immediate) {
            lifecycle.whenStateAtLeast(Lifecycle.State.STARTED, block)
        }
    }
}

/*
 * Base activity that loads the app component and any stored forced locale before the superclass
 * onCreate runs, then binds the current dialog and the window background to observed state. Any
 * activity other than HomeActivity closes itself while the stored boot state is zero. Permission
 * and activity results are passed on to the listeners held by backgroundColorSettings. Back
 * presses go first to the current dialog, then to the subclass, and last to BackPressHandler.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import dralalio.launcher.core.LauncherApplication
import dralalio.launcher.ui.HomeActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

abstract class BaseLauncherActivity : AppCompatActivity(), LauncherHost, CoroutineScope {
    /** Coroutines launched on the activity end with it. */
    override val coroutineContext get() = lifecycleScope.coroutineContext
    override lateinit var appComponent: AppComponent
    override var presenter: Presenter<out PresenterView>? = null
    override val activity get() = this
    open fun handlesBackPress() = false

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so this must only be read from one thread at a
     * time.
     */
    private val inputMethodService by lazy(LazyThreadSafetyMode.NONE) {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun getInputMethodManager() = inputMethodService

    override fun onCreate(savedInstanceState: Bundle?) {
        // The locale goes into resources before super.onCreate, so it is already set when the
        // superclass call runs.
        LauncherApplication.getAppComponent(this).also {
            appComponent = it
            val preferences = it.preferences
            preferences.getString("dralalio.launcher.key.FORCED_LOCALE", null)?.let {
                AppUtilsKt.setAppLocale(resources, Locale.forLanguageTag(it))
            }
        }
        super.onCreate(savedInstanceState)
        // A missing BOOT_STATE reads as 0, so every non-home activity finishes here until it is
        // set; appComponent is assigned but no observers are bound.
        if (this !is HomeActivity &&
                appComponent.preferences.getInt("dralalio.launcher.key.BOOT_STATE", 0) == 0) {
            finish()
            return
        }
        with(appComponent) {
            dialogManager.current.observe(this@BaseLauncherActivity,
                    DialogBinder(dialogManager, this@BaseLauncherActivity))
            backgroundColorSettings.state.observe(this@BaseLauncherActivity,
                    WindowBackgroundBinder(this@BaseLauncherActivity))
        }
    }

    final override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Android can deliver empty arrays when the request is interrupted; in that case no
        // listener is told anything.
        if (permissions.isEmpty())
            return
        require(permissions.size == grantResults.size) {
            "permissions size (${permissions.size} != " +
                    "grantResults size (${grantResults.size}"
        }
        permissions.forEachIndexed { index, permission ->
            val result = PackageManager.PERMISSION_GRANTED == grantResults[index]
            // Each permission is reported on its own to a copy of the listener list, so listeners
            // can add or remove themselves while it runs.
            ArrayList(appComponent.backgroundColorSettings.listeners).forEach {
                it.onPermissionResult(this, requestCode, permission, result)
            }
        }
    }

    final override fun onActivityResult(
            requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results go to listeners in reverse order, unlike permission results.
        AppUtilsKt.forEachReversed(appComponent.backgroundColorSettings.listeners) {
            it.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    final override fun onBackPressed() {
        // A true result means the dialog took the back press, so nothing further handles it.
        if (appComponent.dialogManager.dismissCurrent(true))
            return; else if (handlesBackPress())
            return; else {
            BackPressHandler.handle()
        }
    }

    /** Closes what the activity shows over its content; the base closes the current dialog. */
    open fun closeAll() {
        appComponent.dialogManager.dismissCurrent(false)
    }

    override fun onResume() {
        super.onResume()
        // The activity is wrapped in a WeakReference, so readyCallbacks do not keep it strongly
        // reachable.
        appComponent.activityHolder.readyCallbacks.run(java.lang.ref.WeakReference(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}

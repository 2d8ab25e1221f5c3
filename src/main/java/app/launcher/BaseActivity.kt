package app.launcher

import android.os.Bundle

/** A launcher activity whose window takes the flags and soft-input mode its subclass gives. */
internal abstract class BaseActivity : BaseLauncherActivity() {
    protected lateinit var component: AppComponent

    open fun getWindowFlags() = 0

    open fun getWindowMode() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component = appComponent
        window.addFlags(getWindowFlags())
        window.setSoftInputMode(getWindowMode())
    }
}

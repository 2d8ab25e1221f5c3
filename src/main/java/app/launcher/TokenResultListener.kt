package app.launcher

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.installations.InstallationTokenResult
import dralalio.launcher.R

/** "/installationtoken": shows the installation's auth token in a dialog. */
class TokenResultListener(private val search: SearchState) : OnSuccessListener<InstallationTokenResult> {
    override fun onSuccess(result: InstallationTokenResult) {
        val title = search.activity.getText(R.string.dialog_installation_token_title)
        search.component.dialogManager.showContent { titleText = title; messageText = result.token }
    }
}

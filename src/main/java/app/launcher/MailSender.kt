package app.launcher

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import dralalio.launcher.R

/** Opens the user's mail app on a new message, to the contact address unless another is given. */
object MailSender {
    fun sendMail(context: Context, subject: String, body: String, recipient: String?) {
        val to = recipient ?: context.getString(R.string.contact_mail)
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
            .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, body)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show()
        }
    }
}

package app.launcher

import android.content.Context
import android.os.Process
import android.os.UserHandle
import android.os.UserManager

/** The user profiles whose apps the launcher lists, and their serial numbers. */
class UserProfiles(context: Context) {
    private val userManager = context.getSystemService(UserManager::class.java)

    fun getSerialNumber(user: UserHandle): Long = userManager.getSerialNumberForUser(user)

    fun getUserForSerial(serial: Long): UserHandle? = userManager.getUserForSerialNumber(serial)

    fun getUserProfiles(): List<UserHandle> = userManager.userProfiles

    fun snapshot() = Snapshot(getUserProfiles())

    /** The launcher's own user. */
    val currentUser: UserHandle get() = Process.myUserHandle()
    /** The launcher's own user's serial number, as the apps table stores it. */
    val userId: Long get() = getSerialNumber(currentUser)

    fun isPrimaryUser(user: UserHandle) = user == currentUser

    /** The profiles at one moment; each besides the launcher's own user is a managed (work) profile. */
    class Snapshot(val profiles: List<UserHandle>) {
        fun isManagedProfile(user: UserHandle) = user != Process.myUserHandle() && user in profiles
    }
}

package app.launcher

import android.os.Binder
import android.os.IBinder

/** A Binder that carries an object across a parcel within this process (see ObjectWrapper). */
abstract class ObjectWrapperStub : Binder() {
    companion object {
        /** The wrapper behind [binder] when it lives in this process, else null. */
        fun asInterface(binder: IBinder?): ObjectWrapperStub? = binder as? ObjectWrapperStub
    }
}

package app.launcher

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/** A request body of [count] bytes of [bytes] from [offset]. */
class ByteArrayBody(private val bytes: ByteArray, private val type: MediaType?, private val count: Int, private val offset: Int) : RequestBody() {
    override fun contentType() = type
    override fun contentLength() = count.toLong()
    override fun writeTo(sink: BufferedSink) {
        sink.write(bytes, offset, count)
    }
}

/** Throws when [offset] and [count] do not lie within an array of [arrayLength]. */
fun checkOffsetAndCount(arrayLength: Int, offset: Int, count: Int) {
    if (offset or count < 0 || offset > arrayLength || arrayLength - offset < count) throw ArrayIndexOutOfBoundsException()
}

package app.launcher

import android.graphics.Point
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app pop-up of a long-pressed [item]: its notification and shortcut tiles ([items]) shown at
 * [anchor]. A notification's inline reply can be bound to it; while it is not [setActive], a tap
 * outside or back does not close it.
 */
class AppPopUp(
    @JvmField val component: AppComponent,
    @JvmField val item: LauncherItem,
    @JvmField val notificationItems: List<LauncherItem>,
    @JvmField val anchor: Point,
    @JvmField val hasPro: Boolean,
    @JvmField val hasAccess: Boolean,
    @Suppress("UNUSED_PARAMETER") privateApps: Any?,
    @Suppress("UNUSED_PARAMETER") entries: Any?,
    @JvmField val items: List<BaseItem>
) : PresenterView() {
    /** The bound reply: held here, shown by the pop-up. */
    class ReplySlot {
        internal var request: ReplyAction? = null
        internal var shown: AppPopUpDialog? = null
        fun current() = request
    }

    @JvmField val reply = ReplySlot()
    /** Names this pop-up in the events its tiles send. */
    @JvmField val sessionId = nextId.incrementAndGet()
    /** The tiles' adapter while the pop-up shows. */
    @JvmField var adapter: TileAdapter? = null
    /** Whether a reply was started from this pop-up. */
    @JvmField var started = false
    private var active = true

    override val isCancelable get() = active

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun bind(request: ReplyAction, focus: Boolean) {
        reply.request = request
        reply.shown?.showReply(focus)
    }

    override fun createPresenter(host: LauncherHost): Presenter<out PresenterView> = AppPopUpDialog(host, this)

    private companion object {
        val nextId = AtomicInteger()
    }
}

/*
 * Shows a media suggestion card only when there are suggestions and a wired headset or Bluetooth
 * A2DP output is connected. State-store changes call checkMediaSuggestions. It seeds one item from
 * the database once, and it registers or unregisters the broadcast receiver as suggestions appear
 * or vanish. Registering first polls the current outputs. After that, receiver events update
 * headsetPlugged and bluetoothConnected, and each real change goes through updateVisibility, which
 * pushes the items to the host.
 */
package app.launcher

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import dralalio.launcher.R
import dralalio.launcher.model.HomeActivityLifecycleCallbacks
import dralalio.launcher.util.SwitchCaseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class MediaSuggestionCard(
	component: AppComponent,
	host: CardHost,
) : BaseCard(component, host), BillingClientWrapper.StateStoreListener, LauncherObserver, TutorialInfoProvider {

	private val model: MediaItemList = component.mediaItems
	/**
	 * Null when AudioSupport is disabled or the service cast fails; registerReceiver then treats
	 * both outputs as absent.
	 */
	private val audioManager = if (AudioSupport.ENABLED) {
		component.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
	} else {
		null
	}
	/**
	 * Last computed shown state; items() and infoFor expose the model only while this is true.
	 */
	private var visible = false
	private var receiverRegistered = false
	private var hasSuggestions = false
	private var bluetoothConnected = false
	private var headsetPlugged = false
	private val headsetReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent) {
			when (intent.action) {
				AudioManager.ACTION_HEADSET_PLUG -> {
					// A missing extra yields -1, which falls into the logged-and-ignored branch,
					// leaving headsetPlugged unchanged.
					val state = intent.getIntExtra("state", -1)
					val isPlugged =
						when (state) {
							1 -> true
							0 -> false
							else -> {
								Logger.log(SwitchCaseException(state))
								return
							}
						}
					if (isPlugged != headsetPlugged) {
						headsetPlugged = isPlugged
						updateVisibility()
					}
				}
				BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
					val isConnected = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED) == BluetoothProfile.STATE_CONNECTED
					if (isConnected != bluetoothConnected) {
						bluetoothConnected = isConnected
						updateVisibility()
					}
				}
				BluetoothAdapter.ACTION_STATE_CHANGED -> {
					// Only the adapter turning off clears the connection; the STATE_ON default
					// makes a missing extra a no-op.
					if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON) == BluetoothAdapter.STATE_OFF) {
						if (bluetoothConnected) {
							bluetoothConnected = false
							updateVisibility()
						}
					}
				}
				else -> Logger.log(SwitchCaseException(intent.action))
			}
		}
	}

	init {
		component.stateStore.addListener(this)
		val callbacks: HomeActivityLifecycleCallbacks = component.app.homeCallbacks
		// The guard keeps repeated construction from adding this card to the observer list twice.
		if (!callbacks.observers.contains(this)) {
			callbacks.observers.add(this)
		}
	}

	private fun updateVisibility() {
		// For example, hasSuggestions true, no headset and Bluetooth connected gives shown true;
		// without suggestions no device can show the card.
		val shown = hasSuggestions && (bluetoothConnected || headsetPlugged)
		if (visible == shown) return
		visible = shown
		// The tutorial is offered on every hidden-to-visible transition until its completion
		// action clears this setting.
		if (visible && component.settings.getBoolean("dralalio.launcher.key.SHOW_MEDIA_TUTORIAL", true)) {
			component.onboardingPresenter.show(PromptType.MEDIA_EXPLANATION, this)
		}
		host.updateItems(model.items)
	}

	fun checkMediaSuggestions() {
		if (!component.settings.getBoolean("dralalio.launcher.key.MEDIA_SUGGESTIONS_SET", false) && component.stateStore.currentValue().enabled) {
			component.launch {
				// Highest-priority media item that has flag 0x10 set
				val topItem =
					withContext(Dispatchers.IO) {
						component.database.dao().getAll().filter { (it.category and 0x10L) == 0x10L }.maxByOrNull { it.priority }
					}
				// The flag is set even when no item matched, so the database query runs at most
				// once per successful launch.
				component.settings.setFlag("dralalio.launcher.key.MEDIA_SUGGESTIONS_SET", true)
				if (topItem != null) {
					model.addItem(topItem)
				}
			}
		}
		// This runs without waiting for the coroutine above, so an item it adds is counted only on
		// a later call.
		val hasItems = model.items.isNotEmpty() && component.stateStore.currentValue().enabled
		// Only transitions register or unregister the receiver, keeping registration balanced.
		if (hasSuggestions == hasItems) return
		hasSuggestions = hasItems
		if (hasSuggestions) {
			registerReceiver()
		} else {
			unregisterReceiver()
		}
	}

	override fun isMediaTutorialEnabled(type: PromptType): Boolean {
		return when (type) {
			PromptType.MEDIA_EXPLANATION -> component.settings.getBoolean("dralalio.launcher.key.SHOW_MEDIA_TUTORIAL", true)
			else -> throw SwitchCaseException(type)
		}
	}

	override fun onStateChanged(state: StateValue) {
		checkMediaSuggestions()
	}

	override fun infoFor(item: LauncherItem): SuggestionItem? {
		if (visible) {
			val idx = model.items.indexOf(item)
			if (idx >= 0) {
				return MediaSuggestionItem(component, HsiOrder.CARD, idx, R.drawable.ic_music_note_on_wallpaper_24dp, item)
			}
		}
		return null
	}

	override fun items(): List<LauncherItem> {
		return if (visible) model.items else emptyList()
	}

	/**
	 * Retries registration periodically; this is a no-op while already registered or without
	 * suggestions.
	 */
	override fun onTick(timestamp: Long) {
		registerReceiver()
	}

	private fun registerReceiver() {
		if (!receiverRegistered && hasSuggestions) {
			// Read the current output devices before listening for changes
			val list = if (AudioSupport.ENABLED) {
				audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
			} else {
				null
			}
			// A missing device list counts as neither headset nor Bluetooth connected.
			val isPlugged = list?.any { it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET } ?: false
			val isConnected = list?.any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP } ?: false
			if (isPlugged != headsetPlugged) {
				headsetPlugged = isPlugged
				updateVisibility()
			}
			if (isConnected != bluetoothConnected) {
				bluetoothConnected = isConnected
				updateVisibility()
			}
			val filter = IntentFilter()
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
			filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
			filter.addAction(AudioManager.ACTION_HEADSET_PLUG)
			// Setting receiverRegistered after registering ensures unregisterReceiver unregisters
			// exactly once.
			component.context.registerReceiver(headsetReceiver, filter)
			receiverRegistered = true
		}
	}

	override fun unregisterReceiver() {
		if (receiverRegistered) {
			component.context.unregisterReceiver(headsetReceiver)
			receiverRegistered = false
		}
	}

	override fun getTutorialInfo(type: PromptType, builder: OnboardingStep.Builder): OnboardingStep {
		return when (type) {
			PromptType.MEDIA_EXPLANATION -> {
				// The completion lambda clears the tutorial setting, which also makes
				// isMediaTutorialEnabled return false afterwards.
				OnboardingStep(
					builder,
					R.string.tutorial_music, null, 0, null,
					R.drawable.ic_music_note_24dp, null, 0,
					{ _: Any?, _: Any? ->
						component.settings.setFlag("dralalio.launcher.key.SHOW_MEDIA_TUTORIAL", false)
					}, 0,
				)
			}
			else -> throw SwitchCaseException(type)
		}
	}
}

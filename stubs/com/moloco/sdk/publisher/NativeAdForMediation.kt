// Stand-in for the ad SDK's native ad for mediation: its assets come from the creative; there is
// no video renderer, so video is always null.
package com.moloco.sdk.publisher

import android.view.View

class NativeAdForMediation internal constructor(private val placementId: String) : AdLoad, Destroyable {
    interface InteractionListener {
        fun onImpressionHandled()

        fun onGeneralClickHandled()
    }

    private var creative: Creative? = null
    private var interactionListener: InteractionListener? = null

    val title get() = creative?.title
    val sponsorText get() = creative?.sponsorText
    val description get() = creative?.description
    val callToActionText get() = creative?.callToActionText
    val iconUri get() = creative?.iconUri
    val mainImageUri get() = creative?.mainImageUri
    val rating get() = creative?.rating
    val video: View? = null

    override fun load(listener: AdLoad.Listener) {
        Moloco.serve(placementId, listener) { creative = it }
    }

    fun setInteractionListener(listener: InteractionListener?) {
        interactionListener = listener
    }

    fun handleImpression() {
        interactionListener?.onImpressionHandled()
    }

    fun handleGeneralAdClick() {
        interactionListener?.onGeneralClickHandled()
    }

    override fun destroy() {
        creative = null
        interactionListener = null
    }
}

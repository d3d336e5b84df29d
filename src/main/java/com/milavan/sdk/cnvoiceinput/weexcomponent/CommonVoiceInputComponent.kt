/*
 * Hosts a VoiceInputView inside a Weex container and turns its callbacks into Weex events.
 * initComponentHostView builds the view and wires the cancel, next, recognition and listen-state
 * listeners. A recognition result fires "getvoiceresult" and a failure fires "getvoicefailtip".
 * Cancelling from JS, the next button or destroy stops voice input and fires "cancelvoiceinput".
 * Once the view is created, the soft keyboard is hidden after a short delay.
 */
package com.milavan.sdk.cnvoiceinput.weexcomponent

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.alibaba.fastjson.JSON
import com.milavan.sdk.cnvoiceinput.voiceanimation.AnimationFrameLayout
import com.milavan.sdk.cnvoiceinput.voiceanimation.VoiceInputView
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.dom.WXDomObject
import com.taobao.weex.ui.component.WXVContainer

import java.util.HashMap

class CommonVoiceInputComponent(instance: WXSDKInstance, node: WXDomObject,
    parent: WXVContainer<*>) : WXVContainer<VoiceInputView>(instance, node, parent) {

    private var voiceInputView: VoiceInputView? = null
    private var inputMethodManager: InputMethodManager? = null

    init {
        // Fetched once at construction and read later only by hideSoftKeyboard.
        inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun initComponentHostView(context: Context): VoiceInputView {
        voiceInputView = VoiceInputView(context)
        // tip 0 is shown while idle, tip 1 while listening
        voiceInputView?.updateCommonTip(0)
        voiceInputView?.cancelListener = View.OnClickListener {
            // When the view reports true nothing more happens; only a false result fires
            // "cancelvoiceinput" here.
            if (voiceInputView!!.cancelVoiceIfNeeded()) {
            } else {
                fireEvent("cancelvoiceinput")
            }
        }
        voiceInputView?.nextListener = View.OnClickListener {
            cancelVoiceIfNeeded()
        }
        voiceInputView?.recognizingCallback = object :
            AnimationFrameLayout.RecognizingResultCallback {
            override fun onSuccess(asrOut: String) {
                val jsonObject = JSON.parseObject(asrOut)
                // Only a status above zero fires an event, so status 0 or -1 is dropped silently.
                if (jsonObject.getInteger("status").toInt() > 0) {
                    fireEvent("getvoiceresult", HashMap<String, Any>().apply {
                        put("voiceResult", jsonObject.getString("result"))
                    })
                }
            }

            override fun onFail(failTip: String) {
                fireEvent("getvoicefailtip", HashMap<String, Any>().apply {
                    put("voiceFailTip", failTip)
                })
            }

        }
        voiceInputView?.voiceInputListener = object : AnimationFrameLayout.VoiceInputListener {
            override fun onStartListen() {
                voiceInputView?.updateCommonTip(1)
            }

            override fun onStopListen() {
                voiceInputView?.updateCommonTip(0)
            }

        }
        return voiceInputView!!
    }

    @JSMethod
    fun cancelVoice() {
        cancelVoiceIfNeeded()
    }

    /**
     * The event fires even when voiceInputView is null, so JS always hears about the cancel.
     */
    private fun cancelVoiceIfNeeded() {
        voiceInputView?.cancelVoiceIfNeeded()
        fireEvent("cancelvoiceinput")
    }

    override fun destroy() {
        super.destroy()
        // Runs after super.destroy, so voice input is stopped and the cancel event is sent during
        // teardown.
        cancelVoiceIfNeeded()
    }

    override fun createViewImpl() {
        super.createViewImpl()
        hideSoftKeyboard()
    }

    private fun hideSoftKeyboard() {
        if (hostView != null) {
            // The window token is read 16 ms later rather than at creation time.
            hostView.postDelayed({
                if (inputMethodManager != null) {
                    inputMethodManager?.hideSoftInputFromWindow(hostView.windowToken, 0)
                }
            }, 16)
        }
    }


}

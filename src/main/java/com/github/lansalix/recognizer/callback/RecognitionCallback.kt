/*
 * Listener through which VoiceRecognizer reports its setup status, speech events, results, errors
 * and keyword detection; implementers override only what they need, as ReminderActivity overrides
 * onKeywordDetected alone.
 */
package com.github.lansalix.recognizer.callback

import android.os.Bundle
import com.github.lansalix.recognizer.status.RecognitionStatus

/**
 * What VoiceRecognizer reports; every method does nothing unless it is overridden.
 */
interface RecognitionCallback {
    fun onStatus(status: RecognitionStatus) {}
    fun onReadyForSpeech(params: Bundle) {}
    fun onBeginningOfSpeech() {}
    fun onBufferReceived(buffer: ByteArray) {}
    fun onRmsChanged(rmsdB: Float) {}
    fun onEndOfSpeech() {}
    fun onError(errorCode: Int) {}
    fun onEvent(eventType: Int, params: Bundle) {}
    fun onPartialResults(results: List<String>) {}
    /**
     * scores is nullable, so an implementation must accept a null array.
     */
    fun onResults(results: List<String>, scores: FloatArray?) {}
    fun onKeywordDetected() {}
}

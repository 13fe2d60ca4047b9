/*
 * Wraps the Android speech recognizer so it listens over and over for a keyword and passes
 * recognition events to an optional callback. Construction builds the recognition intent, creates
 * the recognizer and reports availability through the callback's status. Once startListening is
 * called, each result or error clears the recognizing flag and calls restartIfIdle, which starts a
 * new session while listening stays enabled. A result containing the keyword arms keywordDetected,
 * so the next session's partial results and errors reach the callback, and that session's result
 * disarms it again.
 */
package com.github.lansalix

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import com.github.lansalix.recognizer.callback.RecognitionCallback
import com.github.lansalix.recognizer.status.RecognitionStatus
import java.util.Locale

/**
 * voice recognizer
 */
class VoiceRecognizer(private val context: Context,
                      private val keyword: String,
                      private val preferOffline: Boolean? = false,
                      private val callback: RecognitionCallback? = null) : RecognitionListener {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val recognizerIntent: Intent
    private var recognizer: SpeechRecognizer? = null
    /**
     * Set by a result containing the keyword and cleared by the next result or any error; it gates
     * which partial results and errors reach the callback.
     */
    private var keywordDetected: Boolean = false
    /**
     * Stops restartIfIdle from starting a second session while one is still running.
     */
    private var recognizing: Boolean = false
    /**
     * Set by startListening and cleared by stopListening; clearing it is what ends the restart
     * loop.
     */
    private var listeningEnabled: Boolean = false

    init {
        recognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH)
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3)
        // preferOffline is nullable, and null is treated as false.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, preferOffline == true)
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.US.toString())
        initRecognizer()
    }

    private fun initRecognizer() {
        if (SpeechRecognizer.isRecognitionAvailable(context)) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context)
            recognizer?.setRecognitionListener(this)
            // Status is reported only here, during construction, so only a callback passed to the
            // constructor receives it.
            callback?.onStatus(if (recognizer != null) RecognitionStatus.SUCCESS else RecognitionStatus.FAILURE)
        } else {
            callback?.onStatus(RecognitionStatus.UNAVAILABLE)
        }
    }

    fun destroy() {
        recognizer?.destroy()
    }

    /**
     * Restarts listening if not recognizing and listening is enabled.
     */
    fun restartIfIdle() {
        if (!recognizing && listeningEnabled) {
            recognizing = true
            recognizer?.startListening(recognizerIntent)
        }
    }

    /**
     * Starts listening speech from user and is ready to listen
     */
    fun startListening() {
        listeningEnabled = true
        recognizing = true
        recognizer?.startListening(recognizerIntent)
    }

    /**
     * Stop to listen from user's speech
     */
    fun stopListening() {
        listeningEnabled = false
        recognizer?.stopListening()
    }

    /**
     * Cancel listening
     */
    fun cancel() {
        recognizer?.cancel()
    }

    override fun onBeginningOfSpeech() {
        callback?.onBeginningOfSpeech()
    }

    override fun onReadyForSpeech(bundle: Bundle) {
        callback?.onReadyForSpeech(bundle)
    }

    override fun onBufferReceived(bytes: ByteArray) {
        callback?.onBufferReceived(bytes)
    }

    override fun onRmsChanged(rmsdB: Float) {
        callback?.onRmsChanged(rmsdB)
    }

    override fun onEndOfSpeech() {
        callback?.onEndOfSpeech()
    }

    override fun onError(error: Int) {
        // Errors are forwarded only while the keyword is armed, so errors raised while waiting for
        // the keyword stay silent.
        if (keywordDetected) {
            callback?.onError(error)
        }
        keywordDetected = false
        recognizing = false
        // On a busy error, the current session is cancelled before the restart below tries again.
        if (error == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
            this.cancel()
        }
        this.restartIfIdle()
    }

    override fun onEvent(eventType: Int, bundle: Bundle) {
        callback?.onEvent(eventType, bundle)
    }

    override fun onPartialResults(bundle: Bundle) {
        val matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        if (keywordDetected && matches != null) {
            callback?.onPartialResults(matches)
        }
    }

    override fun onResults(bundle: Bundle) {
        val matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        val confidence = bundle.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES)
        if (matches != null) {
            callback?.onResults(matches, confidence)
            // A result that arrives while armed is treated as the speech following the keyword, so
            // it disarms the flag and is not searched for the keyword.
            if (keywordDetected) {
                keywordDetected = false
            } else {
                matches.forEach {
                    // This is a case-insensitive substring test, so keyword "hello" matches "Hello
                    // there". The flag check makes onKeywordDetected fire at most once even when
                    // several of the up to three alternatives contain the keyword.
                    if (!keywordDetected && it.contains(keyword, true)) {
                        keywordDetected = true
                        callback?.onKeywordDetected()
                    }
                }
            }
        }
        // Clearing recognizing before restartIfIdle lets the next session start, which keeps the
        // loop going.
        recognizing = false
        this.restartIfIdle()
    }
}

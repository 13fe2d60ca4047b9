/*
 * Passed to RecognitionCallback.onStatus; the tests expect UNAVAILABLE when no recognition service
 * exists.
 */
package com.github.lansalix.recognizer.status

/**
 * Whether the speech recognizer could be set up.
 */
enum class RecognitionStatus {
    SUCCESS,
    FAILURE,
    UNAVAILABLE
}

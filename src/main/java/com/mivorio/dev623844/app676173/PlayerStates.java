/*
 * Wraps the package-private PlayerState enum of four playback stages.
 */
package com.mivorio.dev623844.app676173;

public final class PlayerStates {
    enum PlayerState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}

/*
 * Actions for AgoraAVChatManager.onCallAction that start, advance or stop call tones and timers.
 */
package com.zenroro.club.sv.agora.avchat.call;

public enum CallAction {
	STOP,OUT_TO,RING,NO_RESPONSE
}

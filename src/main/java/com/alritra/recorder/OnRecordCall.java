package com.alritra.recorder;

/**
 * Progress of a recording: whole seconds so far, and the volume in dB.
 */
public interface OnRecordCall {
	void OnTimer(int sec);

	void OnVolume(int db);
}

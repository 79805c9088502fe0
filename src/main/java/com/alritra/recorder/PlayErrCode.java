package com.alritra.recorder;

public enum PlayErrCode {
	NO_ERROR, FILE_NOT_FOUND, PLAY_PREPARE_ERROR
}

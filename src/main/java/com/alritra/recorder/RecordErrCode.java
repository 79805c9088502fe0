package com.alritra.recorder;

public enum RecordErrCode {
	NO_ERROR, CANNOT_CREATEFILE, CREATE_FILE_ERROR, RECORD_PREPARE_ERROR, STOP_EXCEPTION
}

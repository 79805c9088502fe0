package com.talvetra.gamesdk.api;

import java.io.File;

/**
 * A file part of a multipart POST: the file sent under the form field, named fileName.
 */
class FormFile {
	final String fileName;
	final File file;
	final String formField;

	FormFile(String fileName, File file, String formField) {
		this.fileName = fileName;
		this.file = file;
		this.formField = formField;
	}
}

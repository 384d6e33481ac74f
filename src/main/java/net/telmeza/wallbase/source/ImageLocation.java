package net.telmeza.wallbase.source;

import java.io.File;

/**
 * Points at an image either by file or by key; the constructor used leaves the other field null.
 */
public final class ImageLocation {
	private File file;
	private Long key;
	
	public ImageLocation(File file) {
		this.file = file;
		this.key = null;
	}
	
	public ImageLocation(Long key) {
		this.key = key;
		this.file = null;
	}

	public final Long getKey() {
		return key;
	}

	public final File getFile() {
		return file;
	}
}

package net.telmeza.wallbase.source;

import java.io.File;

/**
 * Points at an image either by its saved file or by the id of its queued download; the constructor
 * used leaves the other field null.
 */
public final class ImageLocation {
	private File file;
	private Long downloadId;
	
	public ImageLocation(File file) {
		this.file = file;
		this.downloadId = null;
	}
	
	public ImageLocation(Long downloadId) {
		this.downloadId = downloadId;
		this.file = null;
	}

	public final Long getDownloadId() {
		return downloadId;
	}

	public final File getFile() {
		return file;
	}
}

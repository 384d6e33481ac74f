package net.telmeza.wallbase.source;

/**
 * Describes a failed load: whether it came from the network or locally, its HTTP status code and
 * its message.
 */
public final class SourceInfo {
	private int code;
	private String message;
	private SourceType type;
	
	public SourceInfo(SourceType type, int code, String message) {
		this.type = type;
		this.code = code;
		this.message = message;
	}
	
	public final SourceType getType() {
		return type;
	}

	public final int getCode() {
		return code;
	}
	
	public final String getMessage() {
		return message;
	}
}

package net.telmeza.wallbase.source;

/**
 * Describes one image source: whether it is network or local, how many items it holds and its
 * display name.
 */
public final class SourceInfo {
	private int count;
	private String name;
	private SourceType type;
	
	public SourceInfo(SourceType type, int count, String name) {
		this.type = type;
		this.count = count;
		this.name = name;
	}
	
	public final SourceType getType() {
		return type;
	}

	public final int getCount() {
		return count;
	}
	
	public final String getName() {
		return name;
	}
}

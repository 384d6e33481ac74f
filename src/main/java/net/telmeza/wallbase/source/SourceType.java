/*
 * Marks whether a load's source was the network or local.
 */
package net.telmeza.wallbase.source;

public enum SourceType {
	NETWORK,
	LOCAL
}

package eu.drararo.common;

import eu.drararo.peer.Overlay;

import java.util.Properties;

/**
 * This interface creates overlays. Remote apps can implement their own factory 
 * that gets only Properties file as parameter. 
 *
 */
public interface Factory {
	/**
	 * Initializes the overlay according to Property file.
	 */
	public Overlay createOverlay(Properties prop);
}

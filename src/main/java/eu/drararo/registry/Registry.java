/*
 * Contract for binding overlays to names, looking them up, and listing names.
 */
package eu.drararo.registry;

import eu.drararo.peer.Overlay;

public interface Registry {
	
	void bind(String name, Overlay overlay);

	Overlay lookup(String name);

	String[] list();
	
}

/*
 * Builds a speech word overlay, handing the whole property set to its constructor without reading
 * any key here.
 */
package eu.drararo.common.speech;

import eu.drararo.common.Factory;
import eu.drararo.peer.Overlay;
import eu.drararo.peer.speech.SpeechWordOverlay;

import java.util.Properties;

public class SpeechWordFactory implements Factory {

	public Overlay createOverlay(Properties prop) {
		return new SpeechWordOverlay(prop);
	}
}

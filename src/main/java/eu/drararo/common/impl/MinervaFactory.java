/*
 * Builds a Minerva overlay from the minervaHost and minervaPort properties, and returns null when
 * either property is absent.
 */
package eu.drararo.common.impl;

import eu.drararo.common.Factory;
import eu.drararo.peer.Overlay;
import eu.drararo.peer.impl.MinervaOverlay;

import java.util.Properties;

public class MinervaFactory implements Factory {

	public Overlay createOverlay(Properties prop) {
		MinervaOverlay minerva=null;
		String host=prop.getProperty("minervaHost");
		String port=prop.getProperty("minervaPort");

		if (host!=null && port!=null) {
			// A port that is not numeric makes new Integer throw NumberFormatException out of this
			// method.
			minerva=new MinervaOverlay(host, new Integer(port));
		}
		return minerva;
	}
}

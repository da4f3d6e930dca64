/*
 * Connects a remote Mufin overlay to the application at the host and port named by the mufinHost
 * and mufinPort properties.
 */
package eu.drararo.common.impl;

import eu.drararo.common.Factory;
import eu.drararo.peer.Overlay;
import eu.drararo.peer.impl.MufinRemoteOverlay;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Properties;

public class MufinFactory implements Factory {

	public Overlay createOverlay(Properties prop) {
		String host=prop.getProperty("mufinHost");
		String port=prop.getProperty("mufinPort");

		// A missing property, an unknown host or an I/O failure while connecting each gives null
		// rather than an exception.
		if (host!=null && port!=null) {
			try {
				MufinRemoteOverlay mufin=new MufinRemoteOverlay();
				mufin.connectToApplication(host, new Integer(port));
				return mufin;
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

}

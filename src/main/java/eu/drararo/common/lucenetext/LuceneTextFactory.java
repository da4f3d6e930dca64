package eu.drararo.common.lucenetext;

import eu.drararo.common.Factory;
import eu.drararo.peer.Overlay;
import eu.drararo.peer.lucenetext.LuceneOverlay;
import eu.drararo.peer.lucenetext.LuceneRemoteOverlay;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Properties;

public class LuceneTextFactory implements Factory {

	/**
	 * If the remote stub cannot be created or looked up, this falls back to a local overlay
	 * instead of returning null.
	 */
	public Overlay createOverlay(Properties prop) {
		//if the lucene host property is defined creates the RMI stub
		//otherwise creates a Lucene overlay in the same host as the App.
		if(prop.getProperty("luceneHost")!=null)
			try {
				return new LuceneRemoteOverlay(prop);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (NotBoundException e) {
				e.printStackTrace();
			}	

			// Reached both when luceneHost is unset and after a remote failure, so a local overlay
			// is always returned.
			LuceneOverlay luceneOverlay;
			luceneOverlay = new LuceneOverlay(prop);
			return luceneOverlay;
	}

}

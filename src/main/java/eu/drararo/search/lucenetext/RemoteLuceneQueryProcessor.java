/*
 * Forwards queries over RMI to a remote Lucene server through a stub obtained from the overlay.
 * The constructor connects at once and lets connection errors propagate. Each query method retries
 * exactly once after reconnecting when a remote call fails, and returns null if that retry also
 * fails. A successful reconnect replaces the stored stub, so later calls use the new connection.
 */
package eu.drararo.search.lucenetext;

import eu.drararo.peer.lucenetext.LuceneRemoteInterface;
import eu.drararo.peer.lucenetext.LuceneRemoteOverlay;
import eu.drararo.search.Query;
import eu.drararo.search.QueryProcessor;
import eu.drararo.search.ResultList;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;

public class RemoteLuceneQueryProcessor implements QueryProcessor {

	private LuceneRemoteOverlay overlay;
	private LuceneRemoteInterface stub;
	private static Logger logger = Logger.getLogger(RemoteLuceneQueryProcessor.class);
	
	
	public RemoteLuceneQueryProcessor(LuceneRemoteOverlay overlay) throws RemoteException, NotBoundException {
		this.overlay = overlay;
		stub = overlay.connectToServer();
	}	
	
	@Override
	public ResultList executeQuery(Query Q, int from, int numResults) {

		try {
			return stub.executeQuery(Q, from, numResults);
		} catch (RemoteException e) {
			logger.debug(new StringBuilder("Got exception ").append(e).append(" \nReconnecting").toString());
			try {
				// Only one reconnect is tried; a failure of it or of the repeated call is printed
				// and ends in null.
				stub = overlay.connectToServer();
				return stub.executeQuery(Q, from, numResults);				
			} catch (RemoteException e1) {
				e1.printStackTrace();
			} catch (NotBoundException e1) {
				e1.printStackTrace();
			}
			return null;
		}
	}
	
	@Override
	public ResultList executeRandomAccessQuery(Query Q, String[] contentObjectIds) {
		
		try {
			return stub.executeRandomAccessQuery(Q, contentObjectIds);
		} catch (RemoteException e) {
			logger.debug(new StringBuilder("Got exception ").append(e).append(" \nReconnecting").toString());
			try {
				// Same single reconnect-and-retry path as in executeQuery.
				stub = overlay.connectToServer();
				return stub.executeRandomAccessQuery(Q, contentObjectIds);
			} catch (RemoteException e1) {
				e1.printStackTrace();
			} catch (NotBoundException e1) {
				e1.printStackTrace();
			}
			return null;
		}
		
		
	}

	
}

/*
 * RMI contract through which a client runs paged queries against a served Lucene text index, or
 * queries limited to given content object ids.
 */
package eu.drararo.peer.lucenetext;

import eu.drararo.search.Query;
import eu.drararo.search.ResultList;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface LuceneRemoteInterface extends Remote {
	
	ResultList executeQuery(Query q, int start, int count) throws RemoteException;
	
	ResultList executeRandomAccessQuery(Query q, String[] contentObjectIds)  throws RemoteException;
		
}

/*
 * Serves Lucene text indexes over RMI. main creates a registry on the given port. Then, for each
 * triple of index path, binding name and export port, it initializes a server object on that
 * index, exports it and binds it. Remote calls go to the LuceneQueryProcessor built by init, which
 * has to run before export.
 */
package eu.drararo.peer.lucenetext;

import eu.drararo.search.Query;
import eu.drararo.search.QueryProcessor;
import eu.drararo.search.ResultList;
import eu.drararo.search.lucene.LuceneQueryProcessor;
import eu.drararo.search.lucenetext.XMLFragmentParser;

import java.io.IOException;
import java.rmi.AlreadyBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.apache.lucene.search.IndexSearcher;

public class LuceneTextOverlayServer implements LuceneRemoteInterface {
	
	/**
	 * Only these two instances exist: the first triple goes to obj and every later triple to obj2.
	 */
	static LuceneTextOverlayServer obj =  new LuceneTextOverlayServer();
	static LuceneTextOverlayServer obj2 =  new LuceneTextOverlayServer();

	private QueryProcessor queryProcessor;
	
	
	/**
	 * Throws IOException if the index cannot be opened, so that main neither exports nor binds it.
	 */
	public void init(String indexPath) throws IOException {

		XMLFragmentParser xmlFragmentParser = new XMLFragmentParser();        
		IndexSearcher indexSearcher = new IndexSearcher(indexPath);
		queryProcessor = new LuceneQueryProcessor(
			indexSearcher,
			xmlFragmentParser,
			LuceneOverlay.FILENAME_FIELD);
	}	
	

	public ResultList executeQuery(Query Q, int from, int numResults) {
		return queryProcessor.executeQuery(Q, from, numResults);
	}


	public ResultList executeRandomAccessQuery(Query Q,	String[] contentObjectIds) {
		return queryProcessor.executeRandomAccessQuery(Q, contentObjectIds);
	}
	

	public static void main(String args[]) {
		// Arguments are the registry port and the hostname advertised in stubs, followed by
		// repeated triples of index path, binding name and export port.
		int portForRegistry = Integer.parseInt(args[0]);
		String hostname = args[1];

		// Set before any export so that the stubs carry this hostname.
		System.getProperties().put("java.rmi.server.hostname", hostname);  
		Registry registry = null;	

		// If creation fails, the trace is printed and the server ends with status 1.
		try {
			registry = LocateRegistry.createRegistry(portForRegistry);				
		} catch (RemoteException e1) {			
			e1.printStackTrace();
			System.exit(1);
		}

		// Triples start at args[2]. For example, 1099 host /idx a 2000 /idx2 b 2001 binds a on
		// port 2000 and b on port 2001. A failure in one triple is printed and the loop goes on.
		for (int i=2; i<args.length; i+=3) {
			String indexPath = args[i];
			String nameOfTheStub = args[i+1];
			int portForStub = Integer.parseInt(args[i+2]);
								
			try {								
				if (i==2) {			    	
					obj.init(indexPath); 				
					LuceneRemoteInterface stub = (LuceneRemoteInterface) UnicastRemoteObject.exportObject(obj, portForStub);
					registry.bind(nameOfTheStub, stub);
				}
				else {
					obj2.init(indexPath); 				
					LuceneRemoteInterface stub = (LuceneRemoteInterface) UnicastRemoteObject.exportObject(obj2, portForStub);
					registry.bind(nameOfTheStub, stub);					
				}			
				
			} catch (IOException e) {			
				e.printStackTrace();
			} catch (AlreadyBoundException e) {				
				e.printStackTrace();
			}     
		}
	}	
}

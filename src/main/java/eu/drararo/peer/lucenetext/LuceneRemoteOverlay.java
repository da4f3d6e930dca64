/*
 * Client-side overlay that reaches a Lucene index served over RMI. The constructor reads the host,
 * the port and the registry name of the collection from properties, then hands itself to a
 * RemoteLuceneQueryProcessor. connectToServer looks the stub up in the registry afresh on every
 * call. Groups named after any non-text FeatureGroupNames constant are reported unsupported. main
 * runs a sample query and an id lookup against the server described by a properties file.
 */
package eu.drararo.peer.lucenetext;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.peer.lucene.AbstractLuceneOverlay;
import eu.drararo.search.BaseQueryImpl;
import eu.drararo.search.Query;
import eu.drararo.search.ResultList;
import eu.drararo.search.ResultObject;
import eu.drararo.search.lucenetext.RemoteLuceneQueryProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Iterator;
import java.util.Properties;

public class LuceneRemoteOverlay extends AbstractLuceneOverlay {
	
	
	public static final String LUCENE_HOST_PROP = "luceneHost";
	
	public static final String LUCENE_PORT_PROP = "lucenePort";
	
	public static final String LUCENE_COLLECTION_NAME = "luceneCollection";
	
	private String host;
	
	private int port;
	
	private String collectionName;
	
	
	public LuceneRemoteOverlay(Properties props) throws RemoteException, NotBoundException {
		this.host = props.getProperty(LUCENE_HOST_PROP);
		
		// A missing port falls back to Registry.REGISTRY_PORT (1099); a non-numeric value throws
		// NumberFormatException.
		this.port = (props.getProperty(LUCENE_PORT_PROP) != null ? 
						Integer.parseInt(props.getProperty(LUCENE_PORT_PROP)) : Registry.REGISTRY_PORT);
		
		this.collectionName = props.getProperty(LUCENE_COLLECTION_NAME);
		
		// Done last so host, port and collectionName are already set when the processor receives
		// this overlay.
		this.queryProcessor = new RemoteLuceneQueryProcessor(this);			
	}
	
	
	public LuceneRemoteInterface connectToServer() throws RemoteException, NotBoundException {
		
		Registry registry = LocateRegistry.getRegistry(host, port);
		// Throws NotBoundException if nothing is bound under collectionName; the cast requires the
		// bound object to implement LuceneRemoteInterface.
		LuceneRemoteInterface stub = (LuceneRemoteInterface) registry.lookup(collectionName);
		
		return stub;
	}
	
	
	
	public static void main(String[] args) {
		
		// The only argument is the path of a properties file holding luceneHost, lucenePort and
		// luceneCollection.
		String propertyFile = args[0];
		
		Properties props = new Properties();
		// A load failure prints a trace and ends the run.
		try (FileInputStream in = new FileInputStream(new File(propertyFile))) {
			props.load(in);						
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {			
			e.printStackTrace();
			return;
		}		
		
		try {
			LuceneRemoteOverlay luceneRemoteOverlay = new LuceneRemoteOverlay(props);			
			
			// Runs a generic query first, then a random-access query for a single content object
			// id, printing each result.
			Query query = new BaseQueryImpl("<DrararoMMObject/>");    	
	    	ResultList rl = luceneRemoteOverlay.getQueryProcessor().executeQuery(query, 0, 10);	    	
	    	
	    	
	    	for (Iterator<? extends ResultObject> iterator = rl.getAllResults().iterator(); iterator.hasNext();) {
			    		ResultObject result = iterator.next();
			    		System.out.println(result);
					}
	    	
	    	
	    	String[] ids = new String[]{"325865"};
	    	rl = luceneRemoteOverlay.getQueryProcessor().executeRandomAccessQuery(query, ids);
	    	
	    	for (Iterator<? extends ResultObject> iterator = rl.getAllResults().iterator(); iterator.hasNext();) {
			    		ResultObject result = iterator.next();
			    		System.out.println(result);
					}
			
	    	
	    	
		} catch (RemoteException e1) {
			e1.printStackTrace();
		} catch (NotBoundException e1) {
			e1.printStackTrace();
		}	    		
	}	

	public FeatureGroup[] getFeatureGroups() {
		throw unsupportedException;
	}

	public boolean isSupported(FeatureGroup featureGroup) {
		for (FeatureGroup.FeatureGroupNames fg : FeatureGroup.FeatureGroupNames.values())
			if (fg != FeatureGroup.FeatureGroupNames.text && featureGroup.getName().equals(fg.name()))
				return false;
		return true;
	}


}

/*
 * Base for speech overlays backed by a Lucene index. Each subclass constructor picks an index path
 * and a query parser and then calls init. init registers a SpeechIndex and builds a
 * LuceneQueryProcessor over a searcher on that path, keyed by the mediaPath field. All instances
 * share one static feature-group array holding only text. main builds an overlay of a chosen type,
 * reads one query line from standard input and prints the results.
 */
package eu.drararo.peer.speech;

import com.ibm.sapir.speech.search.SpeechQueryParser;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.contentmanagement.FeatureGroupImpl;
import eu.drararo.indexing.speech.SpeechIndex;
import eu.drararo.peer.lucene.AbstractLuceneOverlay;
import eu.drararo.search.BaseQueryImpl;
import eu.drararo.search.ResultList;
import eu.drararo.search.ResultObject;
import eu.drararo.search.lucene.LuceneQueryProcessor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Properties;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.IndexSearcher;

public abstract class SpeechOverlay extends AbstractLuceneOverlay {
	private static FeatureGroup[] featureGroups;

	static {
        featureGroups = new FeatureGroupImpl[1];
        featureGroups[0] = new FeatureGroupImpl(FeatureGroup.FeatureGroupNames.text);
  
    }
	
    /**
     * Must run from the subclass constructor before use: until then getIndices throws and
     * getQueryProcessor returns null.
     */
    public void init(String indexPath, SpeechQueryParser sqp) {   	
        indices = new SpeechIndex[]{
        		new SpeechIndex(indexPath)	
        };
        IndexReader reader = null;
        // A failure to open the index fails the construction of the overlay.
        try {
			reader =  IndexReader.open(indexPath);
		} catch (Exception e) {			
			throw new RuntimeException(e);
		}         
        IndexSearcher searcher = new IndexSearcher(reader); 
        
		queryProcessor = new LuceneQueryProcessor(searcher, sqp, "mediaPath");	
    }

  
    /**
     * Returns the shared static array itself, so any write into it changes it for every speech
     * overlay.
     */
    public FeatureGroup[] getFeatureGroups() {
        return featureGroups;
    }
    
    public boolean isSupported(FeatureGroup featureGroup) {
        return featureGroup.getName().equals(FeatureGroup.FeatureGroupNames.text.name());
    }
    

    
    public static void main(String[] args) throws Exception {  
    	Properties props = new Properties();    	
    	// Arguments are the index path and then the type, which is word, phone, wordPhone or
    	// manual; each type is stored under the property its subclass reads.
    	String type = args[1];
        
    	SpeechOverlay speechOverlay = null;
        
      // An unknown type is refused before any query is read.
      if (type.equals("word")) {
       	props.put("indexWordPath", args[0]);
    	speechOverlay = new SpeechWordOverlay(props);
    	
      } else if (type.equals("phone")) {
   		props.put("indexPhonePath", args[0]);
    	speechOverlay =  new SpeechPhoneOverlay(props);
    	
      } else if (type.equals("wordPhone")) {
   		props.put("indexWordPhonePath", args[0]);
    	speechOverlay = new SpeechWordPhoneOverlay(props);
    	
      } else if (type.equals("manual")) {
       	props.put("indexManualPath", args[0]);
    	speechOverlay = new SpeechManualOverlay(props);  
      } else {
    	throw new IllegalArgumentException("Unknown speech index type: " + type);
      }
 	  
 	  
 	  	System.out.println("query on " + type + " index:");
 	  	BufferedReader in = new BufferedReader(new InputStreamReader(System.in,"UTF-8"));
 	  	String line = in.readLine();        
 	  	// A null line means standard input ended before any query arrived.
 	  	if((line == null)||(line.length() == -1)) {
 	  		System.out.println("NO QUERY");
 	  		return;
 	  	}
 	  	
 	  	line = line.trim();
 	  	// A blank line ends the process with status 0 without querying.
 	  	if (line.length()==0) System.exit(0);
 	  	ResultList resultList = speechOverlay.getQueryProcessor().executeQuery(new BaseQueryImpl(line),0,10);
 	  	if (resultList!=null) {
			for (Iterator<? extends ResultObject> resultIterator = resultList.getAllResults().iterator(); resultIterator.hasNext();) {
				ResultObject result = resultIterator.next();
				System.out.println(result);
			}
		}
    } 
}

/*
 * Opens a local Lucene index whose directory comes from the indexPath property and exposes it as
 * an overlay. The constructor registers a LuceneIndexer over that directory. It also builds a
 * LuceneQueryProcessor over an IndexSearcher on the same directory, which parses queries with
 * XMLFragmentParser and keys results by the filename field. Feature groups named after any
 * FeatureGroupNames constant other than text are reported unsupported. main runs one query and
 * prints its timing and scores.
 */
package eu.drararo.peer.lucenetext;

import com.ibm.sapir.text.lucene.indexing.LuceneIndexer;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.indexing.Index;
import eu.drararo.peer.lucene.AbstractLuceneOverlay;
import eu.drararo.search.BaseQueryImpl;
import eu.drararo.search.Query;
import eu.drararo.search.ResultList;
import eu.drararo.search.ResultObject;
import eu.drararo.search.lucene.LuceneQueryProcessor;
import eu.drararo.search.lucenetext.XMLFragmentParser;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.search.IndexSearcher;

public class LuceneOverlay extends AbstractLuceneOverlay {


    public static final String FILENAME_FIELD = "filename";

    public static final String FULLPATH = "fullPath";

    public static final String INDEXPATH_PROPERTY = "indexPath";

    public LuceneOverlay(Properties prop) {

    	String indexPath = prop.getProperty(INDEXPATH_PROPERTY);
    	
        indices = new Index[]{
        		new LuceneIndexer(indexPath)	
        };
        
        XMLFragmentParser xmlFragmentParser = new XMLFragmentParser();        
        // If the index cannot be opened, the construction fails; errors are rethrown unchecked
        // because the constructor declares no checked exceptions.
        try {
			queryProcessor = new LuceneQueryProcessor(
					new IndexSearcher(indexPath),
					xmlFragmentParser,
					FILENAME_FIELD);
		} catch (CorruptIndexException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    public FeatureGroup[] getFeatureGroups() {
        throw unsupportedException;
    }

    /**
     * A group is rejected only when its name matches a non-text constant, so the text name and any
     * name matching no constant both return true.
     */
    public boolean isSupported(FeatureGroup featureGroup) {
    	for (FeatureGroup.FeatureGroupNames fg : FeatureGroup.FeatureGroupNames.values())
    			if (fg != FeatureGroup.FeatureGroupNames.text && featureGroup.getName().equals(fg.name()))
    				return false;
    	return true;
    }
    
    
    public static void main(String[] args) {
    	
    	// The first argument is the index directory and the second is the query string; with fewer
    	// arguments this throws ArrayIndexOutOfBoundsException.
    	String indexPath = args[0];
    	String query = args[1];
    	
    	Properties prop = new Properties();
    	prop.setProperty("indexPath", indexPath);
		LuceneOverlay overlay = new LuceneOverlay(prop);
		
		long time = System.currentTimeMillis();
		Query q = new BaseQueryImpl(query);
		// Runs with start 0 and count 10; the printed time covers only this call, not opening the
		// index.
		ResultList rl = overlay.getQueryProcessor().executeQuery(q,0,10);
        System.out.println("It took "+ (System.currentTimeMillis()-time) + " msecs for running the query");
		if (rl!=null) {
			Collection<? extends ResultObject> coll = rl.getAllResults();
			if (coll!=null) {
				for (Iterator<? extends ResultObject> iterator = coll.iterator(); iterator.hasNext();) {
					ResultObject result = iterator.next();
					System.out.println(result.getTargetObject().getObjectId() + " - " + result.getAggregatedScore());
				}
			}
		}
	}   

}

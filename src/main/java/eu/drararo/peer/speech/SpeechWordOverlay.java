/*
 * Speech overlay reading its index path from indexWordPath and parsing queries with a
 * SpeechWordQueryParser; init does the shared setup.
 */
package eu.drararo.peer.speech;

import com.ibm.sapir.speech.search.SpeechQueryParser;
import com.ibm.sapir.speech.search.word.SpeechWordQueryParser;

import java.util.Properties;

public class SpeechWordOverlay extends SpeechOverlay {
	public SpeechWordOverlay(Properties prop) {		
		String indexPath = prop.getProperty("indexWordPath");			
		SpeechQueryParser sqp = new SpeechWordQueryParser();
		
		init(indexPath,sqp);		
	}

}

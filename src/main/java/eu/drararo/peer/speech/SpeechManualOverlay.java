/*
 * Speech overlay whose index path comes from indexManualPath and whose queries are parsed by a
 * SpeechWordQueryParser; init does the remaining setup.
 */
package eu.drararo.peer.speech;

import com.ibm.sapir.speech.search.SpeechQueryParser;
import com.ibm.sapir.speech.search.word.SpeechWordQueryParser;

import java.util.Properties;

public class SpeechManualOverlay extends SpeechOverlay {
	public SpeechManualOverlay(Properties prop) {
		String indexPath = prop.getProperty("indexManualPath");			
		SpeechQueryParser sqp = new SpeechWordQueryParser();
		
		init(indexPath,sqp);
	}
	
}

/*
 * Speech overlay reading its index path from indexWordPhonePath and parsing queries with the same
 * phone parser settings as SpeechPhoneOverlay.
 */
package eu.drararo.peer.speech;

import com.ibm.sapir.speech.search.phone.SpeechPhoneQueryParser;

import java.util.Properties;

public class SpeechWordPhoneOverlay extends SpeechOverlay {
	public SpeechWordPhoneOverlay(Properties prop) {
		String indexPath = prop.getProperty("indexWordPhonePath");					
		SpeechPhoneQueryParser sqp = new SpeechPhoneQueryParser(Integer.MAX_VALUE, false);
		
		init(indexPath,sqp);		
	}

}

/*
 * Speech overlay reading its index path from indexPhonePath and parsing queries with a
 * SpeechPhoneQueryParser built with Integer.MAX_VALUE and false.
 */
package eu.drararo.peer.speech;

import com.ibm.sapir.speech.search.phone.SpeechPhoneQueryParser;

import java.util.Properties;

public class SpeechPhoneOverlay extends SpeechOverlay {
	public SpeechPhoneOverlay(Properties prop) {
		String indexPath = prop.getProperty("indexPhonePath");			
		SpeechPhoneQueryParser sqp = new SpeechPhoneQueryParser(Integer.MAX_VALUE, false);
		
		init(indexPath,sqp);		
	}
	
}

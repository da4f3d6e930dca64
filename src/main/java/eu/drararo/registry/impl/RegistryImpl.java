/*
 * Builds a name-to-overlay registry from configuration properties. The constructor checks for
 * specific property keys, and for each one present it asks the matching factory for an overlay and
 * binds it under a fixed name. Bindings live in one Properties table that also serves lookup and
 * list.
 */
package eu.drararo.registry.impl;

import eu.drararo.common.impl.MinervaFactory;
import eu.drararo.common.impl.MufinFactory;
import eu.drararo.common.lucenetext.LuceneTextFactory;
import eu.drararo.common.speech.SpeechPhoneFactory;
import eu.drararo.common.speech.SpeechWordFactory;
import eu.drararo.common.speech.SpeechWordPhoneFactory;
import eu.drararo.peer.Overlay;
import eu.drararo.registry.Registry;

import java.util.Properties;

public class RegistryImpl implements Registry {

	public static String MUFIN_OVERLAY = "MufinOverlay";
	public static String TEXT_OVERLAY = "LuceneText";
	public static String SPEECH_WORD_OVERLAY = "SpeechWordOverlay";
	public static String SPEECH_PHONE_OVERLAY = "SpeechPhoneOverlay";
	public static String SPEECH_WORD_PHONE_OVERLAY = "SpeechWordPhoneOverlay";

	/**
	 * Used as a plain map from names to Overlay objects, so its values are not strings.
	 */
	Properties reg = new Properties();

	public RegistryImpl(Properties props) {

		// create overlays according to the specified properties
		if (props.getProperty("mufinHost") != null) {
			Overlay mufin = new MufinFactory().createOverlay(props);
			bind(MUFIN_OVERLAY, mufin);
		}

		// Either a local index path or a host is enough to create the Lucene text overlay.
		if ((props.getProperty("indexPath") != null)
				|| (props.getProperty("luceneHost") != null)) {
			Overlay luceneOverlay = new LuceneTextFactory().createOverlay(props);
			bind(TEXT_OVERLAY, luceneOverlay);
		}

		// Binds under the same TEXT_OVERLAY name as the Lucene check above. When both keys are
		// set, the Minerva overlay is bound later and replaces the Lucene one.
		if (props.getProperty("minervaHost") != null) {
			Overlay minerva = new MinervaFactory().createOverlay(props);
			bind(TEXT_OVERLAY, minerva);
		}

		if (props.getProperty("indexWordPath") != null) {
			Overlay speechWordOverlay = new SpeechWordFactory()
					.createOverlay(props);
			bind(SPEECH_WORD_OVERLAY, speechWordOverlay);
		}

		if (props.getProperty("indexPhonePath") != null) {
			Overlay speechPhoneOverlay = new SpeechPhoneFactory()
					.createOverlay(props);
			bind(SPEECH_PHONE_OVERLAY, speechPhoneOverlay);
		}

		if (props.getProperty("indexWordPhonePath") != null) {
			Overlay speechWordPhoneOverlay = new SpeechWordPhoneFactory()
					.createOverlay(props);
			bind(SPEECH_WORD_PHONE_OVERLAY, speechWordPhoneOverlay);
		}
	}

	@Override
	public void bind(String name, Overlay overlay) {
		// A factory that returns null leaves the name unbound, or keeps any earlier binding under
		// that name.
		if (overlay != null)
			reg.put(name, overlay);
	}

	@Override
	public Overlay lookup(String name) {
		// Returns null for a name that was never bound.
		return (Overlay) reg.get(name);
	}

	@Override
	public String[] list() {
		// The key order comes from the hash table, so callers should not rely on it.
		String[] names = new String[reg.keySet().size()];
		return reg.keySet().toArray(names);
	}

}

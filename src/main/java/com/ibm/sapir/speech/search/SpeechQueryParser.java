package com.ibm.sapir.speech.search;

import eu.drararo.search.lucene.LuceneGenericParser;

/**
 * Parser of queries on a speech index, whose documents are named by their mediaPath field.
 */
public interface SpeechQueryParser extends LuceneGenericParser {
}

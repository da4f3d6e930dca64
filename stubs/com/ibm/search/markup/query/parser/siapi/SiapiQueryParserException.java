/*
 * Stand-in for the exception of the outside XML-fragment query parser, which no registry serves:
 * thrown when a query string can't be read.
 */
package com.ibm.search.markup.query.parser.siapi;

public class SiapiQueryParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public SiapiQueryParserException(Throwable cause) {
		super(cause);
	}
}

package br.com.fennofen.framework.exceptions;

/**
 * An expected failure whose message is shown to the user as it is.
 */
public class ETryedException extends Exception {

	public ETryedException(String message) {
        super(message);
    }

}

/*
 * Signals that a required field was left empty, with a Portuguese message that quotes the field
 * name.
 */
package br.com.fennofen.framework.exceptions;

public class ERequiredException extends ETryedException {

	public ERequiredException(String field) {
        super("É obrigatório do preenchimento do campo \"" + field + "\".");
    }

}

/*
 * Checked exception every ReaderApi method throws, carrying either a message or a wrapped cause.
 */
package app.reader.api;

public class ReaderApiException extends Exception {
	private static final long serialVersionUID = -6316637693779831867L;

	public ReaderApiException(String message) {
		super(message);
	}

	public ReaderApiException(Exception original) {
		super(original);
	}
}

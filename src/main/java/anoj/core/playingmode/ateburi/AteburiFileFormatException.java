package anoj.core.playingmode.ateburi;

/**
 * An ateburi file that cannot be read as notes; the message names the line.
 */
public class AteburiFileFormatException extends Exception {

	public AteburiFileFormatException(String message) {
		super(message);
	}
}

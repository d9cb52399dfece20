/*
 * Builds a connection error whose message joins code and sub-code, as "Connection error #118.0"
 * for 118 and 0, and report shows it in an alert without a timeout.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import jimm.Jimm;

/**
 * A connection error, with its code and sub-code.
 */
public final class ConnectionException extends Exception {
	public ConnectionException(int code, int subCode, boolean fatal, boolean shown) {
		super("Connection error #" + code + "." + subCode);
	}

	// Shows the error to the user until dismissed.
	public static void report(ConnectionException e) {
		Alert alert = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		Jimm.show(alert);
	}
}

/*
 * Observes log entry types and makes its frame, titled Error Console, visible on each ERROR; every
 * other notification is ignored.
 */
package dk.brics.util.log;

import dk.brics.util.collection.IObserver;

import javax.swing.JFrame;

public class ErrorConsole extends JFrame implements IObserver<LogEntryType> {

	public ErrorConsole() {
		super("Error Console");
	}

	@Override
	public void onCompleted() { }

	@Override
	public void onError(Exception exception) { }

	@Override
	public void onNext(LogEntryType value) {
		switch (value) {
			case ERROR : {
				this.setVisible(true);
				break;
			}
			default : {
				break;
			}
		}
	}
}

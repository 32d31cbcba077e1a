package ftplibrarian.ui;

/**
 * Hears when a transfer dialog is opened, so its owner can start the transfer, and when it is
 * closed.
 */
public interface TransferListener {

	void onTransferOpened(TransferDialog dialog);

	/**
	 * Does nothing by default, so a listener need only handle the opening.
	 */
	default void onTransferClosed(TransferDialog dialog) {
	}
}

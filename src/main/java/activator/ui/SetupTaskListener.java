/*
 * Receives session events from the controller and acts only on those whose id matches the owning
 * panel's instanceId. It writes progress and errors to the panel's message label. On completion it
 * switches the wizard's action to exit, starts the timer, enables Register again and stores the
 * account settings.
 */
package activator.ui;

import session.MessageAdapter;
import session.SessionEvent;
import app.core.StringResources;

class SetupTaskListener
	extends MessageAdapter
{

	final DirectorySetupPanel owner;

	SetupTaskListener (DirectorySetupPanel owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onMessage (SessionEvent evt)
	{	if (evt.matches (owner.instanceId))
		{
			owner.messageLabel.setPendingText (evt.getMessage());
		}
	}

	/**
	 * The account settings are written here, after the display updates, so saving happens when the
	 * task reports completion rather than when Register is pressed.
	 */
	@Override
	public void onComplete (SessionEvent evt)
	{	if (evt.matches (owner.instanceId))
		{
			owner.messageLabel.setPendingText ( StringResources.getString ("activator.DirViewerSetupPanel.0"));
			owner.wizard.setActionText (StringResources.getString ("common.Exit") );
			owner.wizard.setActionEnabled (true);
            owner.wizard.setTimerRunning (true);
            owner.wizard.setActionEnabled (true);
            owner.registerButton.setEnabled (true);

			// Submit the configuration for this account
			owner.submitSetup();
		}
	}

	@Override
	public void onError (SessionEvent evt)
	{
		// Enables Register again so the user can retry once the error text is shown.
		if (evt.matches (owner.instanceId))
		{
			owner.registerButton.setEnabled (true);
			owner.messageLabel.setPendingText (evt.getErrorText() + StringResources.getString ("activator.DirViewerSetupPanel.2") );
		}
	}
}

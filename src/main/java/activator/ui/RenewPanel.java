package activator.ui;

import java.awt.BorderLayout;
import java.awt.Insets;

import app.core.StringResources;
import app.widgets.PaddedTextArea;

/**
 * Page telling the user that the licence is to be fetched again from the server (renewal, a
 * cleared or coming block date); the dialog's action button then fetches it.
 */
public class RenewPanel extends BasePanel {
   /**
    * Null with the no-argument constructor.
    */
   private ActivationDialog wizard;
   private PaddedTextArea messageArea = new PaddedTextArea();

	public RenewPanel()
	{
		this(null);
	}

	public RenewPanel(ActivationDialog wizard)
	{
		try
		{
			this.wizard = wizard;
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initComponents()
	{
		messageArea.setBorder(null);
		messageArea.setFont(new java.awt.Font("Dialog", 0, 12));
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		messageArea.setFocusable(false);
		messageArea.setMargin(new Insets(20, 20, 20, 20));
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setText(StringResources.getString("activator.RenewPanel.0"));
		this.setOpaque(false);
		this.add(messageArea, BorderLayout.CENTER);
	}

	/** Lets the user go on: the action fetches the licence. */
	@Override
	public void refresh()
	{
		// Without a wizard there is no action button to set up.
		if (wizard == null)
			return;
		wizard.setActionText(StringResources.getString("activator.RenewPanel.1"));
		// Always enabled: this page asks for no input.
		wizard.setActionEnabled(true);
	}
}

/*
 * A modal dialog that shows a single TextureMapInfo. The product's name becomes the window title,
 * its texture key goes in the bold footer beside a resource label, and its map key appears as
 * wrapped read-only text. initComponents builds the layout with placeholder title, label text and
 * colours. The TextureMapInfo constructor then runs and overwrites those placeholders with the
 * product's values and the application's colours. The Buy button hands the material key to
 * ProductDisplayBuyListener, and the Close button only hides the dialog.
 */
package app.texture;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import app.camera.TextureMapInfo;
import app.core.AppWindow;
import app.core.StringResources;
import config.WindowUtils;
import layout.AlignedFlowLayout;

public class ProductDisplayDialog extends JDialog {

	/**
	 * owner and productCode are package-private for ProductDisplayBuyListener, and only the
	 * TextureMapInfo constructor sets them.
	 */
	Frame owner;
	String productCode;
	private final JPanel contentPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();
	private final BorderLayout dialogLayout = new BorderLayout();
	private final JPanel buttonBar = new JPanel();
	private final JPanel buttonPanel = new JPanel();
	private final JButton closeButton = new JButton();
	private final BorderLayout buttonBarLayout = new BorderLayout();
	private final AlignedFlowLayout pageLayout = new AlignedFlowLayout();
	private final JPanel pagePanel = new JPanel();
	private final JPanel leftPanel = new JPanel();
	private final JButton buyButton = new JButton();
	private final JPanel descriptionWrapper = new JPanel();
	private final JTextArea descriptionArea = new JTextArea();
	private final JPanel footerPanel = new JPanel();
	private final JLabel titleLabel = new JLabel();
	private final JLabel companyLabel = new JLabel();

	/**
	 * Exceptions thrown during setup are printed and swallowed, so construction still completes.
	 */
	public ProductDisplayDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			WindowUtils.centerOn(frame, this);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ProductDisplayDialog() {
		this(new Frame(), "RVProductDisplay", false);
	}

	public ProductDisplayDialog(AppWindow app, TextureMapInfo product) {
		this(app.getDisplayHelper().getFrame(), StringResources.getString("realView.RVProductDisplay.1"), true);
		owner = app.getDisplayHelper().getFrame();
		productCode = product.getMaterialKey();
		contentPanel.setBackground(app.getDisplayHelper().getBackgroundColor());
		buttonBar.setBackground(app.getDisplayHelper().getDarkerColor());
		// Replaces the resource title that was passed to the delegated constructor.
		setTitle( product.getName() );
		// Overwrites the "<company>" placeholder set in initComponents.
		companyLabel.setText( product.getTextureKey() );
		descriptionArea.setText( product.getMapKey() );
	}

	private void initComponents() {
		this.setSize(new Dimension(448, 279));
		contentPanel.setLayout(contentLayout);
		getContentPane().setLayout(dialogLayout);

		closeButton.setMaximumSize(new Dimension(100, 23));
		closeButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		closeButton.setMinimumSize(new Dimension(100, 23));
		closeButton.setPreferredSize(new Dimension(100, 23));
		closeButton.setText(StringResources.getString("realView.RVProductDisplay.3"));
		closeButton.addActionListener(new ProductDisplayCloseListener(this));
		buttonBar.setLayout(buttonBarLayout);
		buttonBar.setBackground(Color.orange);
		buttonBar.setBorder(BorderFactory.createLoweredBevelBorder());
		buttonPanel.setOpaque(false);
		contentPanel.setBackground(Color.pink);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.add(buttonBar, BorderLayout.SOUTH);
		buttonPanel.add(closeButton);
		buttonBar.add(buttonPanel, BorderLayout.EAST);

		// The left panel takes the bar's west side, so Buy sits opposite Close on the east side.
		buttonBar.add(leftPanel, BorderLayout.WEST);

		leftPanel.setOpaque(false);
		leftPanel.add(buyButton);
		buyButton.setPreferredSize(new Dimension(140, 23));
		buyButton.setFocusPainted(false);
		buyButton.addActionListener(new ProductDisplayBuyListener(this));
		buyButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		buyButton.setText(StringResources.getString("realView.RVProductDisplay.5"));
		pagePanel.setName("page1");
		contentPanel.add(pagePanel);
		pagePanel.setBorder(new EmptyBorder(0, 10, 0, 10));


		pagePanel.setLayout(pageLayout);
		// The 10-pixel vertical gap keeps the description apart from the footer row.
		pageLayout.setVgap(10);
		pageLayout.setAlignment(FlowLayout.CENTER);

		pagePanel.add(descriptionWrapper);
		// A BorderLayout wrapper lets the text area fill the space its wrapper receives.
		descriptionWrapper.setLayout( new BorderLayout() );
		descriptionWrapper.add(descriptionArea);
		descriptionArea.setOpaque(false);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setLineWrap(true);
		descriptionArea.setFont(new Font("Dialog", Font.PLAIN, 11));
		descriptionArea.setEditable(false);
		// The text area asks for 150 pixels of height and no preferred width of its own.
		descriptionArea.setPreferredSize(new Dimension(0, 150));

		pagePanel.add(footerPanel);
		// A horizontal box places the resource label and the company label side by side.
		footerPanel.setLayout( new BoxLayout(footerPanel, BoxLayout.X_AXIS));
		footerPanel.add(titleLabel);
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		titleLabel.setText(StringResources.getString("realView.RVProductDisplay.9"));
		footerPanel.add(companyLabel);
		companyLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		companyLabel.setText("<company>");
	}


	/**
	 * The dialog is hidden, not disposed; the dispose-on-close setting applies only when the
	 * window's close control is used.
	 */
	final void onClose(ActionEvent e) {
		setVisible(false);

	}


}

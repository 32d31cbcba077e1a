/*
 * Presents a compass of eight direction toggles, two contour toggles, an alternate toggle and
 * further and closer buttons that edit performers in eventSource's selection. Every click runs
 * prepareCommand, then one of applyPhase (angle), layoutAnglesFiltered (contour) or shiftOffset
 * (size), then finishCommand. All of these are keyed by selectedDirection, the page-tab index kept
 * current by PerformerIdUpdateListener. updateEnabledState enables the controls only when the
 * selection is non-empty and no status-bar control is open, and it clears every toggle. Small
 * listener classes route button, graph and status-bar events back to the package-private handlers.
 */
package app.console;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.Performer;
import app.graph.StageView;
import app.track.PageTabEvent;
import app.widgets.AntialiasedButton;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import py3d.MainView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class PerformerIdPanel
    extends JPanel {
    private StageView eventSource;

    /**
     * Order runs clockwise from up (0) to up-left (7), then contour A at 8 and contour B at 9.
     * Only the full constructor fills it; enabling, exclusive selection and reapply all walk it.
     */
    private final JToggleButton [] directionButtons = new JToggleButton[10];
    /**
     * Page-tab index stored by setDirection; prepareCommand and finishCommand both target it.
     */
    private       int              selectedDirection;

    private final BorderLayout rootLayout = new BorderLayout();

    private final JPanel                 centerPanel = new JPanel();
    private final ColumnLayout centerLayout = new ColumnLayout();

    private final JPanel             contourPanel = new JPanel();
    private final AntialiasedButton closerButton  = new AntialiasedButton();
    private final AntialiasedButton furtherButton = new AntialiasedButton();
    private final AlignedFlowLayout contourLayout = new AlignedFlowLayout();

    private final JPanel             contourButtonsPanel = new JPanel();
    private final AlignedFlowLayout contourButtonsLayout = new AlignedFlowLayout();
    private final JToggleButton      contourAButton      = new JToggleButton();
    private final JToggleButton      contourBButton      = new JToggleButton();
    private final JToggleButton      alternateButton     = new JToggleButton();

    private final JPanel        directionPanel  = new JPanel();
    private final BorderLayout  directionLayout = new BorderLayout();

    private final JPanel       topRow    = new JPanel();
    private final JPanel       bottomRow = new JPanel();
    private final JPanel       westPanel = new JPanel();
    private final JPanel       eastPanel = new JPanel();
    private final JToggleButton upRightButton   = new JToggleButton();
    private final JToggleButton upButton        = new JToggleButton();
    private final JToggleButton upLeftButton    = new JToggleButton();
    private final GridLayout    topRowLayout    = new GridLayout();
    private final JToggleButton downRightButton = new JToggleButton();
    private final JToggleButton downButton      = new JToggleButton();
    private final JToggleButton downLeftButton  = new JToggleButton();
    private final GridLayout    bottomRowLayout = new GridLayout();
    private final JToggleButton leftButton      = new JToggleButton();
    private final BorderLayout  westLayout      = new BorderLayout();
    private final JToggleButton rightButton     = new JToggleButton();
    private final BorderLayout  eastLayout      = new BorderLayout();
    private final JPanel spacerPanel            = new JPanel();

    /**
     * Left padding of 5 for the two button rows, while the compass gets 5 on every side.
     */
    private final Border contourButtonsBorder =
        BorderFactory.createEmptyBorder(0, 5, 0, 0);
    private final Border contourPanelBorder =
        BorderFactory.createEmptyBorder(0, 5, 0, 0);
    private final Border directionBorder =
        BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private final JLabel directionLabel  = new JLabel();
    private final JPanel gapPanel        = new JPanel();

    /**
     * Set from whether eventSource has any handles each time a command starts.
     */
    boolean hasPerformers = false;
    /**
     * True while a status-bar control is open. It is set by EnabledStateListener and disables
     * every control.
     */
    boolean suspended     = false;

    public PerformerIdPanel() {
        try { buildUi(); }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    public PerformerIdPanel(MainView display, StageView eventSource,
                            AppWindow context, Drill store) {
        try {
            this.eventSource = eventSource;
            // Layout comes first and the direction array second, so the updateEnabledState call
            // below can walk all ten buttons.
            buildUi();
            directionButtons[0] = upButton;
            directionButtons[1] = upRightButton;
            directionButtons[2] = rightButton;
            directionButtons[3] = downRightButton;
            directionButtons[4] = downButton;
            directionButtons[5] = downLeftButton;
            directionButtons[6] = leftButton;
            directionButtons[7] = upLeftButton;
            directionButtons[8] = contourAButton;
            directionButtons[9] = contourBButton;
            updateEnabledState();
            // Replaces the red background set inside buildUi.
            this.setBackground( context.getDisplayHelper()
                                    .getBackgroundColor() );
            upLeftButton.setIcon(
                new ImageIcon( context.getAppPaths()
                                   .getResource("performerIDArrowUpLeft.png") ));
            upButton.setIcon(
                new ImageIcon(
                    context.getAppPaths()
                        .getResource("performerIDArrowUp.png") ));
            upRightButton.setIcon(
                new ImageIcon(
                    context.getAppPaths()
                        .getResource("performerIDArrowUpRight.png") ));
            rightButton.setIcon(
                new ImageIcon(
                    context.getAppPaths()
                        .getResource("performerIDArrowRight.png") ));
            downRightButton.setIcon(
                new ImageIcon(
                    context.getAppPaths()
                        .getResource("performerIDArrowDwnRight.png") ));
            downButton.setIcon(
                new ImageIcon(
                    context.getAppPaths()
                        .getResource("performerIDArrowDwn.png") ));
            downLeftButton.setIcon(
                new ImageIcon(
                    context.getAppPaths()
                        .getResource("performerIDArrowDwnLeft.png") ));
            leftButton.setIcon(
                new ImageIcon(
                    context.getAppPaths()
                        .getResource("performerIDArrowLeft.png") ));
            directionLabel.setIcon(
                new ImageIcon(
                    context.getAppPaths()
                        .getResource("performerIDMarcher.png") ));
            contourAButton.setIcon(
                new ImageIcon(
                    context.getAppPaths()
                        .getResource("performerIDContourA.png") ));
            contourAButton.setPreferredSize( new Dimension(24,24) );
            contourAButton.setToolTipText(
                StringResources.getString("console.LabelDirection.10") );
            contourBButton.setIcon(
                new ImageIcon(
                    context.getAppPaths()
                        .getResource("performerIDContourB.png") ));
            contourBButton.setPreferredSize( new Dimension(24,24) );
            contourBButton.setToolTipText(
                StringResources.getString("console.LabelDirection.12") );
            alternateButton.setIcon(
                new ImageIcon( context.getAppPaths()
                                   .getResource("performerIDAlternate.png") ) );
            alternateButton.setPreferredSize( new Dimension(24,24) );
            alternateButton.setToolTipText(
                StringResources.getString("console.LabelDirection.14") );
            furtherButton.setIcon(
                new ImageIcon( context.getAppPaths()
                                   .getResource("performerIDFurther.png") ) );
            furtherButton.setPreferredSize( new Dimension(24,24) );
            furtherButton.setToolTipText(
                StringResources.getString("console.LabelDirection.16") );
            closerButton.setIcon(
                new ImageIcon( context.getAppPaths()
                                   .getResource("performerIDCloser.png") ) );
            closerButton.setPreferredSize( new Dimension(24,24) );
            closerButton.setToolTipText(
                StringResources.getString("console.LabelDirection.18") );
            // Listeners are registered last: tab changes update selectedDirection, status-bar
            // events toggle suspended, and graph updates refresh the enabled state.
            display.getSceneView()
                .addListener( new PerformerIdUpdateListener( this ) );
            display.getWorkArea().addStageListener(new PerformerAdapter( this ));
            display.getStatusBar().addListener( new EnabledStateListener( this ));
            eventSource.addListener( new PerformerSourceListener( this ));
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    void setDirection(PageTabEvent event) {
        // Only stores the index; nothing is reapplied until the next click.
        selectedDirection = event.getIndex();
    }

    /**
     * Builds a column of the compass, the contour A, B and alternate row, the further and closer
     * row, and a spacer. The compass has arrow rows north and south, left and right arrows west
     * and east, and the marcher icon at the centre. Listeners are attached here, before
     * directionButtons is filled.
     */
    private void buildUi() {
        this.setLayout( rootLayout );
        centerPanel.setLayout( centerLayout );

        contourPanel.setLayout( contourLayout );
        contourPanel.setBorder( contourPanelBorder );
        contourPanel.setOpaque( false );
        contourLayout.setAlignment( FlowLayout.CENTER );
        contourLayout.setHgap( 0 );
        contourLayout.setVgap( 0 );

        centerPanel.setOpaque( false );
        // Temporary; the full constructor overrides it with the display background.
        this.setBackground( Color.red );

        contourButtonsPanel.setLayout( contourButtonsLayout );
        contourButtonsPanel.setBorder( contourButtonsBorder );
        contourButtonsPanel.setOpaque( false );

        directionPanel.setLayout( directionLayout );
        topRow.setLayout( topRowLayout );
        bottomRow.setLayout( bottomRowLayout );
        westPanel.setLayout( westLayout );
        eastPanel.setLayout( eastLayout );
        directionPanel.setBorder( directionBorder );
        // Compass width is capped at 80 while its height may grow, with a preferred height of 27.
        directionPanel.setMaximumSize( new Dimension( 80,Integer.MAX_VALUE ) );
        directionPanel.setOpaque( false );
        directionPanel.setPreferredSize( new Dimension( 80,27 ) );
        contourButtonsLayout.setAlignment( FlowLayout.CENTER );
        contourButtonsLayout.setHgap( 0 );
        contourButtonsLayout.setVgap( 0 );
        spacerPanel.setOpaque( false );

        // The four Phase listeners pass fixed angles in radians; for example, right passes pi/2
        // and up passes pi.
        rightButton.addActionListener( new PhaseRightListener( this ) );
        downRightButton.addActionListener( new Rotate45Listener( this ) );
        downButton.addActionListener( new Rotate0Listener( this ) );
        downLeftButton.addActionListener( new Rotate315Listener( this ) );
        leftButton.addActionListener( new Rotate270Listener( this ) );
        upLeftButton.addActionListener( new PhaseUpLeftListener( this ) );
        upButton.addActionListener( new PhaseUpListener( this ) );
        upRightButton.addActionListener( new PhaseUpRightListener( this ) );
        directionLabel.setHorizontalAlignment( SwingConstants.CENTER );
        contourAButton.addActionListener( new ContourAListener( this ));
        contourBButton.addActionListener( new ContourBListener( this ) );
        contourAButton.setFocusPainted( false );
        contourBButton.setFocusPainted( false );
        alternateButton.setFocusPainted( false );
        // Toggling alternate reruns the pressed direction or contour with the new alternate state
        // through onReapplyClicked.
        alternateButton.addActionListener(new ReapplyListener( this ) );
        furtherButton.setFocusPainted( false );
        furtherButton.addActionListener
            ( new FurtherListener( this ));
        closerButton.setFocusPainted( false );
        closerButton.addActionListener( new CloserListener( this ));
        rightButton.setFocusPainted( false );
        leftButton.setFocusPainted( false );
        upRightButton.setFocusPainted( false );
        upButton.setFocusPainted( false );
        upLeftButton.setFocusPainted( false );
        downLeftButton.setFocusPainted( false );
        downButton.setFocusPainted( false );
        downRightButton.setFocusPainted( false );
        bottomRow.setOpaque( false );
        westPanel.setOpaque( false );
        eastPanel.setOpaque( false );
        topRow.setOpaque( false );
        // A 2-pixel gap separates the contour toggles from the alternate toggle.
        gapPanel.setPreferredSize( new Dimension( 2,2 ) );
        gapPanel.setOpaque( false );

        this.add( centerPanel,BorderLayout.CENTER );
        contourPanel.add( furtherButton );
        contourPanel.add( closerButton );
        centerPanel.add( directionPanel );
        topRow.add( upLeftButton );
        topRow.add( upButton );
        topRow.add( upRightButton );
        directionPanel.add( bottomRow,BorderLayout.SOUTH );
        bottomRow.add( downLeftButton );
        bottomRow.add( downButton );
        bottomRow.add( downRightButton );
        directionPanel.add( westPanel,BorderLayout.WEST );
        directionPanel.add( eastPanel,BorderLayout.EAST );
        centerPanel.add( contourButtonsPanel );
        centerPanel.add( contourPanel );
        contourButtonsPanel.add( contourAButton );
        contourButtonsPanel.add( contourBButton );
        contourButtonsPanel.add( gapPanel );
        contourButtonsPanel.add( alternateButton );
        westPanel.add( leftButton,BorderLayout.WEST );
        eastPanel.add( rightButton,BorderLayout.EAST );
        centerPanel.add( spacerPanel );
        directionPanel.add( topRow,BorderLayout.NORTH );
        directionPanel.add( directionLabel,BorderLayout.CENTER );
    }

    public void updateEnabledState() {
        // Controls are enabled only with a non-empty selection while not suspended. Every toggle,
        // alternate included, is released, so a graph update drops the pressed direction.
        boolean enabled = !eventSource.selected.isEmpty() && !suspended;
        for(int i = 0; i < directionButtons.length; i++) {
            directionButtons[i].setEnabled( enabled );
            directionButtons[i].setSelected( false );
        }
        furtherButton.setEnabled( enabled );
        closerButton.setEnabled( enabled );
        alternateButton.setEnabled(enabled);
        alternateButton.setSelected(false);
    }

    /**
     * Releases the other nine direction and contour toggles; the clicked one keeps whatever state
     * the click gave it.
     */
    private void selectOnly(JToggleButton button) {
        for(int i = 0; i < directionButtons.length; i++) {
            if(directionButtons[i] == button) { continue; }
            directionButtons[i].setSelected( false );
        }
    }

    private boolean isAlternateSelected() {
        return alternateButton.isSelected();
    }


    /**
     * Null handles are skipped; the rest count only when their ID is found in eventSource's
     * selection.
     */
    private boolean isSelectable( Performer performer) {
        if(performer == null) { return false; }
        return eventSource.selected.findById(performer.getPerformerId()) != null;
    }

    /**
     * Sets every selected handle's angle from phase as a byte angle, then fires one label change
     * if anything changed.
     */
    private void applyPhase(double phase) {
        Performer  performer;
        int        handleCount;
        boolean    changed = false;
        int        i;
        double  increase = 0;

        handleCount = eventSource.getHandleCount();
        for(i = 0; i < handleCount; i++) {
            performer = eventSource.getHandle( i );
            if(isSelectable(performer)) {
                // with alternate on, every other performer is turned by a half turn
                if(isAlternateSelected()) {
                    // increase flips before it is used, so the first selected performer gets the
                    // extra pi, the second none, the third pi again.
                    if(increase == 0) { increase = Math.PI; }
                    else { increase = 0; }
                }
                // radians to a byte angle, 128 steps per half turn
                performer.setAngle(
                  new Double( ((phase + increase)/Math.PI) * 128 ).byteValue(),
                    eventSource.viewport);
                changed = true;
            }

        }
        // One notification follows the loop instead of one per performer, and none is sent when
        // nothing matched.
        if(changed) { eventSource.fireLabelChanged(); }
    }

    /**
     * Adds shift to each selected performer's size: further passes +1 and closer -1, so a size of
     * 3 becomes 4 or 2.
     */
    private void shiftOffset(int shift) {
        Performer performer;
        int       handleCount;
        boolean   changed = false;
        int       i;

        handleCount = eventSource.getHandleCount();
        for(i = 0; i < handleCount; i++) {
            performer = eventSource.getHandle( i );
            if(isSelectable(performer)) {
                performer.setSize( performer.getSize() + shift,
                                   eventSource.viewport);
                changed = true;
            }
        }
        if(changed) { eventSource.fireLabelChanged(); }
    }


    /**
     * Prepares the selection for the selected direction before a button
     * command is applied.
     */
    private void prepareCommand() {
        hasPerformers = !eventSource.getHandles().isEmpty();
        // The per-handle test in each command reads eventSource.selected, which these steps
        // update. This must therefore run before applyPhase, layoutAnglesFiltered or shiftOffset.
        eventSource.selected.setSelectedIndex(selectedDirection);
        eventSource.selected.fireChanged();
        eventSource.selectAllFromSelected();
    }

    /**
     * Updates and selects the run of the selected direction after a button
     * command is applied.
     */
    public void finishCommand() {
        // Runs last in every handler, after the angles or sizes have changed, using the same
        // selectedDirection as prepareCommand.
        eventSource.updateRun(selectedDirection);
        eventSource.selectRun(selectedDirection);
    }


    final void onDirectionClicked(ActionEvent e, double phase) {
        // The clicked toggle keeps its state while the other nine are released.
        selectOnly( (JToggleButton)e.getSource() );
        prepareCommand();
        applyPhase(phase);
        finishCommand();
    }

    final void onContourAClicked(ActionEvent e) {
        selectOnly( (JToggleButton)e.getSource());
        prepareCommand();
        // Contour A passes true and contour B false; both pass the alternate state and the current
        // selection.
        eventSource.getHandles()
            .layoutAnglesFiltered(true, isAlternateSelected(), eventSource.selected);
        finishCommand();
    }


    final void onContourBClicked(ActionEvent e) {
        this.selectOnly( (JToggleButton)e.getSource() );
        this.prepareCommand();
        eventSource.getHandles().layoutAnglesFiltered(false, isAlternateSelected(),
                                             eventSource.selected);
         this.finishCommand();
    }


    final void onFurtherClicked(ActionEvent e) {
        // There is no selectOnly here, so a pressed direction or contour toggle stays pressed for
        // a later reapply.
        this.prepareCommand();
        this.shiftOffset(1);
        this.finishCommand();
    }

    final void onCloserClicked(ActionEvent e) {
        this.prepareCommand();
        this.shiftOffset(-1);
        this.finishCommand();
    }

    final void onReapplyClicked(ActionEvent e) {
        // Each pressed toggle is released and clicked again. doClick presses it back and fires its
        // listener, so that command reruns with the current alternate state.
        for(int i = 0; i < directionButtons.length; i++) {
            if(directionButtons[i].isSelected()) {
                directionButtons[i].setSelected( false );
                directionButtons[i].doClick();

            }
        }
    }
}

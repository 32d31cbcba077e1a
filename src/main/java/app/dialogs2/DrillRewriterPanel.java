/*
 * Shows a docked Swing panel where the user picks performers whose drill paths are to be
 * rewritten, then hands the choice to a RewriteTool. The first tab selects individual performers
 * in one of three modes; the second tab selects one pair of performers that share a shape and
 * stand at adjacent ranks on every page. The full constructor builds the widgets, installs the
 * panel into the workspace's misc panel and registers a stage mouse listener and a page-tab
 * listener. Grid clicks go to onSelectEvent, and page changes update selectedIndex and call
 * refresh. Both the Rewrite and Cancel buttons end in closePanel, which unregisters the listeners
 * and restores the toolbar.
 */
package app.dialogs2;

import app.track.PageTabEvent;
import app.track.PageTabListener;
import app.sylanex.NarrowButton;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.widgets.PaddedTextArea;
import app.graph.PathList;
import app.graph.StageView;
import app.fontchooser.DockablePanel;
import app.tools.RewriteTool;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.core.AppWindow;
import app.core.StringResources;
import layout.AlignedFlowLayout;
import py3d.MainView;
import py3d.TheaterWindow;
import stage.StrideMouseEvent;
import stage.StrideMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

/**
 * Holds the live selection in project.selected. It is shared with the stage view, so every refresh
 * clears it and rebuilds it for the current page.
 */
public class DrillRewriterPanel extends JPanel {
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final JPanel selectTab = new JPanel();
    private final NarrowButton singleRadio = new NarrowButton();
    private final NarrowButton multiRadio = new NarrowButton();
    private final SmallButton rewriteButton = new SmallButton();
    private final NarrowButton otherRadio = new NarrowButton();
    private final JPanel rangeTab = new JPanel();
    private final SmallButton cancelButton = new SmallButton();
    private final SmallLabel hintLabel = new SmallLabel();
    private final SmallLabel rangeHintLabel = new SmallLabel();
    private final JPanel buttonBar = new JPanel();
    private final BorderLayout borderLayout = new BorderLayout();
    private final BorderLayout buttonBarLayout = new BorderLayout();
    private final AlignedFlowLayout selectTabLayout = new AlignedFlowLayout();
    /**
     * The 25-pixel left inset indents the hint labels under the radio buttons on the select tab.
     */
    private final Border hintBorder = BorderFactory.createEmptyBorder(0, 25, 0, 0);
    private final Border rangeHintBorder = BorderFactory.createEmptyBorder(0, 25, 0, 0);
    private final AlignedFlowLayout rangeTabLayout = new AlignedFlowLayout();
    private final PaddedTextArea infoArea = new PaddedTextArea();
    private final PaddedTextArea rangeInfoArea = new PaddedTextArea();
    private final ButtonGroup modeGroup = new ButtonGroup();
    /**
     * The workspace's shared misc panel, not a window this class creates. closePanel only detaches
     * this panel from it and moves it away; it does not dispose it.
     */
    private DockablePanel frame = null;
    private StrideMouseListener selectionListener = null;
    private PageTabListener eventListener = null;
    private StageView project = null;
    private MainView workspace = null;
    private TheaterWindow parentWindow = null;
    private Drill drillSet = null;
    private AppWindow settings = null;
    /**
     * The page index whose runs and handles are shown. It starts as the constructor argument, is
     * replaced on each page-tab event, and is passed to RewriteTool as startPos.
     */
    private int selectedIndex = -1;
    private RewriteTool rewriteTool = null;
    
    public DrillRewriterPanel(){
        try {
            jbInit();
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Assigns project and the other collaborators before jbInit, because the tab change listener
     * that jbInit installs calls refresh, which uses project.
     */
    public DrillRewriterPanel(MainView window, StageView cont,
            Drill set, AppWindow utils, int selectTabIndex){
        try {
            this.workspace = window;
            parentWindow = window.getFrame();
            project = cont;
            this.selectedIndex = selectTabIndex;
            this.settings = utils;
            drillSet = set;
            rewriteTool = new RewriteTool(workspace, project, utils);
            jbInit();
            frame = workspace.getMiscPanel();
            frame.setContentPanel(this);
            frame.setOrientation(0);
            setBackground(utils.getDisplayHelper().getBackgroundColor());
            selectTab.setBackground(utils.getDisplayHelper().getBackgroundColor());
            rangeTab.setBackground(utils.getDisplayHelper().getBackgroundColor());
            tabbedPane.setBackground(utils.getDisplayHelper().getBackgroundColor());
            // The size read here is the 345x200 set in jbInit, so the frame becomes 347x212 to
            // leave room around the panel.
            Dimension d = getSize();
            setLocation(0, 10);
            d.height += 12;
            d.width += 2;
            frame.setSize(d);
            frame.setLocation(30, 60);
            frame.setTitle(StringResources.getString("menuTools.DrillRewriter.0"));
            eventListener  = new PageTabListener(){
                @Override
                public void onTabSelected(PageTabEvent e){onIndexChanged(e);}
            };
            selectionListener = new StrideMouseListener(){
                @Override
                public void onPress(StrideMouseEvent e){onSelectEvent(e);}
            };
            // These listeners stay registered until closePanel removes them, so they are active
            // during the confirmation dialog and until Rewrite or Cancel.
            window.getWorkArea().addStageListener(selectionListener);
            window.getSceneView().addListener(eventListener);
            // Runs last, so the listeners and frame exist before the dirty-drill check can close
            // the panel again.
            showAndStart();
        } catch(Exception exception){
            exception.printStackTrace();
        }
    }
    
    private void jbInit() {
        infoArea.setBorder(null);
        this.setLayout(borderLayout);
        this.setSize(new Dimension(345, 200));
        rewriteButton.setText(StringResources.getString("menuTools.DrillRewriter.1"));
        rewriteButton.setFixedWidth(120);
        rewriteButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            onRewriteClicked(e);
          }
        });
        cancelButton.setText(StringResources.getString("menuTools.DrillRewriter.2"));
        cancelButton.setFixedWidth(120);
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            onCancelClicked(e);
          }
        });
        singleRadio.setOpaque(false);
        singleRadio.setSelected(true);
        singleRadio.setText(StringResources.getString("menuTools.DrillRewriter.3"));
        multiRadio.setOpaque(false);
        multiRadio.setText(StringResources.getString("menuTools.DrillRewriter.4"));
        otherRadio.setOpaque(false);
        otherRadio.setText(StringResources.getString("menuTools.DrillRewriter.5"));
        rangeTab.setLayout(rangeTabLayout);
        hintLabel.setBorder(hintBorder);
        hintLabel.setHorizontalAlignment(SwingConstants.LEFT);
        hintLabel.setText(StringResources.getString("menuTools.DrillRewriter.6"));
        rangeHintLabel.setBorder(rangeHintBorder);
        rangeHintLabel.setHorizontalAlignment(SwingConstants.LEFT);
        rangeHintLabel.setText(StringResources.getString("menuTools.DrillRewriter.7"));
        rangeInfoArea.setText(StringResources.getString("menuTools.DrillRewriter.20"));
        // Switching tabs calls refresh, which redraws the handles for the new tab and drops any
        // selection made on the other tab.
        tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                refresh();
            }
        });
        tabbedPane.setBackground(Color.orange);
        tabbedPane.setRequestFocusEnabled(false);
        buttonBar.setLayout(buttonBarLayout);
        selectTab.setLayout(selectTabLayout);
        selectTabLayout.setAlignment(FlowLayout.CENTER);
        selectTabLayout.setHgap(0);
        selectTabLayout.setVgap(3);
        infoArea.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        infoArea.setOpaque(false);
        infoArea.setEditable(false);
        infoArea.setMargin(new Insets(2, 2, 2, 2));
        infoArea.setText(StringResources.getString("menuTools.DrillRewriter.11") 
                + StringResources.getString("menuTools.DrillRewriter.12"));
        infoArea.setLineWrap(true);
        infoArea.setWrapStyleWord(true);
        rangeTabLayout.setAlignment(FlowLayout.CENTER);
        buttonBar.setOpaque(false);
        tabbedPane.add(selectTab, StringResources.getString("menuTools.DrillRewriter.13"));
        selectTab.add(infoArea);
        selectTab.add(singleRadio);
        selectTab.add(hintLabel);
        selectTab.add(rangeHintLabel);
        selectTab.add(multiRadio);
        selectTab.add(otherRadio);
        tabbedPane.add(rangeTab, StringResources.getString("menuTools.DrillRewriter.14"));
        rangeTab.add(rangeInfoArea);
        rangeInfoArea.setMargin(new Insets(2, 2, 2, 2));
        rangeInfoArea.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        rangeInfoArea.setEditable(false);
        rangeInfoArea.setLineWrap(true);
        rangeInfoArea.setWrapStyleWord(true);
        add(tabbedPane, BorderLayout.CENTER);
        add(buttonBar, BorderLayout.SOUTH);
        buttonBar.add(rewriteButton, BorderLayout.WEST);
        buttonBar.add(cancelButton, BorderLayout.EAST);
        tabbedPane.setSelectedIndex(0);
        // Grouping the three buttons makes them mutually exclusive; singleRadio starts selected,
        // so selectedMode yields 0 until the user picks another.
        modeGroup.add(singleRadio);
        modeGroup.add(multiRadio);
        modeGroup.add(otherRadio);
    }
    
    /**
     * Listening is turned on and notifying off before the confirmation dialog. If the user
     * declines, the panel closes at once. The toolbar is hidden only after an accepted check, so a
     * declined start leaves the toolbar visible.
     */
    private void showAndStart(){
        setVisible(true);
        refresh();
        // refresh sets the selection to not quiet, so setQuiet(true) must come after it to take
        // effect.
        project.selected.setVisible(true);
        project.selected.setQuiet(true);
        if (!confirmRewrite()){
            closePanel();
            return;
        }
        workspace.getToolBar().setVisible(false);
    }
    /**
     * Calls refresh first so the handles and selection return to the plain per-page state before
     * the listeners are removed.
     */
    private void closePanel(){
        refresh();
        workspace.getToolBar().setVisible(true);
        workspace.getWorkArea().removeStageListener(selectionListener);
        workspace.getSceneView().removeListener(eventListener);
        frame.getContentPanel().remove(this);
        // Moves the shared frame to a distant coordinate instead of hiding or disposing it.
        frame.setLocation(20000, 20000);
    }
    /**
     * Clears the selection and rebuilds the path handles for the selected index
     */
    final void refresh(){
        // Clearing first means a page or tab change never carries a selection over to another
        // page.
        project.selected.clear();
        project.selected.setSelectedIndex(selectedIndex);
        project.selectRun(selectedIndex);
        project.getHandles().rebuild();
        project.selected.setQuiet(false);
        // The button stays disabled until a click in onHoleSelected or onRangeSelected enables it.
        rewriteButton.setEnabled(false);
        if (isFirstTabSelected()) rewriteAll();
        else rewriteAllPairs();
    }
    
    /**
     * Handle display for the select tab; the range tab instead uses rewriteAllPairs.
     */
    private void rewriteAll() {
        project.getHandles().setDisplay(true, true, false);
    }
    
    /**
     * Turns the path display off and shows the handles, then hides the cross on both nodes of every
     * pair that passes canPair. Checks run quietly, so no dialog appears while refreshing.
     */
    private void rewriteAllPairs() {
        Performer p1, p2;
        PathList m = project.getHandles();
        m.setDisplay(false, false, false);
        project.setHandlesVisible(true, false);
        // Each performer is paired with findPartner, so a valid pair is visited once from each
        // end; hiding the crosses twice gives the same result.
        for (Performer p : m){
            p1 = p;
            p2 = findPartner(p1);
            if (canPair(p1, p2, true)){
                // lookupNode may return null, so each node is checked before its cross is hidden.
                p1 = m.lookupNode(p1);
                p2 = m.lookupNode(p2);
                if (p1 != null) p1.setShowCross(false);
                if (p2 != null) p2.setShowCross(false);
            }
        }
    }
  
    /**
     * Index 0 is the select tab and index 1 is the range tab, in the order jbInit adds them.
     */
    private boolean isFirstTabSelected(){
        if (tabbedPane.getSelectedIndex() == 0) return true;
        return false;
    }
    /**
     * Maps the radio buttons to the mode number RewriteTool.configure receives: multi gives 1,
     * other gives 2, and single or no choice gives 0.
     */
    private int selectedMode(){
        if (multiRadio.isSelected()) return 1;
        else if (otherRadio.isSelected()) return 2;
        else return 0;
    }
    /**
     * The selection is saved before the tool is configured and started. startPos takes the page
     * index that was current when the button was clicked.
     */
    void onRewriteClicked(ActionEvent ae) {
        // Saving must come before closePanel, because closePanel calls refresh, which clears
        // project.selected.
        project.saveSelection();
        rewriteTool.configure(isFirstTabSelected(), selectedMode(), drillSet);
        rewriteTool.startPos = selectedIndex;
        rewriteTool.beginTool();
        // beginTool runs before the panel is closed, so the tool starts while the saved selection
        // and startPos are set.
        closePanel();
    }
    
    void onCancelClicked(ActionEvent ae) {
        closePanel();
    }
    
    private void onIndexChanged(PageTabEvent e){
        selectedIndex = e.getIndex();
        refresh();
    }
    
    /**
     * Checks the next handle before the previous one. If both neighbours share p's shape, the next
     * one is returned; if neither does, or p is null, the result is null.
     */
    private Performer findPartner(Performer p){
            if (p == null) return null;
            Performer p2 = project.getHandles().next(p);
            Performer p3 = project.getHandles().previous(p);
            if (p2 != null && p2.getShape() == p.getShape()) return p2;
            if (p3 != null && p3.getShape() == p.getShape()) return p3;
            return null;
    }
    /**
    * Handle a selection click while the first tab is active
    */
   private void onHoleSelected(StrideMouseEvent e){
        // Hits are toggled: clicking a selected performer removes it, clicking another adds it.
        // The button is enabled on any hit, including one that removes the last item.
        Performer p = project.getHandles().findAt(e.getCell());
        if (p != null){
            rewriteButton.setEnabled(true);
            if (project.selected.find(p) == null){  // newly selected
                project.selected.addItem(p, false);
            } else {
                project.selected.remove(p);
            }
        }
   }
   /**
    * Rejects a pair if, on any page from 0 to rowCount-1, the two performers share a shape but
    * their ranks differ by anything other than 1. For example, ranks 4 and 5 pass and ranks 4 and
    * 6 fail; a page where their shapes differ is not checked. With quiet false, the first failing
    * page shows an error dialog.
    */
   private boolean canPair(Performer p, Performer partner, boolean quiet){
        // Either argument being null, as when findPartner finds no neighbour of the same shape,
        // rejects the pair without any page check or dialog.
        if (p == null | partner == null) return false;
        int rowCount = project.getRowCount();
        Page page;
        Performer q1, q2;
        for (int i = 0; i < rowCount; i++){
            page = drillSet.getPage(i);
            q1 = page.findSame(p);
            q2 = page.findSame(partner);

            if ((q1.getShape() == q2.getShape()) && (Math.abs(q1.getRank() - q2.getRank()) != 1 ) ){
                if (!quiet){
                    new JOptionPane();
                    JOptionPane.showMessageDialog(parentWindow, StringResources.getString("menuTools.DrillRewriter.15"), StringResources.getString("menuTools.DrillRewriter.16"), JOptionPane.ERROR_MESSAGE);
                }
                return false;
            }
        }
        return true;
   }
   /**
    * The range tab allows only one pair: the old selection is cleared before each click, and both
    * members are added only when canPair passes.
    */
   private void onRangeSelected(StrideMouseEvent e){
        project.selected.clear();
        Performer p = project.getHandles().findAt(e.getCell());
        Performer p2 = findPartner(p);
        if (canPair(p, p2, false)){
            project.selected.addItem(p, false);
            project.selected.addItem(p2, false);
        }
        // A failed pair leaves the selection empty, so the button is disabled again.
        rewriteButton.setEnabled(project.selected.size() > 0);
    }
   /**
    * Handle a mouse event in the grid, depending on the active tab
    */
    final void onSelectEvent(StrideMouseEvent e){
        if (isFirstTabSelected()) onHoleSelected(e);
        else onRangeSelected(e);
        // Pulls keyboard focus back to this panel after each grid click.
        requestFocus();
    }
    /**
     * A drill that is not dirty passes without a dialog. A dirty one needs a Yes answer, after
     * which the drill filer rebuilds it; any other answer returns false and showAndStart closes
     * the panel.
     */
    private boolean confirmRewrite(){
        new JOptionPane();
        if (drillSet.dirty){
            if (JOptionPane.showConfirmDialog(parentWindow,
              StringResources.getString("menuTools.DrillRewriter.17"),
              StringResources.getString("menuTools.DrillRewriter.18"),
              JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return false;
            settings.getDrillFiler().rebuild(drillSet);
        }
      return true;
  }
}

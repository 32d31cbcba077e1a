/*
 * Edits named routes, each stored in an IniFile under "Routes" as a slope angle plus a
 * slash-separated list of step codes, together with a stride value. The main constructor loads and
 * upgrades the settings, fills the slope and route selectors, and shows the first route; the small
 * listener classes then forward Swing events to the package-private handlers here. Edits to the
 * route field or slope selector rebuild a readable step list through normalizeRoute,
 * getRouteSegment and describeRouteStep, and notify the controller through resetInt. saveRoute
 * changes only the in-memory settings, which reach disk through saveIfNeeded. getValue,
 * getStringValue and commandName let the controller read the current stride, slope code and route.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.StringResources;
import app.coords.CoordFormatter;
import app.handles.Handle;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyField;
import app.sylanex.ControlPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.widgets.AntialiasedButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.PaddedTextArea;
import config.IniFile;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class TraditionalToolPanel extends ToolPanel {   
    /**
     * Package-private so StrideKeyListener can call resetInt on it; it stays null when the
     * no-argument constructor is used.
     */
    ControlPanel controller;
    private CoordFormatter describer;
    /**
     * Set together with clickPoint by setContext and read only by commandName, where clickPoint's
     * x decides whether the longitude or latitude of this handle is reported.
     */
    private Handle selectedObject;
    private Point clickPoint;
    /**
     * Starts as an empty IniFile so the no-argument constructor has one; the main constructor
     * replaces it with the traditionalTool.txt file from the app paths. Section "Routes" maps each
     * route name to an "angle/route" entry, and "General" holds the format version.
     */
    private IniFile toolSettings = new IniFile();
    /**
     * Keys of the Routes section read once at construction; later additions, renames and deletions
     * update routeCombo and toolSettings, not this array.
     */
    private String[] routeNames;

    private AcceptButton acceptButton;
    private final SmallButton revertButton = new SmallButton();
    private final SmallButton newRouteButton = new SmallButton();
    private final SmallButton renameRouteButton = new SmallButton();
    private final SmallButton deleteRouteButton = new SmallButton();
    private final ArrowKeyField strideField = new ArrowKeyField();
    private final JTextField routeField = new JTextField();
    private final SmallLabel strideLabel = new SmallLabel();
    private final SmallLabel slopeLabel = new SmallLabel();
    private final SmallLabel routeLabel = new SmallLabel();
    private final SmallLabel routeNameLabel = new SmallLabel();
    private final SmallLabel directionLabel = new SmallLabel();
    private final JScrollPane scrollPane = new JScrollPane();
    private final HeavyweightComboBox routeCombo = new HeavyweightComboBox();
    private final PaddedTextArea routeDescription = new PaddedTextArea();
    private final HeavyweightComboBox slopeCombo = new HeavyweightComboBox();
    private final SmallLabel stepLabel = new SmallLabel();
    private final SmallButton saveRouteButton = new SmallButton();
    private final JPanel eastPanel = new JPanel();
    private final JPanel southPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel directionPanel = new JPanel();
    private final JPanel routeEntryPanel = new JPanel();
    private final JPanel routeButtonPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final BorderLayout southLayout = new BorderLayout();
    private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();
    private final BorderLayout eastLayout = new BorderLayout();
    private final JPanel strideRowPanel = new JPanel();
    private final JPanel slopeRowPanel = new JPanel();
    private final ColumnLayout routeButtonLayout = new ColumnLayout();
    private final ColumnLayout strideRowLayout = new ColumnLayout();
    private final ColumnLayout slopeRowLayout = new ColumnLayout();
    private final ColumnLayout routeEntryLayout = new ColumnLayout();
    private final BorderLayout directionLayout = new BorderLayout();
    private final AntialiasedButton starButton = new AntialiasedButton();
    private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

    public TraditionalToolPanel() {
        try {
            acceptButton = new AcceptButton();
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Setup order matters: initComponents creates and wires the combos before any items are added,
     * and toolSettings is loaded and migrated before route names go into routeCombo, whose item
     * listener reads entries from it. Any exception is printed and the rest of the try block is
     * skipped.
     */
    public TraditionalToolPanel(ControlPanel controller, CoordFormatter describer) {
        try {
            this.controller = controller;
            this.describer = describer;
            acceptButton = new AcceptButton(controller);
            initComponents();

            // allowable slopes
            slopeCombo.addItem(StringResources.getString("toolPanels.TraditionalToolPanel.0"));
            slopeCombo.addItem(StringResources.getString("toolPanels.TraditionalToolPanel.1"));
            slopeCombo.addItem(StringResources.getString("toolPanels.TraditionalToolPanel.2"));
            slopeCombo.addItem(StringResources.getString("toolPanels.TraditionalToolPanel.3"));
            slopeCombo.addItem(StringResources.getString("toolPanels.TraditionalToolPanel.4"));
            slopeCombo.addItem(StringResources.getString("toolPanels.TraditionalToolPanel.5"));
            slopeCombo.addItem(StringResources.getString("toolPanels.TraditionalToolPanel.6"));

            // read tool settings file
            toolSettings = new IniFile(this.controller.getApp().getAppPaths().getPath("traditionalTool.txt"));

            // convert old files to latest version
            migrateSettings();

            // read and load route names from settings
            routeNames = toolSettings.getKeys("Routes");
            // A null key list leaves the route combo empty, and updateRouteSelection then clears
            // the route field and description.
            if (routeNames != null)
                for (int i = 0; i < routeNames.length; i++)
                    routeCombo.addItem(routeNames[i]);

            updateRouteSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so saving starts disabled even when setup failed; typing in
        // the route field or pressing on the slope selector enables it.
        saveRouteButton.setEnabled(false);
    }

    // return the first selector index which matches slope angle
    private int findSlopeIndex (float slope) {
        // Zero maps straight to item 0. Otherwise the match is on the first two characters of
        // Float.toString: 45f gives "45" and 22.5f gives "22", but -45f gives "-4" and -22.5f
        // gives "-2", so negative angles are compared only by sign and first digit.
        if (slope == 0f)
            return 0;

        for (int i = 0; i < slopeCombo.getItemCount(); i++)
            if (((String)slopeCombo.getItemAt(i)).
                                      startsWith(Float.toString(slope).substring(0, 2)))
                return i;

        // No item matched; callers pass this -1 straight to setSelectedIndex.
        return -1;
    }
    
    /**
     * Upgrades a version-1 file, where each Routes entry starts with a direction, to version 2,
     * where it starts with an angle; a missing Version counts as 1. Example: "1/FM8/" becomes
     * "45.0/FM8/", "-1/FM8/" becomes "-45.0/FM8/", any other direction gives "0.0/FM8/", and an
     * entry without a slash becomes "0.0/?". Files at any other version are left alone.
     */
    private void migrateSettings () {
        if (toolSettings.getInt("General", "Version", 1) == 1) {
            // current version is 1 - upgrade to 2

            // each old entry holds a slope direction and a route

            toolSettings.setInt("General", "Version", 2);
            String[] routes = toolSettings.getKeys("Routes");

            for (int i = 0; i < routes.length; i++) {
                String route = routes[i];
                String oldEntry = toolSettings.getString("Routes", route, "");
                int slopeDirection = parseSlopeDirection(oldEntry);
                String routeText = extractRouteText(oldEntry);
                float slopeAngle = slopeAngleOf(slopeDirection);
                String newEntry = formatRouteEntry(slopeAngle, routeText);
                toolSettings.setString("Routes", route, newEntry);
            }
            // Written to disk at once, so a later load finds version 2 and skips the upgrade.
            toolSettings.save();
            return;
        }
    }

    /**
     * Creates labels, buttons and layouts and attaches every listener class, but adds no combo
     * items, so the constructors fill the selectors afterwards.
     */
    void initComponents() {
        routeDescription.setBorder(null);

        setLayout(mainLayout);
        setFont(new Font("Dialog", Font.PLAIN, 8));
        setBorder(emptyBorder);
        setOpaque(false);
        setSize(new Dimension(430, 166));

        strideLabel.setText(StringResources.getString("toolPanels.TraditionalToolPanel.18"));
        strideLabel.setWidth(65);
        strideLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        slopeLabel.setText(StringResources.getString("toolPanels.TraditionalToolPanel.19"));

        routeLabel.setText(StringResources.getString("toolPanels.TraditionalToolPanel.20"));
        routeLabel.setWidth(65);
        routeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        routeNameLabel.setText(StringResources.getString("toolPanels.TraditionalToolPanel.21"));
        routeNameLabel.setWidth(65);
        routeNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        directionLabel.setText(StringResources.getString("toolPanels.TraditionalToolPanel.22"));
        directionLabel.setVerticalAlignment(SwingConstants.TOP);
        directionLabel.setWidth(65);
        directionLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        stepLabel.setText(StringResources.getString("toolPanels.TraditionalToolPanel.23"));

        // 8 is also the value getValue writes back when the stride text is not an integer.
        strideField.setValue(8);
        strideField.setWidth(25);
        strideField.addKeyListener(new StrideKeyListener(this));

        revertButton.setText(StringResources.getString("toolPanels.TraditionalToolPanel.25"));
        revertButton.setFixedWidth(80);
        revertButton.addActionListener(new TraditionalRevertListener(this));

        newRouteButton.setText(StringResources.getString("toolPanels.TraditionalToolPanel.27"));
        newRouteButton.setFixedWidth(60);
        newRouteButton.addActionListener(new NewRouteListener(this));

        renameRouteButton.setText(StringResources.getString("toolPanels.TraditionalToolPanel.28"));
        renameRouteButton.setFixedWidth(60);
        renameRouteButton.addActionListener(new RenameRouteListener(this));

        deleteRouteButton.setText(StringResources.getString("toolPanels.TraditionalToolPanel.29"));
        deleteRouteButton.setFixedWidth(60);
        deleteRouteButton.addActionListener(new DeleteRouteListener(this));

        saveRouteButton.setText(StringResources.getString("toolPanels.TraditionalToolPanel.30"));
        saveRouteButton.setFixedWidth(60);
        saveRouteButton.addActionListener(new SaveRouteListener(this));

        // allow editable route field
        routeField.addKeyListener(new RouteKeyListener(this));

        routeCombo.addItemListener(new RouteSelectListener(this));
        slopeCombo.setFont(new Font("Dialog", Font.PLAIN, 10));
        slopeCombo.setPreferredSize(new Dimension(125,18));
        // This mouse listener goes on the slope selector, not the route list: pressing it enables
        // the save button even before a slope is chosen.
        slopeCombo.addMouseListener(new RouteMouseListener(this));
        slopeCombo.addItemListener(new SlopeChangeListener(this));
        routeDescription.setBackground(Color.lightGray);
        routeDescription.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
        routeDescription.setMargin(new Insets(2, 2, 2, 2));
        southPanel.setLayout(southLayout);
        centerPanel.setLayout(centerLayout);
        eastPanel.setLayout(eastLayout);
        routeButtonPanel.setLayout(routeButtonLayout);
        strideRowPanel.setLayout(strideRowLayout);
        slopeRowPanel.setLayout(slopeRowLayout);
        routeEntryPanel.setLayout(routeEntryLayout);
        directionPanel.setLayout(directionLayout);
        directionPanel.setOpaque(false);
        directionPanel.setPreferredSize(new Dimension(376, 75));
        centerLayout.setHgap(0);
        centerLayout.setVgap(0);
        starButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 8));
        starButton.setPreferredSize(new Dimension(16, 16));
        starButton.setText("*");
        starButton.addActionListener(new SlopeCycleListener(this));

        centerPanel.setOpaque(false);
        routeEntryPanel.setOpaque(false);
        routeButtonPanel.setOpaque(false);
        strideRowPanel.setOpaque(false);
        slopeRowPanel.setOpaque(false);
        eastPanel.setOpaque(false);
        southPanel.setOpaque(false);

        eastPanel.add(slopeRowPanel, java.awt.BorderLayout.EAST);
        eastPanel.add(strideRowPanel, java.awt.BorderLayout.WEST);
        strideRowPanel.add(strideLabel, null);
        strideRowPanel.add(strideField, null);
        strideRowPanel.add(slopeLabel, null);

        slopeRowPanel.add(stepLabel, null);
        slopeRowPanel.add(slopeCombo, null);
        slopeRowPanel.add(starButton, null);

        routeButtonPanel.add(routeLabel, null);
        routeButtonPanel.add(routeCombo, null);
        routeButtonPanel.add(newRouteButton, null);
        routeButtonPanel.add(saveRouteButton, null);
        routeButtonPanel.add(renameRouteButton, null);
        routeButtonPanel.add(deleteRouteButton, null);

        routeEntryPanel.add(routeNameLabel, null);
        routeEntryPanel.add(routeField, null);

        directionPanel.add(scrollPane, java.awt.BorderLayout.CENTER);
        directionPanel.add(directionLabel, java.awt.BorderLayout.WEST);

        centerPanel.add(eastPanel, null);
        centerPanel.add(routeButtonPanel, null);
        centerPanel.add(routeEntryPanel, null);
        centerPanel.add(directionPanel, null);

        southPanel.add(revertButton, java.awt.BorderLayout.EAST);
        southPanel.add(acceptButton, java.awt.BorderLayout.WEST);

        // routeDescription is shown through the scroll pane's viewport, and the scroll pane fills
        // the center of directionPanel.
        scrollPane.getViewport().add(routeDescription, null);
        add(centerPanel, java.awt.BorderLayout.CENTER);
        add(southPanel, java.awt.BorderLayout.SOUTH);
    }
    
    /**
     * For "slope", maps the selected item to a code: 0 for item 0 or a "no slope" text, 1 and -1
     * for 45 and -45, 2 and -2 for 22.5 and -22.5, 3 and -3 for 67.5 and -67.5; a text matching
     * none of these falls through to 0. For "stride", returns the trimmed field text as an int.
     * Any other message returns 0.
     */
    public int getValue(String valueMsg) {
        // return current integer parameter indentified by supplied message string
        if (valueMsg.compareToIgnoreCase("slope") == 0) {
            String slopeStr = (String)slopeCombo.getSelectedItem();
            if (slopeStr.equalsIgnoreCase("no slope") | slopeCombo.getSelectedIndex() == 0)
                return 0;
            if (slopeStr.startsWith("45"))
                return 1;
            if (slopeStr.startsWith("-45"))
                return -1;
            if (slopeStr.startsWith("22.5"))
                return 2;
            if (slopeStr.startsWith("-22.5"))
                return -2;
            if (slopeStr.startsWith("67.5"))
                return 3;
            if (slopeStr.startsWith("-67.5"))
                return -3;
        }

        if (valueMsg.equalsIgnoreCase("stride")) {
            try {
                return Integer.parseInt(strideField.getText().trim());
            } catch (NumberFormatException e) {
                // Non-integer text, including an empty field, is replaced by 8 so the field shows
                // the value returned; negative numbers parse and are returned as typed.
                strideField.setText("8");
                return 8;
            }
        }
        return 0;
    }

    /**
     * Only "route", in any letter case, is recognized; it returns the raw, unnormalized field
     * text, and anything else returns "?".
     */
    public String getStringValue (String valueMsg) {
        // return currently selected string identified by supplied message string
        
        if (valueMsg.compareToIgnoreCase("route") == 0)
            return routeField.getText();
        return "?";
    }

    public void requestStrideFocus () {
        strideField.requestFocus();
    }

    /**
     * Steps to the next slope item, wrapping the last back to item 0: with seven items, index 6
     * goes to 0 and index 2 to 3. With no selection (-1) it moves to item 0, then the description
     * is refreshed.
     */
    void cycleSlope (ActionEvent e) {
        int index = slopeCombo.getSelectedIndex();
        if (index == slopeCombo.getItemCount() - 1)
            index = 0;
        else
            index++;
        slopeCombo.setSelectedIndex(index);

        updateRouteDescription();
    }

    /**
     * Always moves to the first route, not the previous one, then loads its entry: text after the
     * first slash into the route field and the leading angle into the slope selector. A name with
     * no stored entry reads as "?", giving route "?" and slope index 0. With no routes, both text
     * areas are cleared and the slope selector is left as is.
     */
    private void updateRouteSelection () {
        if (routeCombo.getItemCount() == 0) {
            routeField.setText("");
            routeDescription.setText("");
            return;
        }
        routeCombo.setSelectedIndex(0);
        String entry = toolSettings.getString("Routes", (String)routeCombo.getSelectedItem(), "?");
        String routeString = extractRouteText(entry);
        float slope = parseSlopeAngle(entry);
        int index = findSlopeIndex(slope);
        slopeCombo.setSelectedIndex(index);
        routeField.setText(routeString);
        updateRouteDescription();
    }
    
    /**
     * Reads only the version-1 direction prefix used by migrateSettings: exactly "1" or "-1"
     * before the first slash; any other prefix, or no slash, gives 0.
     */
    private int parseSlopeDirection (String saved) {
        // get first portion of saved route string
        
        int i = saved.indexOf("/");
        if (i == -1)
            return 0;
        else {
            String dir = saved.substring(0, i);
            if (dir.equals("1"))
                return 1;
            else if (dir.equals("-1"))
                return -1;
        }
        return 0;
    }

    /**
     * Parses the text before the first slash, e.g. "-22.5/FM8/" gives -22.5. With no slash it
     * returns 0; a non-numeric prefix makes Float.parseFloat throw NumberFormatException to the
     * caller.
     */
    private float parseSlopeAngle (String saved) {
        // get first portion of saved route string

        int i = saved.indexOf("/");
        if (i == -1)
            return 0f;
        else
            return Float.parseFloat(saved.substring(0, i));
    }
    
    /**
     * Everything after the first slash, so "45.0/FM8/LF4/" gives "FM8/LF4/" with later slashes
     * kept; with no slash it returns "?".
     */
    private String extractRouteText (String saved) {
        // get part of saved route string after initial slope designator
        
        int i = saved.indexOf("/");
        if (i == -1)
            return "?";
        else
            return saved.substring(i+1, saved.length());
    }

    /**
     * Maps a version-1 direction to an angle: 1 to 45, -1 to -45, anything else to 0.
     */
    private float slopeAngleOf (int slopeDir) {
        if (slopeDir == 1)
            return 45f;
        else if (slopeDir == -1)
            return -45f;
        return 0f;
    }

    /**
     * Inverse of parseSlopeAngle and extractRouteText: 45f and "FM8/" give "45.0/FM8/", since
     * Float.toString always writes a decimal point.
     */
    private String formatRouteEntry (float slopeAngle, String routeText) {
        return Float.toString(slopeAngle) + '/' + routeText;
    }

    /**
     * Matches the lowercased selected text by prefix, like getValue but returning the angle
     * itself; item 0, a text starting with "no", or an unmatched text give 0.
     */
    private float currentSlopeAngle () {
        // return angle associated with currently active slope combo selection
        String slopeStr = ((String)slopeCombo.getSelectedItem()).toLowerCase();
        if (slopeStr.startsWith("no") | slopeCombo.getSelectedIndex() == 0)
            return 0f;
        if (slopeStr.startsWith("45"))
            return 45f;
        if (slopeStr.startsWith("-45"))
            return -45f;
        if (slopeStr.startsWith("22"))
            return 22.5f;
        if (slopeStr.startsWith("-22"))
            return -22.5f;
        if (slopeStr.startsWith("67"))
            return 67.5f;
        if (slopeStr.startsWith("-67"))
            return -67.5f;
        return 0f;
    }

    private String currentRouteEntry () {
        // return slope combo and route field associated as a string
        return formatRouteEntry(currentSlopeAngle(), routeField.getText());
    }

    /**
     * Concatenates every digit anywhere in the string, so "FM12H" gives 12 and "S1T2" also gives
     * 12. No digits leaves an empty string, and more digits than an int holds overflows; parseInt
     * throws in both cases and 0 is returned.
     */
    private int parseDigits (String description) {
        // collect all digits in given description and return their numeric value
        int len = description.length();
        String digits = "";
        for (int i = 0; i < len; i++) {
            char c = description.charAt(i);
            if (c >= '0' && c <= '9')
                digits += c;
        }
        try {
            return Integer.parseInt(digits);
        } catch (Exception nfe) {
            return 0;
        }
    }	

    /**
     * Chooses a message by the step's first two letters: SD and ST wrap the number in their own
     * text, FM, LF, RF, MT and TR build a move phrase, and any other prefix gives "?". Only
     * prefixes and a final H are checked, so other letters are ignored.
     */
    private String describeRouteStep (String step) {
        // return string describing a route step identifier string
        int value = parseDigits(step);
        String valueStr = Integer.toString(value);
        String msg;

        if (step.startsWith("SD"))
            msg = StringResources.getString("toolPanels.TraditionalToolPanel.67") + valueStr + StringResources.getString("toolPanels.TraditionalToolPanel.68");
        else if (step.startsWith("ST"))
            msg = StringResources.getString("toolPanels.TraditionalToolPanel.70") + valueStr + StringResources.getString("toolPanels.TraditionalToolPanel.71");
        else {
            String move;

            if (step.startsWith("FM"))
                move = StringResources.getString("toolPanels.TraditionalToolPanel.73");
            else if (step.startsWith("LF"))
                move = StringResources.getString("toolPanels.TraditionalToolPanel.75");
            else if (step.startsWith("RF"))
                move = StringResources.getString("toolPanels.TraditionalToolPanel.77");
            else if (step.startsWith("MT"))
                move = StringResources.getString("toolPanels.TraditionalToolPanel.79");
            else if (step.startsWith("TR"))
                move = StringResources.getString("toolPanels.TraditionalToolPanel.81");
            else
                return "?";
            
            String half = "";
            // A trailing H adds the half text to the move phrase, as in "LF4H".
            if (step.endsWith("H"))
                half = StringResources.getString("toolPanels.TraditionalToolPanel.85");
    
            // A move with no digits, like "FM" or "TRH", gets the number-free form ending in a
            // period; otherwise the number is included and the line ends with a comma.
            if (value == 0)
                msg = move + StringResources.getString("toolPanels.TraditionalToolPanel.86") + half + ".";
            else
                msg = move + " " + valueStr + StringResources.getString("toolPanels.TraditionalToolPanel.89") + half + ",";
        }
        return msg;
    }

    private String normalizeRoute (String rawRoute) {
        // return route string in uppercase, with commas translated as slashes
        // and all spaces removed

        rawRoute = ensureTrailingSlash(rawRoute.toUpperCase());
        int len = rawRoute.length();
        String normalizedRoute = "";
        for (int i = 0 ; i < len; i++) {
            char c = rawRoute.charAt(i);
            if (c == ',')
                c = '/';
            if (c != ' ')
                normalizedRoute += c;
        }
        return normalizedRoute;
    }

    private String ensureTrailingSlash (String route) {
        if (route.endsWith("/"))
            return route;
        else
            return route + "/";
    }

    /**
     * Walks slash positions index+1 times on the normalized route; each search starts one past the
     * segment's start, so a returned segment is never empty. With "FM8/LF4/": index 0 gives "FM8"
     * (0 to 3), index 1 gives "LF4" (4 to 7), and index 2 finds no slash from position 9 and
     * returns "". An empty route normalizes to "/" and returns "" at index 0.
     */
    private String getRouteSegment (String route, int index) {
        // return the route segment at the given index, counting from 0
        
        String newRoute = normalizeRoute(route);
        int pos1 = 0, pos2 = -1;
        for (int i = 0; i <= index; i++) {
            pos1 = pos2 + 1;
            pos2 = newRoute.indexOf("/", pos1 + 1);
        }

        if (pos2 == -1)
            return "";
        else
            return newRoute.substring(pos1, pos2);
    }

    /**
     * Describes segments 0, 1, 2 and so on, one per line, until getRouteSegment returns its ""
     * literal; the != test works by identity because that literal is interned and real segments
     * are never empty. Each call re-normalizes the whole route text.
     */
    private void updateRouteDescription () {
        // obtain description of each directional step within a given route string
        String route = routeField.getText();
    
        int nextSegment = 0;
        String segment = getRouteSegment(route, nextSegment++);
        String allSegments = "";
        while (segment != "") {
            allSegments += describeRouteStep(segment) + '\n';
            segment = getRouteSegment(route, nextSegment++);
        }
        routeDescription.setText(allSegments);
    }
    
    /**
     * Runs on every key release in the route field, so the description tracks typing; the route is
     * not stored until saveRoute.
     */
    void onRouteKeyReleased (KeyEvent event) {
        updateRouteDescription();
        controller.resetInt("Route");
        saveRouteButton.setEnabled(true);
    }
    
    /**
     * Loads the selected name's entry the same way as updateRouteSelection, but without forcing
     * item 0. A name with no stored entry, such as one just added by addNewRoute, reads as "?".
     */
    void onRouteSelected (ItemEvent event) {
        String entry = toolSettings.getString("Routes", (String)routeCombo.getSelectedItem(), "?");
        routeField.setText(extractRouteText(entry));
        float slope = parseSlopeAngle(entry);
        int which = findSlopeIndex(slope);
        slopeCombo.setSelectedIndex(which);
        updateRouteDescription();
    }
    
    /**
     * Adds only the name to the list; nothing is written to toolSettings until saveRoute. Cancel
     * (null) or an empty name does nothing.
     */
    void addNewRoute (ActionEvent event) {
        String entry = JOptionPane.showInputDialog(controller, StringResources.getString("toolPanels.TraditionalToolPanel.101"));
        if (entry != null && !entry.isEmpty()) {
            // add new entry and make it the current list item
            routeCombo.addItem(entry);
            routeCombo.setSelectedItem(entry);
            // Cleared after setSelectedItem so the new route starts blank even if the selection
            // listener has loaded text for it.
            routeField.setText("");
            routeDescription.setText("");
        }
    }
    
    /**
     * Renames the current route, moving its stored entry to the new name.
     */
    void addRouteNamed (ActionEvent event) {
        String entry = JOptionPane.showInputDialog(controller, StringResources.getString("toolPanels.TraditionalToolPanel.105"));
        if (entry != null && !entry.isEmpty()) {
            String oldName = (String)routeCombo.getSelectedItem();
            // The panel's current slope and route are only the fallback: a stored entry under
            // oldName wins and is moved to the new name. With no selection, the current panel
            // state is stored under the new name.
            String saved = currentRouteEntry();
            if (oldName != null) {
                saved = toolSettings.getString("Routes", oldName, saved);
                toolSettings.removeValue("Routes", oldName);
            }
            toolSettings.setString("Routes", entry, saved);
            // add new entry and make it the current list item
            routeCombo.addItem(entry);
            routeCombo.setSelectedItem(entry);
            // The old item is removed only after the new one is added and selected, so the list
            // never goes empty in between.
            if (oldName != null)
                routeCombo.removeItem(oldName);
        }
    }
    
    /**
     * Removes the selected name from the settings and the list, then reselects the first remaining
     * route or clears the fields when none remain; the removal reaches disk only through
     * saveIfNeeded.
     */
    void deleteRoute (ActionEvent event) {
        // remove currently selected list item and selection from current file
        String currentRoute = (String)routeCombo.getSelectedItem();
        toolSettings.removeValue("Routes", currentRoute);
        routeCombo.removeItem(currentRoute);
        updateRouteSelection();
    }
    
    /**
     * Tells the controller the slope changed and rebuilds the description; it does not enable the
     * save button.
     */
    void onSlopeChanged (ItemEvent e) {
        controller.resetInt("Slope");
        updateRouteDescription();
    }

    void onRouteMousePressed (MouseEvent event) {
        saveRouteButton.setEnabled(true);
    }
    
    /**
     * Stores the current angle and route text under the selected name in memory only, and
     * saveIfNeeded writes the file later. The button stays disabled until the route field or slope
     * selector is used again.
     */
    void saveRoute (ActionEvent event) {
        updateRouteDescription();
        String key = (String)routeCombo.getSelectedItem();
        toolSettings.setString("Routes", key, currentRouteEntry());
        saveRouteButton.setEnabled(false);
    }

    public void setStride (int newStride) {
        strideField.setValue(newStride);
    }

    /**
     * Writes the settings file only when the IniFile reports unsaved changes.
     */
    public void saveIfNeeded () {
        if (toolSettings.isDirty())
            toolSettings.save();
    }

    /**
     * Both values are kept only for commandName.
     */
    public void setContext (Handle o, Point p) {
        selectedObject = o;
        clickPoint = p;
    }
    
    /**
     * Starts with the raw route text and a space. When a click point is set, it appends a label
     * and one coordinate of selectedObject: the longitude of its x when clickPoint.x is nonzero,
     * otherwise the latitude of its y. For example, clickPoint (0, 12) reports latitude.
     */
    @Override
    public String commandName () {
        // return name descriptor of route
        StringBuffer sb = new StringBuffer();
        
        sb.append(routeField.getText() + " ");

        if (clickPoint != null) {
    		String desc = (clickPoint.x != 0)
    		? describer.formatLongitude(selectedObject.x)
    		: describer.formatLatitude(selectedObject.y);
            sb.append(StringResources.getString("toolPanelCommandToString.10") + " " + desc);
        }
        return sb.toString();
    }
}

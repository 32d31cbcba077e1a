/*
 * Holds the choices for which visual aspects get applied: eight on/off flags, a sequence step and
 * an invert flag. It keeps them in sync with three places: the paste panel's checkboxes, a Preset,
 * and display settings in AppSettings. readControls pulls from the panel. readFrom and
 * loadSettings push their values back to the panel through updateControls, but writeTo and
 * saveSettings write only the fields. The hat flag is tied to the panel's edgesCheck box in both
 * directions.
 */
package R;

import app.AppSettings;
import app.visuals.Preset;

public class ApplyOptions {
    /**
     * Used only by loadSettings and saveSettings, which read and write the same display keys.
     */
    private AppSettings settings;

    public boolean uniformChanges;
    public boolean hatChanges;
    public boolean equipmentChanges;
    public boolean equipmentMoves;
    public boolean bodyMoves;
    public boolean facingChanges;
    public boolean marchingChanges;
    public boolean holdingChanges;
    public boolean invertSequence;
    /**
     * Step amount for sequencing; when it is 0 the sequence box is left unticked by
     * updateControls.
     */
    public int sequence;

    /**
     * Every checkbox and the step field read or set here belong to this panel, so it must be fully
     * built before the constructor runs.
     */
    final PasteVisualsToolPanel controls;

    /**
     * The literal values are assigned first, but readControls at the end replaces each one with
     * the panel's current state. The starting values therefore come from the panel's controls.
     */
    public ApplyOptions(PasteVisualsToolPanel panel, AppSettings settings) {
        this.controls = panel;
        uniformChanges = true;
        hatChanges = true;
        equipmentChanges = true;
        equipmentMoves = true;
        bodyMoves = true;
        facingChanges = true;
        marchingChanges = true;
        holdingChanges = true;
        invertSequence = false;
        sequence = 0;
        this.settings = settings;
        readControls();
    }

    /**
     * A null preset leaves both the fields and the panel unchanged. Otherwise the preset's values
     * are copied in and then shown on the panel's controls.
     */
    public void readFrom(Preset preset) {
        if(preset == null)
            return;

        uniformChanges = preset.uniform;
        hatChanges = preset.hat;
        equipmentChanges = preset.equipment;
        equipmentMoves = preset.equipmentMoves;
        bodyMoves = preset.bodyMoves;
        facingChanges = preset.facing;
        marchingChanges = preset.marching;
        holdingChanges = preset.holding;
        sequence = preset.sequence;
        invertSequence = preset.invertSequence;
        updateControls();
    }

    /**
     * Copies the fields as they are, without reading the panel, so call readControls first if the
     * preset should include the user's latest edits.
     */
    public void writeTo(Preset preset) {
        if(preset == null)
            return;

        preset.uniform = uniformChanges;
        preset.hat = hatChanges;
        preset.equipment = equipmentChanges;
        preset.equipmentMoves = equipmentMoves;
        preset.bodyMoves = bodyMoves;
        preset.facing = facingChanges;
        preset.marching = marchingChanges;
        preset.holding = holdingChanges;
        preset.sequence = sequence;
        preset.invertSequence = invertSequence;
    }

    public void readControls() {
        uniformChanges = controls.uniformCheck.isSelected();
        hatChanges = controls.edgesCheck.isSelected();
        equipmentChanges = controls.equipmentCheck.isSelected();
        equipmentMoves = controls.equipmentMovesCheck.isSelected();
        bodyMoves = controls.bodyMovesCheck.isSelected();
        facingChanges = controls.facingCheck.isSelected();
        marchingChanges = controls.marchingCheck.isSelected();
        holdingChanges = controls.holdingCheck.isSelected();
        // The sequence counts only when its checkbox is ticked and the panel is dirty, otherwise
        // it is 0; so a sequence step of 4 with a clean panel stores 0.
        sequence = controls.sequenceCheck.isSelected() && controls.dirty ?
            controls.sequenceStepField.getValue() : 0;
        invertSequence = controls.invertSequenceCheck.isSelected();
    }

    /**
     * A missing key falls back to its default: every flag true, sequence 0 and invert false. The
     * loaded values are then shown on the panel.
     */
    public void loadSettings() {
        uniformChanges = settings.getDisplayBool("ApplyUniformChanges", true);
        hatChanges = settings.getDisplayBool("ApplyHatChanges", true);
        equipmentChanges =
            settings.getDisplayBool("ApplyEquipmentChanges", true);
        equipmentMoves = settings.getDisplayBool("ApplyEquipmentMoves", true);
        bodyMoves = settings.getDisplayBool("ApplyBodyMoves", true);
        facingChanges = settings.getDisplayBool("ApplyFacingChanges", true);
        marchingChanges = settings.getDisplayBool("ApplyMarchingChanges", true);
        holdingChanges = settings.getDisplayBool("ApplyHoldingChanges", true);
        sequence = settings.getDisplayInt("ApplySequence", 0);
        invertSequence = settings.getDisplayBool("ApplyInvertSequence", false);
        updateControls();
    }

    /**
     * Mirrors readControls in the opposite direction, including the rule that maps edgesCheck to
     * the hat flag.
     */
    private void updateControls() {
        controls.uniformCheck.setSelected(uniformChanges);
        controls.edgesCheck.setSelected(hatChanges);
        controls.equipmentCheck.setSelected(equipmentChanges);
        controls.equipmentMovesCheck.setSelected(equipmentMoves);
        controls.bodyMovesCheck.setSelected(bodyMoves);
        controls.facingCheck.setSelected(facingChanges);
        controls.marchingCheck.setSelected(marchingChanges);
        controls.holdingCheck.setSelected(holdingChanges);
        // The sequence box is ticked only for a positive sequence on a dirty panel, matching the
        // rule in readControls.
        controls.sequenceCheck.setSelected(sequence > 0 && controls.dirty);
        // The field receives the stored step even when the box stays unticked. For example,
        // sequence 3 on a clean panel shows 3 in a disabled field, and a later readControls turns
        // it into 0.
        controls.sequenceStepField.setValue(sequence);
        // This reads the checkbox just set above, so the amount field is enabled only when the
        // sequence box ends up ticked.
        controls.sequenceStepField.setEnabled(controls.sequenceCheck.isSelected());
        // This runs after the individual boxes are set, so the select-all box reflects the values
        // just applied.
        controls.selectAllCheck.setSelected(controls.allOptionsSelected());
        controls.invertSequenceCheck.setSelected(invertSequence);
    }

    /**
     * Writes the same keys that loadSettings reads, so saving then loading restores every field,
     * subject to the panel's dirty rule when the values are shown.
     */
    public void saveSettings() {
        settings.setDisplayBool("ApplyUniformChanges", uniformChanges);
        settings.setDisplayBool("ApplyHatChanges", hatChanges);
        settings.setDisplayBool("ApplyEquipmentChanges", equipmentChanges);
        settings.setDisplayBool("ApplyEquipmentMoves", equipmentMoves);
        settings.setDisplayBool("ApplyBodyMoves", bodyMoves);
        settings.setDisplayBool("ApplyFacingChanges", facingChanges);
        settings.setDisplayBool("ApplyMarchingChanges", marchingChanges);
        settings.setDisplayBool("ApplyHoldingChanges", holdingChanges);
        settings.setDisplayInt("ApplySequence", sequence);
        settings.setDisplayBool("ApplyInvertSequence", invertSequence);
    }
}

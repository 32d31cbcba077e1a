/*
 * Drives a print job through six numbered steps in a fixed order. startJob first gets an output
 * folder or a printer, then stores the job type and page range and enters step 1. Each step sets
 * state to its number and either opens its dialog, when its enabled flag is set, or falls straight
 * through to the next step. The public step listeners call the next step on a "DONE" command.
 * After step 6, on any other command, or through resetListener, jobType returns to NoPrinterJob
 * while state keeps its last value.
 */
package printing;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.graph.StageView;
import cast.CastEditor;
import config.FileUtils;
import py3d.MainView;

public class PrintController {
	
	/**
	 * Number of the last step entered, 1 to 6, or 0 before any job has started; resetJobType does
	 * not change it.
	 */
	private int state = 0;
	
	public int getState() {
		return state;
	}

	/**
	 * NoPrinterJob means no job is in progress. startJob sets this only after its folder or
	 * printer choice succeeds, and resetJobType clears it.
	 */
	private PrintJobType jobType = PrintJobType.NoPrinterJob;
	public PrintJobType getJobType() {
		return jobType;
	}	

	/**
	 * A folder path ending in File.separator, set by chooseOutputFolder for PDF jobs; null until
	 * then, and kept from an earlier job when a later choice is cancelled.
	 */
	private String outputPath = null;
	public String getOutputPath() {
		return outputPath;
	}
	
	private String selectedPrinter = null;
	public String getSelectedPrinter() {
		return selectedPrinter;
	}
	
	/**
	 * Each flag, all false at start, decides whether its step opens a dialog or is skipped. For
	 * example, startJob(PDF, 1, 10) with every flag false picks a folder, sets jobType to PDF,
	 * passes through states 1 to 6, and resets jobType to NoPrinterJob, leaving state at 6.
	 */
	public boolean previewEnabled = false;
	public boolean coverSheetEnabled = false;
	public boolean castStepEnabled = false;
	public boolean tabStepEnabled = false;
	public boolean pageRangeEnabled = false;
	public boolean finalStepEnabled = false;
	
	/**
	 * Each listener calls, on "DONE", the method that sets the state in its name: step2 goes to
	 * showOptionsStep (state 2), and so on up to step6 and showFinalStep (state 6).
	 */
	public ActionListener step2Listener = new AdvanceToStep2Listener(this);
	public ActionListener step3Listener = new AdvanceToStep3Listener(this);
	public ActionListener step4Listener = new AdvanceToStep4Listener(this);
	public ActionListener step5Listener = new AdvanceToStep5Listener(this);
	public ActionListener step6Listener = new AdvanceToStep6Listener(this);
	
	/**
	 * Resets the job type on every action, whatever the command.
	 */
	public ActionListener resetListener = new ResetJobListener(this);
	
	private MainView drillBookModel;
	private Drill bookSettings;
	private AppWindow projectSettings;
	private StageView printQueue;
	private Frame ownerFrame;
	
	public PrintController(MainView drillBookModel, Drill bookSettings, AppWindow projectSettings, StageView printQueue) {
		this.drillBookModel = drillBookModel;
		this.bookSettings = bookSettings;
		this.projectSettings = projectSettings;
		this.printQueue = printQueue;
		// The owner frame for every dialog the steps open is taken once, here, from the model.
		ownerFrame = drillBookModel.getFrame();
	}
	
	/** False when the choice is cancelled or nothing is selected; the printer is then kept. */
	private boolean selectPrinter() {
		// The dialog is modal and shows itself in its constructor, so the user has already
		// answered when the next line runs.
		SelectionDialog dlgSelect = new SelectionDialog(ownerFrame, projectSettings);
		if (dlgSelect.isConfirmed() == false)
			return false;
		
		String selection = dlgSelect.getSelectedValue();
		if (selection != null) {
			selectedPrinter = selection;
		}
		else {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns false when no folder is selected or the warning below is cancelled. Otherwise it
	 * creates the folder if it is missing and sets outputPath.
	 */
	private boolean chooseOutputFolder() {
		boolean shouldRepeat = true;
		File dir = null;
		String folderPath = null;
		
		while (shouldRepeat) {
			shouldRepeat = false;
			JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setDialogTitle(StringResources.getString("printer.DrillBookPrinter.127"));
			chooser.showOpenDialog(ownerFrame);
			dir = chooser.getSelectedFile();
			if (dir == null) {
				return false;
			} else {
				folderPath = dir.getPath();
				// A path ending in "documents" or "desktop", in any case, asks for confirmation:
				// Cancel aborts, No keeps this folder, and Yes or closing the box (CLOSED_OPTION)
				// opens the chooser again. For example, "/home/u/Desktop" asks, while
				// "/home/u/Desktop/out" does not.
				if ((folderPath.toLowerCase().endsWith("documents")) | (folderPath.toLowerCase().endsWith("desktop"))) {
					int response = JOptionPane.showConfirmDialog(ownerFrame, StringResources.getString("printer.DrillBookPrinter.130") + StringResources.getString("printer.DrillBookPrinter.131") + StringResources.getString("printer.DrillBookPrinter.132"), StringResources.getString("printer.DrillBookPrinter.133"), JOptionPane.YES_NO_CANCEL_OPTION);
					if (response == JOptionPane.CANCEL_OPTION)
						return false;
					else if (response == JOptionPane.NO_OPTION)
						shouldRepeat = false;
					else
						shouldRepeat = true;
				}
			}
		}

		if (!FileUtils.exists(folderPath))
			dir.mkdirs();

		// For example, "/home/u/out" is stored as "/home/u/out/".
		outputPath = folderPath + File.separator;
		
		return true;
	}
	
	private void showPreviewStep() {
		// Step 1. When previewEnabled is false, control passes on at once to step 2 within this
		// same call.
		state = 1;
		if (this.previewEnabled == true) {	
			CoverSheetDialog cover = new CoverSheetDialog(ownerFrame, this.bookSettings, this.drillBookModel, this.projectSettings, this);
			cover.setVisible(true);
		}
		else {
			showOptionsStep();
		}
	}

	final void showOptionsStep() {
		state = 2;
		if (this.coverSheetEnabled == true) {
			CastEditor castEditor = new CastEditor(this.projectSettings, this.bookSettings, this.drillBookModel, this.printQueue, this);
			castEditor.setVisible(true);
		}
		else {
			showCastStep();
		}
	}

	final void showCastStep() {
		state = 3;
		if (this.castStepEnabled == true) {
			this.projectSettings.getWorkspace().apply(this);
		}
		else {
			showPageRangeStep();
		}
	}

	final void showPageRangeStep() {
		state = 4;
		if (this.tabStepEnabled == true) {

			// startPage was set by startJob before the chain began, so it holds this job's first
			// page.
			CoordinatePrinterDialog alignment = new CoordinatePrinterDialog(this.ownerFrame, this.projectSettings, this.bookSettings, this.printQueue, this.drillBookModel, this.startPage, this);
			alignment.setVisible(true);
		}
		else {
			printPagesStep();
		}
	}

	final void printPagesStep() {
		state = 5;
		if (this.pageRangeEnabled == true) {
			ChartPrintDialog pageRange = new ChartPrintDialog(this.ownerFrame, this.bookSettings, this.projectSettings);
			// Receives the page range stored by the latest startJob.
			pageRange.showPrinting(this, this.startPage, this.endPage);
		}
		else {
			showFinalStep();
		}
	}
	
	final void showFinalStep() {
		state = 6;
		if (this.finalStepEnabled == true) {
			DrillBookPrinter finalStep = new DrillBookPrinter(this.ownerFrame, this.projectSettings, this.printQueue, this.bookSettings, this);
			finalStep.setVisible(true);
		}
		else {
			// With the final step disabled, the job ends here and state stays at 6.
			resetJobType();
		}
	}
	
	final void resetJobType() {
		// Only the job type is cleared; state, outputPath, selectedPrinter, the page range and the
		// flags keep their values.
		jobType = PrintJobType.NoPrinterJob;
	}

	/**
	 * NoPrinterJob returns before anything is stored. If the folder or printer choice is
	 * cancelled, the job does not start.
	 */
	public void startJob(PrintJobType jobType, int pageStart, int pageEnd) {
		if (jobType == PrintJobType.NoPrinterJob)
			return;
		else if (jobType == PrintJobType.PDF) {
			if (!chooseOutputFolder())
				return;
		}
		else if (jobType == PrintJobType.Print) {
			if (!selectPrinter())
				return;
		}
		// Reached only after any folder or printer choice has succeeded, and before step 1.
		// PreviewPrint skips both choices and arrives here directly.
		this.printQueue.saveSelection();
		this.jobType = jobType;
		this.startPage = pageStart;
		this.endPage = pageEnd;
		showPreviewStep();
	}
	
	/**
	 * The page range from the latest startJob, read by the page range and print steps.
	 */
	private int startPage;
	private int endPage;
}

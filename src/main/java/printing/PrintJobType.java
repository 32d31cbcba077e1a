/*
 * Job kinds for PrintController: PDF needs a folder, Print needs a printer, PreviewPrint needs
 * neither; NoPrinterJob means idle.
 */
package printing;

public enum PrintJobType {
	NoPrinterJob,
	PreviewPrint,
	Print,
	PDF
}

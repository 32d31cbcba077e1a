package app.mideTor;

/**
 * Creates a ProductionFiler, makes closing it exit the process, and shows it; startup exceptions
 * are printed.
 */
class ProductionFilerLauncher implements Runnable
{
    public void run()
    {
        try {
            ProductionFiler pf = new ProductionFiler();
            pf.addWindowListener( new ExitOnCloseListener(this) );
            pf.setVisible(true);
        } catch (Exception ex) { ex.printStackTrace(); }
    }
}

/*
 * Shared state for one wizard run: the script being produced, progress flags, and a temporary
 * mirror directory for this instance that .3dz drill and production files are copied into.
 * setSettings must be called before any directory method, because getMirrorDir asks the stored
 * AppPaths for its temp location. Installing a script, opening a script and reset all delete the
 * mirror directory and clear the copied and produced flags, so copies made for an earlier script
 * are removed.
 */
package app.wizard;

import java.io.File;

import app.core.AppPaths;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastListFile;
import app.widgets.ScaledLabel;
import config.FileUtils;

public class WizardProject
{
    private boolean prepared;
    private String tag;
    private boolean copied;
    private boolean produced;
    private CastListFile script;
    private AppPaths settings;

    public WizardProject()
    {
        prepared = false;
        copied = false;
        produced = false;
        // Hex form of the default hashCode. It names this instance's mirror directory apart from
        // others.
        tag = Integer.toHexString(hashCode());
    }

    public void setSettings(AppPaths apppaths)
    {
        settings = apppaths;
    }

    public CastListFile getScript()
    {
        return script;
    }

    /**
     * Clears prepared and resets, and the reset needs settings to be set already. showDialog calls
     * load, which sets them, before this.
     */
    public void setScript(CastListFile scriptdata)
    {
        script = scriptdata;
        setPrepared(false);
        reset();
    }

    public CastListFile openScript(String dir, String name)
    {
        // Reads dir + name + ".prod", so dir needs its trailing separator: "/p/" and "show" read
        // /p/show.prod. The script is marked prepared and reset, and then it is given the bare
        // name.
        script = CastListFile.load((new StringBuilder(String.valueOf(dir))).append(name).append(".prod").toString(), settings.getTempDir());
        setPrepared(true);
        reset();
        script.setFileName(name);
        return script;
    }

    public void setPrepared(boolean flag)
    {
        prepared = flag;
    }

    public boolean isPrepared()
    {
        return prepared;
    }

    public void setProduced(boolean flag)
    {
        produced = flag;
    }

    public boolean isProduced()
    {
        return produced;
    }

    private void setCopied(boolean flag)
    {
        copied = flag;
    }

    public boolean isCopied()
    {
        return copied;
    }

    // temporary directory unique to this instance
    public String getMirrorDir()
    {
        // Temp file path for "mirrored3DZs." plus the tag, with a separator added; a tag of 1f
        // names it mirrored3DZs.1f.
        return (new StringBuilder(String.valueOf(settings.getTempFile((new StringBuilder("mirrored3DZs.")).append(tag).toString())))).append(File.separator).toString();
    }

    public String getDrillsDir()
    {
        // Because the mirror path already ends in a separator, this path has two in a row before
        // "drills", and the same holds for production.
        return (new StringBuilder(String.valueOf(getMirrorDir()))).append(File.separator).append("drills").append(File.separator).toString();
    }

    public String[] listDrills(String extension)
    {
        return FileUtils.listFiles(getDrillsDir(), extension);
    }

    public String getProductionDir()
    {
        return (new StringBuilder(String.valueOf(getMirrorDir()))).append(File.separator).append("production").append(File.separator).toString();
    }

    public String[] listProduction(String extension)
    {
        return FileUtils.listFiles(getProductionDir(), extension);
    }

    /**
     * Deletes the whole mirror directory, both copied trees included. The script and the prepared
     * flag are kept.
     */
    public void reset()
    {
        setCopied(false);
        setProduced(false);
        FileUtils.deleteDirectory(getMirrorDir());
    }

    /**
     * Copies every .3dz file from the application's drills directory and from the script's
     * directory into the mirror's drills and production subdirectories, showing each file name on
     * the label. Sources are joined to bare file names, so both directories must end with a
     * separator, and a script must be set. Afterwards copied is true and produced is false, so any
     * earlier production counts as undone.
     */
    public void copyFiles(AppWindow project, ScaledLabel scaledlabel)
    {
        AppPaths paths = project.getAppPaths();
        String drillsSource = paths.getDrillsDir();
        String drillsDir = getDrillsDir();
        String productionSource = script.getDirectory();
        String productionDir = getProductionDir();
        (new File(drillsDir)).mkdirs();
        String drillFiles[] = FileUtils.listFiles(drillsSource, ".3dz");
        for(int i = 0; i < drillFiles.length; i++)
        {
            String file = drillFiles[i];
            scaledlabel.setText((new StringBuilder(String.valueOf(StringResources.getString("productionWizard.project.4")))).append(file).append("...").toString());
            FileUtils.copyFile((new StringBuilder(String.valueOf(drillsSource))).append(file).toString(), (new StringBuilder(String.valueOf(drillsDir))).append(file).toString());
        }

        (new File(productionDir)).mkdirs();
        String productionFiles[] = FileUtils.listFiles(productionSource, ".3dz");
        for(int j = 0; j < productionFiles.length; j++)
        {
            String file = productionFiles[j];
            scaledlabel.setText((new StringBuilder(String.valueOf(StringResources.getString("productionWizard.project.6")))).append(file).append("...").toString());
            FileUtils.copyFile((new StringBuilder(String.valueOf(productionSource))).append(file).toString(), (new StringBuilder(String.valueOf(productionDir))).append(file).toString());
        }

        setCopied(true);
        setProduced(false);
    }

    /**
     * Builds labelled lines for name, name.prod, title and version, then the drill names each
     * followed by two spaces ("a  b  " for a and b) with no final newline. A script must be set.
     */
    public String toString()
    {
        StringBuffer summary = new StringBuffer();
        summary.append((new StringBuilder(String.valueOf(StringResources.getString("productionWizard.project.8")))).append(script.getName()).append('\n').toString());
        summary.append((new StringBuilder(String.valueOf(StringResources.getString("productionWizard.project.9")))).append(script.getName()).append(".prod").append('\n').toString());
        summary.append((new StringBuilder(String.valueOf(StringResources.getString("productionWizard.project.10")))).append(script.getTitle()).append('\n').toString());
        summary.append((new StringBuilder(String.valueOf(StringResources.getString("productionWizard.project.11")))).append(script.getVersion()).append('\n').toString());
        String drills[] = script.getDrillNames();
        summary.append(StringResources.getString("productionWizard.project.12"));
        for(int i = 0; i < drills.length; i++)
            summary.append((new StringBuilder(String.valueOf(drills[i]))).append("  ").toString());

        return summary.toString();
    }
}

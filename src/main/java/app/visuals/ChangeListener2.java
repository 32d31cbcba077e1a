package app.visuals;

@SuppressWarnings("javadoc")
public class ChangeListener2 {
    public void onChanged() { }
    public void onVisualChanged(VisualChangeEvent e) { }
}

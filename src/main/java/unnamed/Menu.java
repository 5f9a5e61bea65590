package unnamed;

/** An action run when a prompt is accepted or a menu item is chosen. */
public interface Menu {
    /**
     * The canvas calls this once per frame while it is a scene's task.
     */
    void open();
}

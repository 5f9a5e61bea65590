/*
 * Binds one prompt's menu, kind byte and title to a single shared BannerView, which must be
 * registered with setInterfaceDialog before any Prompt is constructed or the constructor throws.
 * display pushes this prompt's kind and title into the shared view, paint draws that view, and
 * show opens the attached menu. Because the view is static, whichever prompt called display last
 * is what paint shows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.valroto.jiang.BannerView;

public final class Prompt
{
    private static BannerView interfaceDialog = null;
    private String title = null;
    private String label = "Nhắc nhở";
    private Menu menu = null;
    private byte kind = 0;
    
    public static void setInterfaceDialog(BannerView dialog) {
        Prompt.interfaceDialog = dialog;
    }
    
    public Prompt(final Menu menu, final byte kind, final String label, final String title) {
        super();
        this.menu = menu;
        this.label = label;
        this.title = title;
        this.kind = kind;
        if (Prompt.interfaceDialog == null) {
            throw new IllegalArgumentException("plese setInterfaceDialog()");
        }
    }
    
    public static void paint(final Graphics graphics) {
        Prompt.interfaceDialog.draw(graphics);
    }
    
    public final void show() {
        this.menu.open();
    }
    
    public final byte getKind() {
        return this.kind;
    }
    
    public final void display() {
        Prompt.interfaceDialog.setMessage(this.kind, this.title);
    }
}

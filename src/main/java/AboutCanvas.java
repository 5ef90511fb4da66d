/*
 * Shows a scrollable about screen: an image centred on the first screenful, with five text lines
 * placed below it. The arrow keys or the number keys move the view up or down one text line at a
 * time. The constructor makes the canvas current on the MIDlet's display, and paint derives the
 * layout from the first clip it receives. handleKey changes the scroll counter, which paint turns
 * into a vertical translation and into up and down arrow marks. The back command returns to
 * whatever form MobileCodes currently holds.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AboutCanvas extends Canvas implements CommandListener {

    private Command backCommand = new Command("back", Command.BACK, 1);
    private MobileCodes mobileCodes = MobileCodes.getInstance();
    /**
     * Taken from the MIDlet's single instance, so the MIDlet constructor must have run before this
     * canvas is created.
     */
    private Display display = Display.getDisplay(mobileCodes);
    private Font font;
    /**
     * Scroll offset in text lines; handleKey keeps it at zero or below, so the content only ever
     * moves up from its starting position.
     */
    int scroll = 0;
    int width, height, lineHeight;
    boolean firstPaint = true;
    int baseY;

    //конструктор
    public AboutCanvas() {
        this.addCommand(backCommand);
        this.setCommandListener(this);

        // The canvas shows itself here, so creating it is enough to switch screens.
        display.setCurrent(this);
    }//AboutCanvas

    //рисование в окне
    public void paint(Graphics g) {
        // Size is taken from the first clip only. Text starts at least 96 pixels down, or one full
        // screen height when that is taller, so the first screen holds only the image.
        if (firstPaint) {
            firstPaint = false;
            width = g.getClipWidth();
            height = g.getClipHeight();
            baseY = (height < 96) ? 96 : height;
        }//if

        //очистка окна
        int color = g.getColor();
        g.setColor(255, 255, 255);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        g.setColor(color);

        //символы
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        lineHeight = font.getHeight();
        while (baseY % lineHeight != 0) baseY++;

        // Scroll is zero or negative, so this shifts all later drawing up by whole lines; the
        // arrow code adds the absolute offset back to keep the arrows on screen.
        g.translate(0, scroll * lineHeight + 1);

        //png
        Image png;
        // A missing or unreadable image is skipped and the text is still drawn.
        try {
            png = Image.createImage("/sample-author.png");
            g.drawImage(png, width / 2, height / 2, Graphics.HCENTER| Graphics.VCENTER);
        } catch (IOException x) {}

        g.drawString("Mobile Codes v1.0", 6, baseY, Graphics.TOP | Graphics.LEFT);
        g.drawString("Copyright \u00a9 2004", 6, baseY + lineHeight, Graphics.TOP | Graphics.LEFT);
        g.drawString("by SampleAuthor", 6, baseY + lineHeight * 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("info@sample-author.example", 6, baseY + lineHeight * 3, Graphics.TOP | Graphics.LEFT);
        g.drawString("http://sample-author.example", 6, baseY + lineHeight * 4, Graphics.TOP | Graphics.LEFT);

// Вверх:
        if (scroll * lineHeight + lineHeight <= 0) {
            // The up arrow appears once scroll is -1 or lower: four rows 7, 5, 3 and 1 pixels wide
            // form a triangle near the top right.
            g.drawLine(width - 6, Math.abs(scroll * lineHeight) + 4, width - 12, Math.abs(scroll * lineHeight) + 4);
            g.drawLine(width - 7, Math.abs(scroll * lineHeight) + 3, width - 11, Math.abs(scroll * lineHeight) + 3);
            g.drawLine(width - 8, Math.abs(scroll * lineHeight) + 2, width - 10, Math.abs(scroll * lineHeight) + 2);
            g.drawLine(width - 9, Math.abs(scroll * lineHeight) + 1, width - 9, Math.abs(scroll * lineHeight) + 1);

        }//if

// Вниз:
        if (scroll * lineHeight > (lineHeight * 5 + baseY - height) * -1) {
            // The down arrow shows while text remains below; with height 96, baseY 96 and 12-pixel
            // lines the limit is -60, so scrolling stops at -5.
            g.drawLine(width - 9, Math.abs(scroll * lineHeight) + height - 3, width - 9, Math.abs(scroll * lineHeight) + height - 3);
            g.drawLine(width - 8, Math.abs(scroll * lineHeight) + height - 4, width - 10, Math.abs(scroll * lineHeight) + height - 4);
            g.drawLine(width - 7, Math.abs(scroll * lineHeight) + height - 5, width - 11, Math.abs(scroll * lineHeight) + height - 5);
            g.drawLine(width - 6, Math.abs(scroll * lineHeight) + height - 6, width - 12, Math.abs(scroll * lineHeight) + height - 6);
        }//if

    }//paint

    /**
     * The bounds match the arrow conditions in paint, so a key only scrolls when the matching
     * arrow is shown; every call repaints.
     */
    void handleKey(int keyCode) {
        if (this.getGameAction(keyCode) == Canvas.UP || this.getGameAction(keyCode) == Canvas.LEFT || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM4) {
            if (scroll * lineHeight + lineHeight <= 0) scroll++;
        } else if (this.getGameAction(keyCode) == Canvas.DOWN || this.getGameAction(keyCode) == Canvas.RIGHT || keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.KEY_NUM6) {
            if (scroll * lineHeight > (lineHeight * 5 + baseY - height) * -1) scroll--;
        }//if
        this.repaint();
    }//handleKey

    //Отпускание клавиши.
    public void keyReleased(int keyCode) {
        // Scrolling happens on release rather than on press, and keyRepeated adds further steps
        // while a key is held.
        handleKey(keyCode);
    }

    //Обнаружение удержания клавиши.
    public void keyRepeated(int keyCode) {
        handleKey(keyCode);
    }

    //произошли события от компонентов экрана
    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            // Returns to the form held by the MIDlet, search or results, whichever was built last.
            MobileCodes.show();
        }//if
    }//commandAction

}//class AboutCanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

//Each test starts the MIDlet in MicroEmulator's headless host and works it through its commands.
public class MobileCodesTest {

    //Records the exit job's destroyApp call.
    public static class ExitRecorder extends MobileCodes {
        static boolean unconditional;

        public void destroyApp(boolean unconditional) {
            ExitRecorder.unconditional = unconditional;
        }
    }

    DisplayAccess display;

    @Before
    public void start() throws Exception {
        launch("MobileCodes");
    }

    void launch(String midlet) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--appclassloader", "system", midlet});
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    //The screen shown once the emulator's event thread has run what is queued.
    Displayable current() throws Exception {
        final boolean[] done = {false};
        synchronized (done) {
            display.getDisplay().callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done[0] = true;
                        done.notify();
                    }
                }
            });
            done.wait(5000);
            assertTrue("the event thread has stopped", done[0]);
        }
        return display.getCurrent();
    }

    //The labels of the current screen's commands.
    String labels() {
        String labels = "";
        Vector commands = display.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            labels += ((CommandUI) commands.elementAt(i)).getCommand().getLabel() + " ";
        }
        return labels;
    }

    //Presses the soft key with this label on the current screen.
    void press(String label) throws Exception {
        Displayable shown = current();
        Vector commands = display.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                display.commandAction(c, shown);
                return;
            }
        }
        throw new AssertionError("no command " + label + " among " + labels());
    }

    @Test
    public void launchShowsTheSearchForm() throws Exception {
        Form form = (Form) current();
        assertEquals("search", form.getTitle());
        TextField field = (TextField) form.get(0);
        assertEquals(TextField.NUMERIC, field.getConstraints());
        assertEquals("", field.getString());
        assertTrue(((StringItem) form.get(1)).getText().startsWith("please, enter phone number"));
        assertEquals("exit search about ", labels());
        // The form takes keys: shown twice it lost its focus, and the first key stopped the host.
        display.keyPressed(Canvas.KEY_NUM7);
        current();
    }

    @Test
    public void aboutScrollsWithinItsBoundsAndGoesBack() throws Exception {
        Displayable search = current();
        press("about");
        AboutCanvas about = (AboutCanvas) current();
        about.paint(Image.createImage(176, 100).getGraphics());
        for (int i = 0; i < 20; i++) {
            display.keyReleased(about.getKeyCode(Canvas.DOWN));
            current();
            if (i == 0) assertEquals(-1, about.scroll);
        }
        // Stopped with the fifth line on the screen, and no further.
        int bottom = about.baseY + (5 + about.scroll) * about.lineHeight;
        assertTrue(bottom <= about.height && bottom + about.lineHeight > about.height);
        for (int i = 0; i < 20; i++) {
            display.keyRepeated(Canvas.KEY_NUM2);
        }
        current();
        assertEquals(0, about.scroll);
        press("back");
        assertEquals(search, current());
    }

    @Test
    public void exitDestroysTheApp() throws Exception {
        launch("MobileCodesTest$ExitRecorder");
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        press("exit");
        // The destroyed app's event thread runs nothing more, so the host is watched instead.
        for (int i = 0; i < 50 && MIDletBridge.getMIDletContext(midlet) != null; i++) {
            Thread.sleep(100);
        }
        assertTrue(ExitRecorder.unconditional);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}

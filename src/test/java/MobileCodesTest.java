import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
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

    //The text of the current form's items, after checking its title.
    String shown(String title) throws Exception {
        Form form = (Form) current();
        assertEquals(title, form.getTitle());
        String text = "";
        for (int i = 0; i < form.size(); i++) {
            text += ((StringItem) form.get(i)).getText();
        }
        return text;
    }

    //Types the number in the search form's field and pushes search.
    void search(String number) throws Exception {
        ((TextField) ((Form) current()).get(0)).setString(number);
        press("search");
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

    @Test
    public void searchShowsTheHeadingAndOperatorThenBackGivesAnEmptyForm() throws Exception {
        search("792612345");
        assertEquals("Russia Proper 7\n------\nMegaFon Moscow 7926\n------\n", shown("results"));
        press("back");
        Form form = (Form) current();
        assertEquals("search", form.getTitle());
        assertEquals("", ((TextField) form.get(0)).getString());
    }

    @Test
    public void searchTakesTheHeadingAndPrefixLengthFromTheFirstDigits() throws Exception {
        String[][] cases = {
            {"1212555123", "United States Proper 1\n------\nNew York 1212\n------\n"},
            {"525551234", "Mexico Proper 52\n------\nMexico City 52555\n------\n"},
            {"212522123", "Morocco 212\n------\n"},
            {"442071234", "United Kingdom 44\n------\n"},
            // A range of prefixes names only the one that starts the number.
            {"871123456", "Inmarsat 871\n------\n"},
            // Prefixes missing from the list give no lines.
            {"795512345", "Russia Proper 7\n------\n"},
            {"215123456", ""},
        };
        for (int i = 0; i < cases.length; i++) {
            search(cases[i][0]);
            assertEquals(cases[i][0], cases[i][1], shown("results"));
            press("back");
        }
    }

    @Test
    public void searchAlertsOnAnEmptyOrShortNumber() throws Exception {
        search("");
        assertEquals("empty phone number!", ((Alert) current()).getString());
        launch("MobileCodes");
        search("12345678");
        assertEquals("minimum 9 digits", ((Alert) current()).getString());
    }

    //A malformed file throws here, or without its final newline never ends.
    @Test(timeout = 20000)
    public void everyDataFileGivesItsOwnRecord() throws Exception {
        String[] codes = new File("src/main/resources/data").list();
        assertEquals(178, codes.length);
        for (int i = 0; i < codes.length; i++) {
            BufferedReader file = new BufferedReader(new FileReader("src/main/resources/data/" + codes[i]));
            String[] record = file.readLine().split("\t");
            file.close();
            MobileCodes.getInstance().showResults(record[1] + "00000000000");
            assertTrue(codes[i], shown("results").indexOf(record[0] + " " + record[1] + "\n") >= 0);
        }
    }
}

/*
 * Runs a phone number lookup MIDlet. A numeric search form takes a number, and a results form
 * lists the operator range numbers that are prefixes of it; an about canvas can be opened from the
 * search form. The static form and display are shared with AboutCanvas through show(), which shows
 * whichever form was built last; buildSearchForm and showResults each replace it. Results come
 * from a text resource chosen by the leading digits. That resource is read line by line as a
 * tab-separated operator name, first number and last number.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class MobileCodes extends MIDlet implements CommandListener {

    /**
     * Set by the constructor; AboutCanvas reads it through getInstance to reach the display.
     */
    private static MobileCodes instance = null;
    private static Display display;
    private Command exitCommand = new Command("exit", Command.EXIT, 1);
    private Command aboutCommand = new Command("about", Command.HELP, 1);
    private Command searchCommand = new Command("search", Command.SCREEN, 1);
    private Command backCommand = new Command("back", Command.BACK, 1);
    private static Form form;
    private TextField phoneField;

    //Конструктор класса
    public MobileCodes() {
        // display and form are static and must be set before show() runs in startApp.
        display = Display.getDisplay(this);
        instance = this;
        buildSearchForm();
    }

    //запуск программы
    public void startApp() {
        // Shows the current shared form, the search form on first start.
        show();
    }

    //построить форму для поиска по номеру
    void buildSearchForm() {
        // Each call makes a new form and a new field, so returning from results starts with an
        // empty entry.
        form = new Form("search");
        // Numeric field of at most 36 characters with no label; the text appended below acts as
        // the prompt.
        phoneField = new TextField(null, "", 36, TextField.NUMERIC);
        form.append(phoneField);
        form.append("please, enter phone number (ex., \"79261234567\") and push \"search\"");

        form.addCommand(exitCommand);
        form.addCommand(searchCommand);
        form.addCommand(aboutCommand);

        form.setCommandListener(this);
    }

    //показать форму-диалог
    static void show() {
        display.setCurrent(form);
    }

    //получение экземпляра класса
    public static MobileCodes getInstance() {
        return instance;
    }

    //Показать результаты поиска
    void showResults(String theNumber) {
        // Replaces the shared form; back later rebuilds the search form rather than returning to
        // this one.
        form = null;
        form = new Form("results");

        //Определение номера страны для вывода названия на экран.
        String theCountry = theNumber.substring(0, 1);//first digit
        // The header depends on the first digit, 1 or 7, otherwise on the first two digits being
        // 52; any other start gets no header. commandAction only calls this with at least nine
        // digits, so every substring here stays in range.
        if (theCountry.compareTo("1") == 0) form.append("United States Proper 1\n------\n");
        else if (theCountry.compareTo("7") == 0) form.append("Russia Proper 7\n------\n");
        else if (theNumber.substring(0, 2).compareTo("52") == 0) form.append("Mexico Proper 52\n------\n");

        //Определение необходимого NPNX
        String theCode = "";
        theCountry = theNumber.substring(0, 2);//first 2 digits
        // The code length depends on the first two digits: 21 takes three digits, 79 four, 52
        // five, anything else two. For example 79261234567 gives 7926, and 12125551234 gives 12.
        if (theCountry.compareTo("21") == 0) theCode = theNumber.substring(0, 3);//first 3 digits
        else if (theCountry.compareTo("79") == 0) theCode = theNumber.substring(0, 4);//first 4 digits
        else if (theCountry.compareTo("52") == 0) theCode = theNumber.substring(0, 5);//first 5 digits
        else theCode = theCountry;//first 2 digits

        //Определение, есть ли данные для указанного кода.
        int code = Integer.parseInt(theCode);
        // Only codes in this list open a resource; for any other code the results form keeps just
        // the header, if any, and the back command.
        if ((code == 12) || (code == 13) || (code == 14) || (code == 15) || (code == 16) || (code == 17) || (code == 18) || (code == 19) || (code == 20) || (code == 22) || (code == 23) || (code == 24) || (code == 25) || (code == 26) || (code == 27) || (code == 29) || (code == 30) || (code == 31) || (code == 32) || (code == 33) || (code == 34) || (code == 35) || (code == 36) || (code == 37) || (code == 38) || (code == 39) || (code == 40) || (code == 41) || (code == 42) || (code == 43) || (code == 44) || (code == 45) || (code == 46) || (code == 47) || (code == 48) || (code == 49) || (code == 50) || (code == 51) || (code == 53) || (code == 54) || (code == 55) || (code == 56) || (code == 57) || (code == 58) || (code == 59) || (code == 60) || (code == 61) || (code == 62) || (code == 63) || (code == 64) || (code == 65) || (code == 66) || (code == 67) || (code == 68) || (code == 69) || (code == 70) || (code == 73) || (code == 74) || (code == 75) || (code == 78) || (code == 81) || (code == 82) || (code == 84) || (code == 85) || (code == 86) || (code == 87) || (code == 88) || (code == 90) || (code == 91) || (code == 92) || (code == 93) || (code == 94) || (code == 95) || (code == 96) || (code == 97) || (code == 98) || (code == 99) || (code == 7901) || (code == 7902) || (code == 7903) || (code == 7904) || code == 7905   || code == 7910   || code == 7911   || code == 7912   || code == 7913   || code == 7914   || code == 7916   || code == 7917   || code == 7918   || code == 7920   || code == 7921   || code == 7922   || code == 7923   || code == 7924   || code == 7926   || code == 7927   || code == 7928   ||   code == 7954   || code == 52222   || code == 52228   || code == 52229   || code == 52231   || code == 52232   || code == 52238   || code == 52244   || code == 52246   ||   code == 52271   || code == 52322   || code == 52333   ||  code == 52427   || code == 52432   || code == 52442   || code == 52443   || code == 52444   || code == 52449   || code == 52452   || code == 52461   || code == 52462   || code == 52472   || code == 52473   || code == 52477   || code == 52492   || code == 52498   ||   code == 52551   || code == 52552   || code == 52553   || code == 52555   || code == 52558   || code == 52559   || code == 52594   || code == 52595   || code == 52597   ||   code == 52612   || code == 52614   || code == 52618   || code == 52622   || code == 52626   ||   code == 52644   || code == 52646   || code == 52648   ||   code == 52656   || code == 52661   || code == 52662   || code == 52664   || code == 52665   || code == 52667   || code == 52668   || code == 52669   || code == 52686   || code == 52715   || code == 52722   || code == 52728   || code == 52729   || code == 52735   || code == 52744   || code == 52759   || code == 52767   || code == 52771   || code == 52777   || code == 52818   || code == 52833   || code == 52834   || code == 52842   || code == 52844   || code == 52867   || code == 52868   || code == 52871   || code == 52899   || code == 52951   || code == 52993   || code == 52998   || code == 52999   || code == 212 || code == 213 || code == 214 || code == 216 || code == 218) {

            //переменные для работы с файлами кодов
            String fileLine;
            String operatorName;
            String firstPhoneNumber;
            String lastPhoneNumber;
            // The resource name is the code string itself, e.g. /data/7926.
            InputStream st = this.getClass().getResourceAsStream("/data/" + theCode);

            //пока не достигнут конец файла
            try {
                int b;
                // Each record is built byte by byte up to a '\n', with each byte taken as one
                // character. The byte from this outer read becomes the record's first character.
                while ((b = st.read()) != -1) {
                    fileLine = "";
                    //читать символы и создавать строку
                    while (b != '\n') {
                        fileLine = fileLine + (char) b;
                        b = st.read();
                    }
                    //читать элементы строки
                    int firstTab = fileLine.indexOf("\t");
                    // A record needs two tabs: the name before the first, the range start between
                    // them and the range end after the second. trim removes trailing spaces or a
                    // '\r' from the end value before parsing.
                    int secondTab = fileLine.indexOf("\t", firstTab + 1);

                    operatorName = fileLine.substring(0, firstTab);
                    firstPhoneNumber = fileLine.substring(firstTab + 1, secondTab);
                    lastPhoneNumber = fileLine.substring(secondTab + 1);

                    //перебрать все номера в указанном диапазоне
                    for (int i = Integer.parseInt(firstPhoneNumber); i <= Integer.parseInt(lastPhoneNumber.trim()); i++) {
                        // Every number in the inclusive range is tested as a prefix of the entered
                        // number. For example, with 79261012345 the range 7926100 to 7926102
                        // matches only 7926101, which is appended with its operator name.
                        String t = String.valueOf(i);
                        //проверить, подходит ли номер под критерий запроса
                        if (theNumber.indexOf(t) == 0) {
                            //Вывод информации на экран
                            form.append(operatorName + " " + t + "\n------\n");
                        }
                    }
                }//while
            } catch (IOException io) {
            } finally {
                // Closing in finally also runs after a read failure; an IOException just ends the
                // listing with whatever was appended so far.
                try { st.close(); } catch (IOException io) { }
            }

        }//if

        //видимые команды
        form.addCommand(backCommand);

        //координация
        form.setCommandListener(this);


        //Вывод формы
        show();

    }

    //приостановка приложения
    public void pauseApp() {
    }

    //окончательное завершение работы приложения
    public void destroyApp(boolean unconditional) {
    }


//===== обработка событий =====
    //произошли события от компонентов экрана
    public void commandAction(Command c, Displayable s) {
        // destroyApp does nothing here; notifyDestroyed then tells the platform the MIDlet has
        // ended.
        if (c == exitCommand) {
            this.destroyApp(true);
            this.notifyDestroyed();
        } else if (c == searchCommand) {
            // Empty input and input shorter than nine digits each show an alert that stays until
            // dismissed. The display then returns to the search form, which keeps the typed text.
            if (phoneField.getString().compareTo("") == 0) {
                Alert alert = new Alert("error");
                alert.setString("empty phone number!");
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert);
            } else if (phoneField.getString().length() < 9) {
                Alert alert = new Alert("error");
                alert.setString("minimum 9 digits");
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert);
            } else {
                // Reached only with nine or more digits, which showResults relies on for its
                // substrings.
                showResults(phoneField.getString());
            }
        } else if (c == backCommand) {
            // Back comes from the results form; rebuilding gives a fresh empty field before
            // showing it.
            buildSearchForm();
            show();
        } else if (c == aboutCommand) {
            // The canvas already makes itself current in its constructor, so this setCurrent shows
            // the same canvas again.
            display.setCurrent(new AboutCanvas());
        }//if-else
    }//commandAction
}//class MobileCodes

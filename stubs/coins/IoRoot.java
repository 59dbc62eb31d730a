/* Stand-in for COINS, not COINS: the message and trace channels that a front end writes to. */
package coins;

import java.util.ArrayList;
import java.util.List;

public class IoRoot {
    public final Message msgError = new Message("error");
    public final Message msgRecovered = new Message("recovered");
    public final Trace dbgHir = new Trace();

    /** Keeps each message put to it and prints it with its mark. */
    public static class Message {
        private final String mark;
        public final List<String> texts = new ArrayList<>();

        Message(String mark) {
            this.mark = mark;
        }

        public void put(String text) {
            texts.add(text);
            System.out.println(mark + ": " + text);
        }
    }

    /** Prints a trace text when the level set is at least the text's level. */
    public static class Trace {
        public int level;

        public void print(int level, String where, String text) {
            if (this.level >= level) {
                System.out.println(where + ": " + text);
            }
        }
    }
}

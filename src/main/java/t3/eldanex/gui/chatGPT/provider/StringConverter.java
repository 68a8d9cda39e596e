/*
 * Single-method contract that maps a raw string to its converted form.
 */
package t3.eldanex.gui.chatGPT.provider;

public interface StringConverter {
    String convert(String raw);
}

/*
 * Passes key presses to the owner's selector key handler, read at every press, except events whose
 * character is a space, which stop here.
 */
package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class NonSpaceKeyListener extends KeyAdapter {

    final ContextPickerPopup owner;

    NonSpaceKeyListener(ContextPickerPopup owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        // Space is not forwarded to the key handler.
        if (event.character == ' ') {
            return;
        }
        owner.selector.getKeyHandler()
                .accept(event);
    }

}

/*
 * Passes each key press to the key handler of the owner's selector, which is read from the owner
 * at every press.
 */
package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class KeyForwardListener extends KeyAdapter {

    final ContextPickerPopup owner;

    KeyForwardListener(ContextPickerPopup owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        owner.selector.getKeyHandler()
                .accept(event);
    }

}

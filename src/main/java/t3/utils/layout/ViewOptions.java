/*
 * Holds five boolean view flags and an integer timeout in memory, each starting at the default
 * given in its field. Each plain setter calls its ...AndRefresh variant with refresh set to true.
 * That variant updates the field and then asks the ConfigRegistry singleton to save. Passing false
 * updates only the field, so several changes can be made before one save.
 */
package t3.utils.layout;

public class ViewOptions {
	
	private boolean visible = true;
	private boolean enabled = true;
	private boolean dirty = false;
	/**
	 * Kept exactly as passed to the setters; neither setter converts units or checks the range.
	 */
	private int timeout = 10000;
	private boolean autoSave = false;
	private boolean confirmExit = true;
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean val) {
		setVisibleAndRefresh(val, true);
	}
	
	public void setVisibleAndRefresh(boolean val, boolean refresh) {
		visible = val;
		// The save runs after the assignment, so it sees the new value; the same order holds in
		// every ...AndRefresh method below.
		if (refresh) ConfigRegistry.getInstance().save();
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enable) {
		setEnabledAndRefresh(enable, true);
	}
	
	public void setEnabledAndRefresh(boolean enable, boolean refresh) {
		enabled = enable;
		if (refresh) ConfigRegistry.getInstance().save();
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public void setDirty(boolean isDirty) {
		setDirtyAndRefresh(isDirty, true);
	}
	
	public void setDirtyAndRefresh(boolean isDirty, boolean refresh) {
		dirty = isDirty;
		if (refresh) ConfigRegistry.getInstance().save();
	}
	
	public int getTimeout() {
		return timeout;
	}
	
	public void setTimeout(int seconds) {
		setTimeoutAndRefresh(seconds, true);
	}
	
	public void setTimeoutAndRefresh(int seconds, boolean refresh) {
		timeout = seconds;
		if (refresh) ConfigRegistry.getInstance().save();
	}
	
	public boolean isAutoSave() {
		return autoSave;
	}
	
	public void setAutoSave(boolean autoSave) {
		setAutoSaveAndRefresh(autoSave, true);
	}
	
	public void setAutoSaveAndRefresh(boolean autoSave, boolean refresh) {
		this.autoSave = autoSave;
		if (refresh) ConfigRegistry.getInstance().save();
	}

	public boolean isConfirmExit() {
		return confirmExit;
	}

	public void setConfirmExit(boolean confirmExit) {
		setConfirmExitAndRefresh(confirmExit, true);
	}
	
	public void setConfirmExitAndRefresh(boolean confirmExit, boolean refresh) {
		this.confirmExit = confirmExit;
		if (refresh) ConfigRegistry.getInstance().save();
	}
	
	
}

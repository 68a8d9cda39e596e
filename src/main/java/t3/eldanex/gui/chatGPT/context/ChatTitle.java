/*
 * Holds a chat's titles: a fixed base title, a settable short display title that starts as the
 * base, and an optional subtitle. The full title joins base and subtitle; for example, "Chat" and
 * "orders" give "Chat - orders". With a null or empty subtitle the full title is the base alone.
 */
package t3.eldanex.gui.chatGPT.context;

import org.pmw.tinylog.Logger;

public final class ChatTitle {
	
	private final String baseTitle;
	private String displayTitle;
	private volatile String subtitle;
	
	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}
	
	public ChatTitle(String baseTitle, String subtitle) {
		this.baseTitle = baseTitle;
		this.displayTitle = baseTitle;
		this.subtitle = subtitle;
	}
	
	public synchronized void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public String getTitle(boolean shortTitle) {
		if (shortTitle) return this.displayTitle;
		return buildFullTitle();
	}
	
	public String getFullTitle() {
		return buildFullTitle();
	}
	
	private String buildFullTitle() {
		String result;
		
		try {
			if (subtitle == null || subtitle.isEmpty()) {
				return baseTitle;
			} else {
				return baseTitle + " - " + subtitle;
			}
			
		} catch (Exception e) {
			Logger.error(e);
			result = baseTitle;
		}
		
		return result;
	}
}

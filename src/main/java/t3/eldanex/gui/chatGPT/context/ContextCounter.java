package t3.eldanex.gui.chatGPT.context;

import java.util.List;

/**
 * Counts the selected context items per kind (open tabs and collections).
 */
class ContextCounter {

	static ContextCounts countByKind( List items ) {
		if ( items == null ) return new ContextCounts( 0, 0 );
		int openTabs = 0;
		int collections = 0;
		// Kinds other than TAB and COLLECTION count toward neither total; a null list gives zero
		// and zero.
		for ( ContextSelection item : (List< ContextSelection >) items ) {
			if ( item.kind() == ContextSourceType.TAB )
				openTabs++;
			else if ( item.kind() == ContextSourceType.COLLECTION )
				collections++;
		}
		return new ContextCounts( openTabs, collections );
	}
}

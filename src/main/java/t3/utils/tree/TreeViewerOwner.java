package t3.utils.tree;

/** Is told when the input or the items of its tree viewer change. */
public interface TreeViewerOwner {

	void onInputChanged(Object input);

	void notifyChanged();
}

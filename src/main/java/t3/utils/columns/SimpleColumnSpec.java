package t3.utils.columns;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

/**
 * The plain column model: a name and header text, a width (or weight), a label provider and an
 * editor, which show nothing and edit nothing until they are set.
 */
public class SimpleColumnSpec implements ColumnSpec {
	private final String name;
	private String text;
	private int width = 150;
	private int weight = 1;
	private int alignment = SWT.LEFT;
	private Image image;
	private Object value;
	private CellLabelSource labelProvider = new NullLabelProvider(this);
	private CellEditing editor = new NullEditingSupport(this);
	private final List<ColumnListener> listeners = new ArrayList<>();
	private TableViewerHandle viewer;

	public SimpleColumnSpec(String name, String text) {
		this.name = name;
		this.text = text;
	}

	@Override public String getName() { return name; }
	@Override public int getWidth() { return width; }
	@Override public void setWidth(int width) { this.width = width; }
	@Override public int getWeight() { return weight; }
	@Override public void setWeight(int weight) { this.weight = weight; }
	@Override public String getText() { return text; }
	@Override public void setText(String text) { this.text = text; }
	@Override public void addListener(ColumnListener listener) { listeners.add(listener); }

	/** Hands every listener of this column to the handler, e.g. to tell them the header was clicked. */
	@Override
	public void addChangeHandler(Consumer handler) {
		new ArrayList<>(listeners).forEach(handler);
	}

	@Override public void setLabelProvider(CellLabelSource provider) { this.labelProvider = provider; }
	@Override public CellLabelSource getLabelProvider() { return labelProvider; }
	@Override public void setAlignment(int alignment) { this.alignment = alignment; }
	@Override public int getAlignment() { return alignment; }
	@Override public void setEditor(CellEditing editor) { this.editor = editor; }
	@Override public CellEditing getEditor() { return editor; }
	@Override public Object getValue() { return value; }
	@Override public void setValue(Object value) { this.value = value; }
	@Override public Image getImage() { return image; }
	@Override public void setImage(Image image) { this.image = image; }
	@Override public void bind(TableViewerHandle viewer) { this.viewer = viewer; }

	public TableViewerHandle getViewer() {
		return viewer;
	}

	/** This column, when it is of the asked type. */
	@Override
	public Object adaptTo(Class type) {
		return type.isInstance(this) ? this : null;
	}
}

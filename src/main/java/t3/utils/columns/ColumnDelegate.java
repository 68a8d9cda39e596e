/*
 * Wraps another ColumnSpec and forwards each method to it unchanged, so a subclass can override
 * only the members it wants to alter while the rest keep the wrapped column's behaviour. The
 * wrapped column is fixed at construction; getters and setters both act on it, so state set
 * through this wrapper is stored in the delegate and is seen by anyone holding the delegate
 * directly.
 */
package t3.utils.columns;

import com.google.common.base.Preconditions;

import java.util.function.Consumer;

import org.eclipse.swt.graphics.Image;

public class ColumnDelegate implements ColumnSpec {

	private final ColumnSpec delegate;

	public ColumnDelegate(ColumnSpec delegate) {
		// checkNotNull throws NullPointerException here, so a null delegate fails at construction
		// instead of on the first forwarded call.
		Preconditions.checkNotNull(delegate);
		this.delegate = delegate;
	}

	public ColumnSpec getDelegate() {
		return delegate;
	}

	@Override
	public String getName() {
		return delegate.getName();
	}

	@Override
	public int getWidth() {
		return delegate.getWidth();
	}

	@Override
	public String getText() {
		return delegate.getText();
	}

	@Override
	public void setWidth(int width) {
		delegate.setWidth(width);
	}

	@Override
	public int getWeight() {
		return delegate.getWeight();
	}

	@Override
	public void setWeight(int weight) {
		delegate.setWeight(weight);
	}

	@Override
	public void addListener(ColumnListener listener) {
		delegate.addListener(listener);
	}

	/**
	 * The raw Consumer is passed on as is; AsyncSelectionAdapter hands columns a Consumer of
	 * ColumnListener through this method.
	 */
	@Override
	public void addChangeHandler(Consumer handler) {
		delegate.addChangeHandler(handler);
	}

	@Override
	public void setText(String text) {
		delegate.setText(text);
	}

	@Override
	public void setLabelProvider(CellLabelSource provider) {
		delegate.setLabelProvider(provider);
	}

	@Override
	public void setAlignment(int alignment) {
		delegate.setAlignment(alignment);
	}

	@Override
	public void setEditor(CellEditing provider) {
		delegate.setEditor(provider);
	}

	@Override
	public CellLabelSource getLabelProvider() {
		return delegate.getLabelProvider();
	}

	@Override
	public int getAlignment() {
		return delegate.getAlignment();
	}

	@Override
	public CellEditing getEditor() {
		return delegate.getEditor();
	}

	@Override
	public Object getValue() {
		return delegate.getValue();
	}

	/**
	 * Adaptation is answered entirely by the delegate, so a lookup such as ColumnOptions reaches
	 * the wrapped column.
	 */
	@Override
	public Object adaptTo(Class type) {
		return delegate.adaptTo(type);
	}

	@Override
	public void setValue(Object value) {
		delegate.setValue(value);
	}

	@Override
	public Image getImage() {
		return delegate.getImage();
	}

	@Override
	public void setImage(Image image) {
		delegate.setImage(image);
	}

	/**
	 * The delegate, not this wrapper, is the object that receives the viewer.
	 */
	@Override
	public void bind(TableViewerHandle viewer) {
		delegate.bind(viewer);
	}
}

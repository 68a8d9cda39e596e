package t3.utils.docsview;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

import app.utils.document.FieldType;

/** A column's labels in a documents view, with a small coloured mark for each value type. */
public class BaseLabelProvider extends ColumnLabelProvider {
	private final Map<FieldType, Image> typeImages = new EnumMap<>(FieldType.class);

	/** The colour the views show a value of the type in. */
	static RGB typeColor(FieldType type) {
		switch (type) {
		case STRING:
		case SYMBOL:
			return new RGB(0, 128, 0);
		case NUMBER_INT:
		case NUMBER_LONG:
		case NUMBER_DOUBLE:
		case NUMBER_DECIMAL:
			return new RGB(0, 0, 200);
		case OBJECT_ID:
		case DATE:
		case TIMESTAMP:
			return new RGB(128, 0, 128);
		case BOOLEAN:
		case NULL:
		case UNDEFINED:
			return new RGB(180, 90, 0);
		case OBJECT:
		case ARRAY:
		case DOCUMENT:
		case ARRAY_DOCUMENT:
			return new RGB(90, 90, 90);
		default:
			return new RGB(0, 128, 128);
		}
	}

	/** A 10x10 square in the type's colour, made once per type and freed with the provider. */
	protected Image getTypeImage(FieldType type) {
		return typeImages.computeIfAbsent(type, t -> {
			Display display = Display.getCurrent();
			Image image = new Image(display, 10, 10);
			GC gc = new GC(image);
			org.eclipse.swt.graphics.Color color = new org.eclipse.swt.graphics.Color(display, typeColor(t));
			gc.setBackground(color);
			gc.fillRectangle(1, 1, 8, 8);
			gc.dispose();
			return image;
		});
	}

	@Override
	public void dispose() {
		typeImages.values().forEach(Image::dispose);
		typeImages.clear();
		super.dispose();
	}
}

package app.utils.document;

import org.eclipse.swt.graphics.Color;

/**
 * A foreground colour kept as an extension of a field ({@link DocumentField#putExtension}); the
 * document views use the nearest one in the field's parent chain.
 */
public final class FieldColor {

	private final Color color;

	public FieldColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}
}

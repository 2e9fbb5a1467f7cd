package dk.brics.util.swing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Assert;
import org.junit.Test;

public class ColorChooserTest {

	/*
	 * At 400x300 the wheel has radius 145 and centre (225, 150); the brightness bar spans
	 * x 375..394 and y 5..294.
	 */
	private static ColorChooser newChooser() {
		ColorChooser chooser = new ColorChooser();
		chooser.setSize(400, 300);
		chooser.doLayout();
		return chooser;
	}

	/** Paints the chooser over black, as on ColorChooserTest's black content pane. */
	private static BufferedImage paint(ColorChooser chooser) {
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		chooser.paint(g2);
		g2.dispose();
		return image;
	}

	private static void mouse(ColorChooser chooser, int id, int x, int y) {
		chooser.colorPanel.dispatchEvent(new MouseEvent(chooser.colorPanel, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	private static void assertHSB(ColorChooser chooser, float hue, float saturation, float brightness) {
		Assert.assertEquals(hue, chooser.colorPanel.getHue(), 0.01f);
		Assert.assertEquals(saturation, chooser.colorPanel.getSaturation(), 0.01f);
		Assert.assertEquals(brightness, chooser.colorPanel.brightness, 0.01f);
		Assert.assertEquals(Color.getHSBColor(hue, saturation, brightness), chooser.currentColorPanel.getBackground());
	}

	/**
	 * Clicking and dragging on the wheel sets hue and saturation, on the bar brightness, and the
	 * current swatch follows and shows through the wheel panel.
	 */
	@Test
	public void clickAndDragSetColor() {
		ColorChooser chooser = newChooser();
		BufferedImage image = paint(chooser);
		Assert.assertEquals(0x567815, image.getRGB(15, 10) & 0xffffff);
		Assert.assertEquals(0x567815, image.getRGB(45, 10) & 0xffffff);
		Assert.assertEquals(0, image.getRGB(10, 290) & 0xffffff);

		mouse(chooser, MouseEvent.MOUSE_PRESSED, 225 + 87, 150);
		assertHSB(chooser, 0f, 0.6f, 0.4f);
		mouse(chooser, MouseEvent.MOUSE_DRAGGED, 225, 150 - 145);
		assertHSB(chooser, 0.25f, 1f, 0.4f);
		mouse(chooser, MouseEvent.MOUSE_RELEASED, 225, 5);

		mouse(chooser, MouseEvent.MOUSE_PRESSED, 385, 5 + 58);
		assertHSB(chooser, 0.25f, 1f, 0.8f);
		// the drag keeps setting brightness while it crosses the wheel, and stops at 0
		mouse(chooser, MouseEvent.MOUSE_DRAGGED, 225, 400);
		assertHSB(chooser, 0.25f, 1f, 0f);
		mouse(chooser, MouseEvent.MOUSE_DRAGGED, 385, 5);
		assertHSB(chooser, 0.25f, 1f, 1f);
		mouse(chooser, MouseEvent.MOUSE_RELEASED, 385, 5);

		// after release, and from a press outside wheel and bar, dragging changes nothing
		mouse(chooser, MouseEvent.MOUSE_DRAGGED, 225, 150);
		mouse(chooser, MouseEvent.MOUSE_PRESSED, 10, 290);
		mouse(chooser, MouseEvent.MOUSE_DRAGGED, 225, 150);
		assertHSB(chooser, 0.25f, 1f, 1f);

		image = paint(chooser);
		Assert.assertEquals(0x567815, image.getRGB(15, 10) & 0xffffff);
		Assert.assertEquals(Color.getHSBColor(0.25f, 1f, 1f).getRGB(), image.getRGB(45, 10));
		Assert.assertEquals(0, image.getRGB(10, 290) & 0xffffff);
	}
}

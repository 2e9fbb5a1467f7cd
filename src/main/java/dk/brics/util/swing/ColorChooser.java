/*
 * A color picker panel: an inner panel draws a hue and saturation wheel beside a vertical
 * brightness bar, and mouse presses and drags on either area set its hue, saturation and
 * brightness fields. Each setter clamps or wraps its value, flags the cached drawing state it
 * affects as stale, repaints, and pushes the resulting color to the outer chooser, which shows it
 * in a swatch next to a swatch of the starting color. Painting rebuilds the cached state lazily:
 * updateSize recomputes the geometry and the full-brightness wheel image after a resize, and the
 * gradient and marker caches are rebuilt only when their flags are set. The mouse handlers read
 * geometry that painting computes, so they depend on a first paint having run.
 */
package dk.brics.util.swing;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ColorChooser extends ExtendedPanel {
	protected Color originalColor = new Color(0x567815);
	/**
	 * Starts as the very same object as originalColor; because setCurrentColor compares with
	 * equals, the swatch only changes once a different color arrives.
	 */
	protected Color currentColor = originalColor;
	protected Color transparentColor = new Color(0, true);
	
	protected LabeledTextField textFieldRed;
	protected LabeledTextField textFieldGreen;
	protected LabeledTextField textFieldBlue;
	protected LabeledTextField textFieldHue;
	protected LabeledTextField textFieldSaturation;
	protected LabeledTextField textFieldBlackness;
	protected HSBPanel colorPanel;
	protected JPanel originalColorPanel;
	protected JPanel currentColorPanel;


	public ColorChooser() {
		init();
	}

	
	protected void init() {
		setLayout(new AbsoluteLayout(this));
		
		setMinimumSize(new Dimension(300, 200));
		
		colorPanel = new HSBPanel();
		add(colorPanel, new Constraints(HAlign.JUSTIFY, VAlign.JUSTIFY));
		
		add(originalColorPanel = new JPanel(), new Constraints(0, 0, 30, 20));
		originalColorPanel.setBackground(originalColor);
		
		add(currentColorPanel = new JPanel(), new Constraints(30, 0, 30, 20));
		currentColorPanel.setBackground(currentColor);
	}
	
	
	/**
	 * A null color is ignored, and an equal color skips resetting the swatch background.
	 */
	protected void setCurrentColor(Color value) {
		if (value == null) {
			return;
		}
		
		if (!currentColor.equals(value)) {
			currentColor = value;
			currentColorPanel.setBackground(currentColor);
		}
	}
	

	protected class HSBPanel extends ExtendedPanel {
		
		
		public HSBPanel() {
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
			addMouseListener(mouseListener);
			addMouseMotionListener(mouseListener);
			
			// A resize only flags the geometry as stale; the wheel image and rectangles are
			// rebuilt on the next paint.
			addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					sizeInvalid = true;
					repaint();
				}
			});
		}
		
		
		protected MouseAdapter mouseListener = new MouseAdapter() {
			protected boolean mouseDownBrightness = false;
			protected Point mouseDownPoint;
			protected boolean mouseDownCircle = false;

			@Override
			public void mousePressed(MouseEvent e) {
				// The brightness bar is tested first; otherwise y is flipped so up is positive,
				// and only a press inside the radius starts a wheel drag, e.g. radius 95 and
				// offset (80,5): a press at (270,100) gives x=95, y=0, distance 95, which is on
				// the rim.
				if (brightnessRect.contains(e.getPoint())) {
					mouseDownPoint = e.getPoint();
					mouseDownBrightness = true;
					updateBrightness(e.getPoint());
				} else {
					float x = e.getX() - circleOffset.x - circleRadius;
					float y = circleOffset.y - e.getY() + circleRadius;
	
					float distance = (float) Math.sqrt(x * x + y * y);
					if (distance <= circleRadius) {
						mouseDownCircle = true;
						updateCircle(e.getPoint());
					}
				}
			}
			
			
			@Override
			public void mouseDragged(MouseEvent e) {
				// The flags set at press time keep a drag tracking even when the pointer leaves
				// the area; the setters clamp brightness and saturation to 0..1.
				if (mouseDownBrightness) {
					updateBrightness(e.getPoint());
				} else if (mouseDownCircle) {
					updateCircle(e.getPoint());
				}
			}

			
			protected void updateBrightness(Point point) {
				// The top of the bar maps to 1 and the bottom to 0, e.g. bar y=5 and height 190: a
				// point at y=100 gives 1 - 95/190 = 0.5.
				setBrightness(1 - (point.y - brightnessRect.y) / (float) brightnessRect.height);
			}
			
			
			protected void updateCircle(Point point) {
				float x = point.x - circleOffset.x - circleRadius;
				float y = circleOffset.y - point.y + circleRadius;

				float distance = (float) Math.sqrt(x * x + y * y);
				setSaturation(distance / circleRadius);
				
				// atan2 returns -π..π, so hues below the horizontal axis come out negative;
				// Color.getHSBColor uses only the fractional part of the hue, so -0.25 paints the
				// same as 0.75.
				float angle = (float) Math.atan2(y, x);
				setHue(angle / (float) (2 * Math.PI));
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
				mouseDownCircle = false;
				mouseDownBrightness = false;
			}
		};
		

		protected float hue = 0.5f;
		
		
		public void setHue(float value) {
			// Drops the integer part: 1.25 becomes 0.25, while -0.25 stays -0.25 because the cast
			// truncates toward zero.
			value = value - (int) value;
			if (hue != value) {
				hue = value;
				// The wheel image is drawn at full brightness for every hue, so a hue change only
				// stales the gradient and the markers.
				brightnessInvalid = true;
				markersInvalid = true;
				repaint();
				setCurrentColor(getRGB());
			}
		}


		public float getHue() {
			return hue;
		}


		protected float saturation = 0.75f;

		
		public void setSaturation(float value) {
			if (value < 0) {
				value = 0;
			} else if (value > 1) {
				value = 1;
			}
			if (saturation != value) {
				saturation = value;
				circleInvalid = true;
				brightnessInvalid = true;
				markersInvalid = true;
				repaint();
				setCurrentColor(getRGB());
			}
		}


		public float getSaturation() {
			return saturation;
		}


		protected float brightness = 0.4f;
		
		
		public void setBrightness(float value) {
			if (value < 0) {
				value = 0;
			} else if (value > 1) {
				value = 1;
			}
			if (brightness != value) {
				// The gradient ends depend only on hue and saturation, so brightnessInvalid is
				// left as is.
				brightness = value;
				circleInvalid = true;
				markersInvalid = true;
				repaint();
				setCurrentColor(getRGB());
			}
		}


		public Color getRGB() {
			return Color.getHSBColor(hue, saturation, brightness);
		}


		private boolean sizeInvalid = true;
		private int insetSize = 5;
		private int gapWidth = 5;
		private int brightnessWidth = 20;
		private int circleSize = 0;
		private float circleRadius;
		private Point circleOffset;
		private BufferedImage circleImage;
		private Rectangle brightnessRect;
		
		protected void updateSize() {
			if (sizeInvalid) {
				// For a 300x200 panel: circleWidth = 300-10-20-5 = 265 and circleHeight = 190, so
				// circleSize = 190 and offset (80,5), which puts the wheel against the bottom
				// right; the bar is (275,5,20,190), 5 pixels right of the wheel's edge at 270.
				int circleWidth = getWidth() - 2 * insetSize - brightnessWidth - gapWidth;
				int circleHeight = getHeight() - 2 * insetSize;
				
				circleSize = Math.min(circleWidth, circleHeight);
				circleOffset = new Point(insetSize + circleWidth - circleSize, insetSize + circleHeight - circleSize);
				
				brightnessRect = new Rectangle(getWidth() - insetSize - brightnessWidth, insetSize, brightnessWidth, circleHeight);
				
				circleRadius = circleSize / 2f;
				// circleSize must be positive because BufferedImage rejects zero or negative
				// sizes, which needs a width above 35 and a height above 10 pixels.
				circleImage = new BufferedImage(circleSize, circleSize, BufferedImage.TYPE_INT_ARGB);
				
				// Render the hue/saturation wheel at full brightness
				for (int x = 0; x < circleSize; x++) {
					for (int y = 0; y < circleSize; y++) {
						float offsetX = x - circleRadius;
						float offsetY = circleRadius - y;
						
						float distance = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
						float angle = (float) Math.atan2(offsetY, offsetX);
						// Corner pixels outside the radius get a saturation above 1; the
						// elliptical clip in paintComponent hides them.
						Color color = Color.getHSBColor(angle / (float) (2 * Math.PI), distance / circleRadius, 1);
						circleImage.setRGB(x, y, color.getRGB());
					}
				}
				
				// New geometry moves both markers, so they are recomputed as well.
				markersInvalid = true;
				sizeInvalid = false;
			}
		}


		private boolean circleInvalid = true;
		
		
		protected void updateCircleImage() {
			updateSize();
			if (circleInvalid) {
				circleInvalid = false;
			}
		}


		private boolean brightnessInvalid = true;
		private Color brightColor;
		private Color darkColor;
		
		protected void updateBrightnessImage() {
			updateSize();
			if (brightnessInvalid) {
				brightColor = Color.getHSBColor(hue, saturation, 1);
				darkColor = Color.getHSBColor(hue, saturation, 0);
				brightnessInvalid = false;
			}
		}


		private boolean markersInvalid = true;
		private Point circleMarkerPoint;
		private int circleMarkerSize = 4;
		private Rectangle brightnessMarkerRect;
		
		protected void updateMarkers() {
			updateSize();
			if (markersInvalid) {
				// This is the inverse of updateCircle, with the sine subtracted because screen y
				// grows downward, e.g. hue 0.5, saturation 0.75, radius 95, offset (80,5): x = 175
				// - 71.25, rounded to 104, and y = 100.
				circleMarkerPoint = new Point(
						(int) Math.round(circleOffset.x + circleRadius + saturation * circleRadius * Math.cos(2 * Math.PI * hue)),
						(int) Math.round(circleOffset.y + circleRadius - saturation * circleRadius * Math.sin(2 * Math.PI * hue)));
				
				// A 2-pixel-high outline straddling the brightness level, reaching one pixel past
				// the bar's left edge.
				brightnessMarkerRect = new Rectangle(
						brightnessRect.x - 1, 
						Math.round(brightnessRect.y + (1 - brightness) * brightnessRect.height) - 1, 
						brightnessRect.width + 1, 
						2);
				
				markersInvalid = false;
			}
		}


		@Override
		protected void paintComponent(Graphics2D g2) {
			// updateCircleImage runs updateSize first, so the geometry and the image exist before
			// drawing.
			updateCircleImage();
			
			// Black disc underneath, wheel drawn over it with brightness as opacity
			Graphics2D circleGraphics = (Graphics2D) g2.create();
			circleGraphics.clip(new Ellipse2D.Float(circleOffset.x, circleOffset.y, circleSize, circleSize));
			circleGraphics.setComposite(AlphaComposite.SrcOver);
			circleGraphics.setColor(Color.BLACK);
			circleGraphics.fillOval(circleOffset.x, circleOffset.y, circleSize, circleSize);
			circleGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, brightness));
			circleGraphics.drawImage(circleImage, circleOffset.x, circleOffset.y, this);
			circleGraphics.dispose();

			g2.setComposite(AlphaComposite.SrcOver);
			
			updateBrightnessImage();
			// Bright at the top and dark at the bottom, matching how updateBrightness maps y to
			// brightness.
			g2.setPaint(new GradientPaint(0, brightnessRect.y, brightColor, 0, brightnessRect.y + brightnessRect.height, darkColor));
			g2.fillRect(brightnessRect.x, brightnessRect.y, brightnessRect.width, brightnessRect.height);
			
			updateMarkers();
			g2.setColor(Color.BLACK);
			// A plus-shaped cross 2*circleMarkerSize pixels wide marks the hue and saturation
			// point.
			g2.drawLine(circleMarkerPoint.x - circleMarkerSize, circleMarkerPoint.y, 
					circleMarkerPoint.x + circleMarkerSize, circleMarkerPoint.y);
			g2.drawLine(circleMarkerPoint.x, circleMarkerPoint.y - circleMarkerSize, 
					circleMarkerPoint.x, circleMarkerPoint.y + circleMarkerSize);

			g2.drawRect(brightnessMarkerRect.x, brightnessMarkerRect.y, brightnessMarkerRect.width, brightnessMarkerRect.height);
		}
	}
}

/*
 * Swing demos that place coloured panels in containers managed by AbsoluteLayout, each placed by a
 * Constraints built from x, y, width, height and horizontal and vertical alignment. Each demo
 * builds a frame, sets AbsoluteLayout on a container and adds labelled panels whose text repeats
 * their constraint arguments, so the label can be compared with where the panel lands. main1 lets
 * panels be dragged through ConstraintMover, which changes their Constraints in place. main3 puts
 * the layout inside a scroll pane and changes the insets of all sixteen Constraints from mouse
 * presses and drags on the container.
 */
import dk.brics.util.swing.AbsoluteLayout;
import dk.brics.util.swing.Constraints;
import dk.brics.util.swing.HAlign;
import dk.brics.util.swing.VAlign;

import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Simple application testing the absolute layout.
 */
public class AbsoluteLayoutTest {

	public static void main(String[] args) {
		// Only main3 is started here; main1 and main2 build other demos with the same frame setup.
		main3(args);
	}

	/**
	 * Constraint mover.
	 */
	public static class ConstraintMover extends MouseAdapter {
		/**
		 * Constraints being moves.
		 */
		protected Constraints constraints;
		
		/**
		 * Label with constraint text.
		 */
		protected JLabel label;
		
		/**
		 * Last point of drag, on the screen, since the panel moves with the mouse.
		 */
		protected Point point = new Point();
		
		/**
		 * Construct mover.
		 */
		public ConstraintMover(Constraints constraints, JLabel label) {
			// The mover keeps these references and changes the same Constraints object that was
			// passed to add for the panel, rather than a copy of it.
			this.constraints = constraints;
			this.label = label;
		}
		
		/**
		 * Handle mouse start of drag.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			// Screen coordinates are stored because the dragged panel moves under the pointer, so
			// coordinates relative to the panel would shift during the drag.
			point = e.getLocationOnScreen();
		}
		
		/**
		 * Handle mouse drag.
		 */
		@Override
		public void mouseDragged(MouseEvent e) {
			// The delta is taken from the previous event, not from the press, so each step adds
			// only the new movement; press at (100,100) and drag to (105,98) gives x_diff 5 and
			// y_diff -2.
			int x_diff = e.getXOnScreen() - point.x;
			int y_diff = e.getYOnScreen() - point.y;
			// The reference point is reset before the constraints change so that the next drag
			// event measures only its own movement.
			point = e.getLocationOnScreen();
			constraints.setX(constraints.getX() + x_diff);
			constraints.setY(constraints.getY() + y_diff);
			// The label shows the constraints after the move, so its text follows the panel's new
			// position.
			label.setText(constraints.toString());
		}
	}
	
	/**
	 * Constraint change test with scroll pane.
	 */
	public static void main3(String[] args) {
		// create application window
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// create content pane
		Container contentPane = frame.getContentPane();
		// The managed panel sits inside a JScrollPane, so this demo shows the layout inside a
		// scrolling viewport and not directly in the frame's content pane.
		JPanel panel = new JPanel();
		contentPane.add(new JScrollPane(panel));
		// AbsoluteLayout is given the container it lays out.
		panel.setLayout(new AbsoluteLayout(panel));

		// test various combinations of halign and valign
		
		JPanel p;
		
		// Each block adds one panel, and its label repeats the Constraints arguments. The
		// Color(int) value fills the low 24 bits as 0xRRGGBB, so 32 is dark blue and later values
		// such as 8192 (0x2000) move into the green channel.
		p = new JPanel();
		p.add(new JLabel("0,0,-1,-1,LEFT,TOP"));
		p.setBackground(new Color(32));
		// Each Constraints goes into its own variable (cs1 to cs16), because the mouse handler
		// below changes the insets of all of them after they are added.
		Constraints cs1 = new Constraints(0, 0, -1, -1, HAlign.LEFT, VAlign.TOP);
		panel.add(p, cs1);

		p = new JPanel();
		p.add(new JLabel("0,0,-1,-1,RIGHT,BOTTOM"));
		p.setBackground(new Color(64));
		Constraints cs2 = new Constraints(0, 0, -1, -1, HAlign.RIGHT, VAlign.BOTTOM);
		panel.add(p, cs2);

		p = new JPanel();
		p.add(new JLabel("0,0,200,-1,LEFT,BOTTOM"));
		p.setBackground(new Color(96));
		Constraints cs3 = new Constraints(0, 0, 200, -1, HAlign.LEFT, VAlign.BOTTOM);
		panel.add(p, cs3);

		p = new JPanel();
		p.add(new JLabel("0,0,-1,50,RIGHT,TOP"));
		p.setBackground(new Color(128));
		Constraints cs4 = new Constraints(0, 0, -1, 50, HAlign.RIGHT, VAlign.TOP);
		panel.add(p, cs4);

		p = new JPanel();
		p.add(new JLabel("50,70,-1,-1,LEFT,TOP"));
		p.setBackground(new Color(160));
		Constraints cs5 = new Constraints(50, 70, -1, -1, HAlign.LEFT, VAlign.TOP);
		panel.add(p, cs5);

		p = new JPanel();
		p.add(new JLabel("-50,-70,-1,-1,RIGHT,BOTTOM"));
		p.setBackground(new Color(192));
		Constraints cs6 = new Constraints(-50, -70, -1, -1, HAlign.RIGHT, VAlign.BOTTOM);
		panel.add(p, cs6);

		p = new JPanel();
		p.add(new JLabel("50,-70,200,-1,LEFT,BOTTOM"));
		p.setBackground(new Color(224));
		Constraints cs7 = new Constraints(50, -70, 200, -1, HAlign.LEFT, VAlign.BOTTOM);
		panel.add(p, cs7);

		p = new JPanel();
		p.add(new JLabel("-50,70,-1,50,RIGHT,TOP"));
		p.setBackground(new Color(255));
		Constraints cs8 = new Constraints(-50, 70, -1, 50, HAlign.RIGHT, VAlign.TOP);
		panel.add(p, cs8);

		p = new JPanel();
		p.add(new JLabel("0,0,-1,-1,CENTER,TOP"));
		p.setBackground(new Color(8192));
		Constraints cs9 = new Constraints(0, 0, -1, -1, HAlign.CENTER, VAlign.TOP);
		panel.add(p, cs9);

		p = new JPanel();
		p.add(new JLabel("0,-50,-1,-1,CENTER,BOTTOM"));
		p.setBackground(new Color(16384));
		Constraints cs10 = new Constraints(0, -50, -1, -1, HAlign.CENTER, VAlign.BOTTOM);
		panel.add(p, cs10);

		p = new JPanel();
		p.add(new JLabel("0,0,200,-1,LEFT,CENTER"));
		p.setBackground(new Color(24576));
		Constraints cs11 = new Constraints(0, 0, 200, -1, HAlign.LEFT, VAlign.CENTER);
		panel.add(p, cs11);

		p = new JPanel();
		p.add(new JLabel("-50,0,-1,50,RIGHT,CENTER"));
		p.setBackground(new Color(32768));
		Constraints cs12 = new Constraints(-50, 0, -1, 50, HAlign.RIGHT, VAlign.CENTER);
		panel.add(p, cs12);

		p = new JPanel();
		p.add(new JLabel("0,140,-1,-1,JUSTIFY,TOP"));
		p.setBackground(new Color(40960));
		Constraints cs13 = new Constraints(0, 140, -1, -1, HAlign.JUSTIFY, VAlign.TOP);
		panel.add(p, cs13);

		p = new JPanel();
		p.add(new JLabel("0,-140,-1,-1,JUSTIFY,BOTTOM"));
		p.setBackground(new Color(49152));
		Constraints cs14 = new Constraints(0, -140, -1, -1, HAlign.JUSTIFY, VAlign.BOTTOM);
		panel.add(p, cs14);

		p = new JPanel();
		p.add(new JLabel("150,-70,200,-1,LEFT,JUSTIFY"));
		p.setBackground(new Color(57344));
		Constraints cs15 = new Constraints(150, -70, 200, -1, HAlign.LEFT, VAlign.JUSTIFY);
		panel.add(p, cs15);

		p = new JPanel();
		p.add(new JLabel("-150,70,-1,50,RIGHT,JUSTIFY"));
		p.setBackground(new Color(65280));
		Constraints cs16 = new Constraints(-150, 70, -1, 50, HAlign.RIGHT, VAlign.JUSTIFY);
		panel.add(p, cs16);
		
		// One adapter handles both press and drag, so the edge being set follows the pointer from
		// the first click through the whole drag.
		MouseAdapter adapter = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				update(e);
			}
			@Override
			public void mouseDragged(MouseEvent e) {
				update(e);
			}
			// update is the single place where the mouse position turns into insets; both mouse
			// handlers send every event here.
			protected void update(MouseEvent e) {
				// left
				if (SwingUtilities.isLeftMouseButton(e)) {
					// AWT Insets take top, left, bottom, right. A left press at (120,80) sets top
					// 80 and left 120 and keeps bottom and right from cs1, which holds the same
					// insets as every other constraint.
					Insets insets = new Insets(e.getY(), e.getX(), cs1.getInsets().bottom, cs1.getInsets().right);
					// The same Insets instance is passed to all sixteen constraints, so every
					// panel uses the same margins.
					cs1.setInsets(insets);
					cs2.setInsets(insets);
					cs3.setInsets(insets);
					cs4.setInsets(insets);
					cs5.setInsets(insets);
					cs6.setInsets(insets);
					cs7.setInsets(insets);
					cs8.setInsets(insets);
					cs9.setInsets(insets);
					cs10.setInsets(insets);
					cs11.setInsets(insets);
					cs12.setInsets(insets);
					cs13.setInsets(insets);
					cs14.setInsets(insets);
					cs15.setInsets(insets);
					cs16.setInsets(insets);
				}
				// right
				if (SwingUtilities.isRightMouseButton(e)) {
					// Bottom and right are distances from the pointer to the panel's far edges. On
					// an 800x560 panel a right press at (600,400) gives bottom 160 and right 200,
					// while top and left stay as cs1 has them.
					Insets insets = new Insets(cs1.getInsets().top, cs1.getInsets().left, panel.getHeight() - e.getY(), panel.getWidth() - e.getX());
					cs1.setInsets(insets);
					cs2.setInsets(insets);
					cs3.setInsets(insets);
					cs4.setInsets(insets);
					cs5.setInsets(insets);
					cs6.setInsets(insets);
					cs7.setInsets(insets);
					cs8.setInsets(insets);
					cs9.setInsets(insets);
					cs10.setInsets(insets);
					cs11.setInsets(insets);
					cs12.setInsets(insets);
					cs13.setInsets(insets);
					cs14.setInsets(insets);
					cs15.setInsets(insets);
					cs16.setInsets(insets);
				}
			}
		};
		// Both registrations are needed: presses come through MouseListener and drags through
		// MouseMotionListener.
		panel.addMouseListener(adapter);
		panel.addMouseMotionListener(adapter);

		// activate application window
		frame.setSize(800, 600);
		// The frame is shown only after every child and listener is in place.
		frame.setVisible(true);
	}
	
	/**
	 * Constraint test.
	 */
	public static void main2(String[] args) {
		// create application window
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// create content pane
		Container contentPane = frame.getContentPane();
		// Here the layout manages the content pane itself, with no scroll pane around it.
		contentPane.setLayout(new AbsoluteLayout(contentPane));

		// test various combinations of halign and valign
		
		JPanel p;
		// A single variable is reused because no Constraints is touched after add in this demo.
		Constraints cs;
		
		// The sixteen placements and colours are the same as in main3, so the two demos can be
		// compared directly.
		p = new JPanel();
		p.add(new JLabel("0,0,-1,-1,LEFT,TOP"));
		p.setBackground(new Color(32));
		cs = new Constraints(0, 0, -1, -1, HAlign.LEFT, VAlign.TOP);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("0,0,-1,-1,RIGHT,BOTTOM"));
		p.setBackground(new Color(64));
		cs = new Constraints(0, 0, -1, -1, HAlign.RIGHT, VAlign.BOTTOM);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("0,0,200,-1,LEFT,BOTTOM"));
		p.setBackground(new Color(96));
		cs = new Constraints(0, 0, 200, -1, HAlign.LEFT, VAlign.BOTTOM);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("0,0,-1,50,RIGHT,TOP"));
		p.setBackground(new Color(128));
		cs = new Constraints(0, 0, -1, 50, HAlign.RIGHT, VAlign.TOP);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("50,70,-1,-1,LEFT,TOP"));
		p.setBackground(new Color(160));
		cs = new Constraints(50, 70, -1, -1, HAlign.LEFT, VAlign.TOP);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("-50,-70,-1,-1,RIGHT,BOTTOM"));
		p.setBackground(new Color(192));
		cs = new Constraints(-50, -70, -1, -1, HAlign.RIGHT, VAlign.BOTTOM);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("50,-70,200,-1,LEFT,BOTTOM"));
		p.setBackground(new Color(224));
		cs = new Constraints(50, -70, 200, -1, HAlign.LEFT, VAlign.BOTTOM);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("-50,70,-1,50,RIGHT,TOP"));
		p.setBackground(new Color(255));
		cs = new Constraints(-50, 70, -1, 50, HAlign.RIGHT, VAlign.TOP);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("0,0,-1,-1,CENTER,TOP"));
		p.setBackground(new Color(8192));
		cs = new Constraints(0, 0, -1, -1, HAlign.CENTER, VAlign.TOP);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("0,-50,-1,-1,CENTER,BOTTOM"));
		p.setBackground(new Color(16384));
		cs = new Constraints(0, -50, -1, -1, HAlign.CENTER, VAlign.BOTTOM);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("0,0,200,-1,LEFT,CENTER"));
		p.setBackground(new Color(24576));
		cs = new Constraints(0, 0, 200, -1, HAlign.LEFT, VAlign.CENTER);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("-50,0,-1,50,RIGHT,CENTER"));
		p.setBackground(new Color(32768));
		cs = new Constraints(-50, 0, -1, 50, HAlign.RIGHT, VAlign.CENTER);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("0,140,-1,-1,JUSTIFY,TOP"));
		p.setBackground(new Color(40960));
		cs = new Constraints(0, 140, -1, -1, HAlign.JUSTIFY, VAlign.TOP);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("0,-140,-1,-1,JUSTIFY,BOTTOM"));
		p.setBackground(new Color(49152));
		cs = new Constraints(0, -140, -1, -1, HAlign.JUSTIFY, VAlign.BOTTOM);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("150,-70,200,-1,LEFT,JUSTIFY"));
		p.setBackground(new Color(57344));
		cs = new Constraints(150, -70, 200, -1, HAlign.LEFT, VAlign.JUSTIFY);
		contentPane.add(p, cs);

		p = new JPanel();
		p.add(new JLabel("-150,70,-1,50,RIGHT,JUSTIFY"));
		p.setBackground(new Color(65280));
		cs = new Constraints(-150, 70, -1, 50, HAlign.RIGHT, VAlign.JUSTIFY);
		contentPane.add(p, cs);

		// activate application window
		frame.setSize(800, 600);
		frame.setVisible(true);
	}
	
	/**
	 * Simple location test.
	 */
	public static void main1(String[] args) {
		// create application window
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// create content pane
		Container contentPane = frame.getContentPane();
		// The content pane is laid out directly by AbsoluteLayout, and the panels are placed only
		// by alignment.
		contentPane.setLayout(new AbsoluteLayout(contentPane));

		// test all combinations of halign and valign
		for (HAlign halign : HAlign.values())
			for (VAlign valign : VAlign.values()) {
				// skip justify
				if (halign == HAlign.JUSTIFY && valign == VAlign.JUSTIFY)
					continue;
				// construct constraints
				Constraints constraints = new Constraints(halign, valign);
				// construct panel
				JPanel panel = new JPanel();
				// Blue gets the horizontal alignment ordinal times 0x20 and green gets the
				// vertical ordinal times 0x2000. For ordinals 2 and 1 this gives 0x40 + 0x2000,
				// which is blue 64 and green 32.
				panel.setBackground(new Color((halign.ordinal() * 0x20) + (valign.ordinal() * 0x2000)));
				// add label
				JLabel label = new JLabel(constraints.toString());
				// The label starts with the text of the new constraints. ConstraintMover
				// overwrites it while the panel is dragged.
				panel.add(label);
				// add mouse move
				ConstraintMover mover = new ConstraintMover(constraints, label);
				// Each panel gets its own mover bound to its own constraints and label. The mover
				// is registered as both listener kinds, because mousePressed and mouseDragged come
				// from different listener interfaces.
				panel.addMouseListener(mover);
				panel.addMouseMotionListener(mover);
				// add panel
				contentPane.add(panel, constraints);
			}

		// activate application window
		frame.setSize(800, 600);
		// The frame becomes visible only after all alignment combinations have been added.
		frame.setVisible(true);
	}
}

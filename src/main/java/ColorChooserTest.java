import dk.brics.util.swing.AbsoluteLayout;
import dk.brics.util.swing.ColorChooser;
import dk.brics.util.swing.Constraints;
import dk.brics.util.swing.HAlign;
import dk.brics.util.swing.VAlign;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JFrame;

/**
 * Test of ColorChooser class.
 */
public class ColorChooserTest {

	public static void main(String[] args) {
		// call desired test
		test1();
	}

	/**
	 * Show a color chooser filling the window.
	 */
	private static void test1() {
		// create application window
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// set up content pane with absolutes layout
		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new AbsoluteLayout(contentPane));

		// creat panel
		ColorChooser panel = new ColorChooser();
		contentPane.setBackground(Color.BLACK);
		contentPane.add(panel, new Constraints(HAlign.JUSTIFY, VAlign.JUSTIFY));

		// activate application window
		frame.setSize(800, 600);
		frame.setVisible(true);
	}
}

import dk.brics.util.swing.AbsoluteLayout;
import dk.brics.util.swing.Constraints;
import dk.brics.util.swing.HAlign;
import dk.brics.util.swing.TableCell;
import dk.brics.util.swing.TablePanel;
import dk.brics.util.swing.TableRow;
import dk.brics.util.swing.VAlign;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Test of TablePanel class.
 */
public class TablePanelTest {

	public static void main(String[] args) {
		test1();
	}

	/**
	 * Test row span and toggling visibility of cells and their content.
	 */
	private static void test1() {
		// create application window
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// set up content pane with absolutes layout
		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new AbsoluteLayout(contentPane));

		// create table
		TablePanel panel = new TablePanel();

		// add rows and cell
		TableRow tr = panel.addTableRow();
		TableCell tc = tr.addTableCell();
		// add label to cell
		tc.add(new JLabel("cell 1,1"));
		// add another cell
		tc = tr.addTableCell();
		tc.add(new JLabel("cell 1,2"));

		// add another row
		tr = panel.addTableRow();
		// add cell with background color
		tc = tr.addTableCell();
		tc.add(new JLabel("cell 2,1"));
		tc.setBackgroundColor(Color.RED);
		// add cell spanning two rows
		tc = tr.addTableCell();
		tc.setRowSpan(2);
		final TableCell cell22 = tc;
		final JLabel label22 = new JLabel("cell 2,2");
		tc.add(label22);
		tc.setBackgroundColor(Color.BLUE);

		// add another row
		tr = panel.addTableRow();
		// add cell with background color
		tc = tr.addTableCell();
		tc.add(new JLabel("cell 3,1"));
		tc.setBackgroundColor(Color.GREEN);
		// add cell with background color
		tc = tr.addTableCell();
		tc.add(new JLabel("cell 3,2"));
		tc.setBackgroundColor(Color.YELLOW);

		// add the panel to the frame
		contentPane.add(panel, new Constraints(HAlign.JUSTIFY, VAlign.JUSTIFY));
		
		// add listener
		panel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// if left, toggle visibility of middle cell
				if (e.getButton() == MouseEvent.BUTTON1)
					cell22.setVisible(!cell22.isVisible());
				// if right, toggle visibility of label
				else if (e.getButton() == MouseEvent.BUTTON3)
					label22.setVisible(!label22.isVisible());
					
			}
		});

		// activate application window
		frame.setSize(800, 600);
		frame.setVisible(true);
	}
}

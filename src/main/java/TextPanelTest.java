/*
 * Builds a TablePanel with a column of four single-line TextPanels in alternating 14 and 16 point
 * fonts. A second column holds one multi-line TextPanel with the same four lines, in a cell
 * spanning all four rows. Every cell has baseline alignment turned off and every TextPanel has
 * mark set, so the stacked single lines can be compared with the lines laid out inside one
 * paragraph.
 */
import dk.brics.util.swing.FontColor;
import dk.brics.util.swing.HAlign;
import dk.brics.util.swing.TableCell;
import dk.brics.util.swing.TablePanel;
import dk.brics.util.swing.TableRow;
import dk.brics.util.swing.VAlign;
import dk.brics.util.swing.text.TextPanel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JFrame;

/**
 * Test TextPanel class.
 */
public class TextPanelTest {
	public static void main(String[] args) {
		// fonts used
		Font font1 = new Font("Arial", Font.PLAIN, 14);
		// The two sizes alternate from row to row, so consecutive lines differ in height.
		Font font2 = new Font("Arial", Font.PLAIN, 16);
		// create application window
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// create table panel
		TablePanel table = new TablePanel();
		table.setHAlign(HAlign.LEFT);
		table.setVAlign(VAlign.TOP);
		// row 1
		TableRow row = table.addTableRow();
		// The first row is kept so that the spanning cell can be added to it after rows 2 to 4
		// exist.
		TableRow firstRow = row;
		TextPanel text = new TextPanel("foo", new FontColor(font1, Color.BLACK));
		text.mark = true;
		TableCell cell = row.addTableCell();
		// Baseline alignment is turned off in every cell, including the spanning one, so the cells
		// are compared without it.
		cell.setBaselineAligned(false);
		cell.add(text);
		// row 2
		text = new TextPanel("bar", new FontColor(font2, Color.BLACK));
		text.mark = true;
		row = table.addTableRow();
		cell = row.addTableCell();
		cell.setBaselineAligned(false);
		cell.add(text);
		// row 3
		text = new TextPanel("baz", new FontColor(font1, Color.BLACK));
		text.mark = true;
		row = table.addTableRow();
		cell = row.addTableCell();
		cell.setBaselineAligned(false);
		cell.add(text);
		// row 4
		text = new TextPanel("boz", new FontColor(font2, Color.BLACK));
		text.mark = true;
		row = table.addTableRow();
		cell = row.addTableCell();
		cell.setBaselineAligned(false);
		cell.add(text);
		// multi-line, placed in the first row spanning all four rows
		text = new TextPanel();
		text.mark = true;
		text.getTextParagraph().addTextLine("foo", new FontColor(font1, Color.BLACK));
		text.getTextParagraph().addTextLine("bar", new FontColor(font2, Color.BLACK));
		text.getTextParagraph().addTextLine("baz", new FontColor(font1, Color.BLACK));
		text.getTextParagraph().addTextLine("boz", new FontColor(font2, Color.BLACK));
		cell = firstRow.addTableCell();
		cell.setBaselineAligned(false);
		// A span of 4 covers every row added above, so this cell stands beside all four
		// single-line cells.
		cell.setRowSpan(4);
		cell.add(text);
		// activate table panel
		frame.getContentPane().add(table);
		frame.setSize(800, 600);
		frame.setVisible(true);
	}
}

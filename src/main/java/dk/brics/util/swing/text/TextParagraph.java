/*
 * Holds an ordered list of text lines, measures them into cached paragraph metrics and draws them
 * stacked top to bottom inside a rectangle. The paragraph listens to every line it adds, maps each
 * line event to a DIMENSIONS or CONTENT paragraph event and passes it on to registered listeners.
 * A DIMENSIONS event clears the prepared flag, so the next getMetrics or draw call measures again.
 * Calls between beginUpdate and endUpdate raise a nesting counter, and their changes are merged
 * into one pending event that is sent when the counter drops back to zero.
 */
package dk.brics.util.swing.text;

import dk.brics.util.swing.HAlign;
import dk.brics.util.swing.IFontColor;
import dk.brics.util.swing.VAlign;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TextParagraph implements TextLineListener
{
	/**
	 * Passed to every visible line when drawing; setMultilineRule swaps null for a fresh rule, so
	 * the field never becomes null through the setter.
	 */
	protected MultilineRule multilineRule = new MultilineRule();
	protected List<TextLine> lineList = new ArrayList<TextLine>();
	/**
	 * True while metrics matches the current lines; notifyListeners clears it on every DIMENSIONS
	 * event it delivers.
	 */
	protected boolean prepared;
	protected TextParagraphMetrics metrics;
	/**
	 * A copy-on-write list lets a listener add or remove listeners inside onTextParagraphChange
	 * without disturbing the running loop.
	 */
	private CopyOnWriteArrayList<TextParagraphListener> listeners = new CopyOnWriteArrayList<TextParagraphListener>();
	/**
	 * Nesting depth of beginUpdate calls; events are only delivered while it is zero or below.
	 */
	private int updateCount = 0;
	/**
	 * Merged type of the changes held back during an update, or null when nothing is waiting.
	 */
	private TextParagraphEvent.Type pendingUpdate = null;

	public TextParagraph()
	{
	}

	/**
	 * ArrayList.add always returns true, so the line is appended and registered even if it is
	 * already in the list.
	 */
	public TextLine addTextLine(final TextLine line)
	{
		if(lineList.add(line))
		{
			line.addTextLineListener(this);
			notifyListeners(TextParagraphEvent.Type.DIMENSIONS);
		}
		return line;
	}

	/**
	 * Only the first occurrence is removed; a line that is not in the list causes no event.
	 */
	public TextLine removeTextLine(final TextLine line)
	{
		if(lineList.remove(line))
		{
			line.removeTextLineListener(this);
			notifyListeners(TextParagraphEvent.Type.DIMENSIONS);
		}
		return line;
	}

	public TextLine addTextLine(final TextElement textElement)
	{
		return addTextLine(new TextLine(textElement));
	}

	public TextLine addTextLine(final String text,
	                            final IFontColor fontColor)
	{
		final TextLine line = new TextLine();
		line.addText(text,fontColor);
		return addTextLine(line);
	}

	public void clear()
	{
		if(!lineList.isEmpty())
		{
			beginUpdate();
			// Iterates over a copy because removeTextLine changes lineList while the loop runs.
			for(final TextLine textLine : lineList.toArray(new TextLine[lineList.size()]))
			{
				removeTextLine(textLine);
			}
			lineList.clear();
			// Because updateCount is raised, the removals and this call collapse into one
			// DIMENSIONS event, which endUpdate sends.
			notifyListeners(TextParagraphEvent.Type.DIMENSIONS);
			endUpdate();
		}
	}

	/**
	 * Keeps the lines but empties each one; the events those lines raise are merged into one
	 * paragraph event.
	 */
	public void clearLines()
	{
		if(!lineList.isEmpty())
		{
			beginUpdate();
			for(final TextLine line : lineList)
			{
				line.clear();
			}
			endUpdate();
		}
	}

	public MultilineRule getMultilineRule()
	{
		return multilineRule;
	}

	public void setMultilineRule(MultilineRule multilineRule)
	{
		// Null selects a default rule, and the identity check below keeps the same instance from
		// firing an event.
		if(multilineRule == null)
		{
			multilineRule = new MultilineRule();
		}
		if(this.multilineRule != multilineRule)
		{
			this.multilineRule = multilineRule;
			notifyListeners(TextParagraphEvent.Type.DIMENSIONS);
		}
	}

	public TextParagraphMetrics getMetrics()
	{
		// For example, two displayed lines with ascents 9 and 11 and text heights 12 and 14 give
		// ascent 11 and height 26.
		if(!prepared)
		{
			float height = 0;
			float leftExtension = 0;
			float rightExtension = 0;
			float ascent = 0;
			float descent = 0;
			float xheight = 0;
			float minWidth = 0;
			for(final TextLine line : lineList)
			{
				// Lines that are not displayed add neither size nor height.
				if(line.isDisplay())
				{
					final TextLineMetrics lineMetrics = line.getMetrics();
					leftExtension = Math.max(leftExtension,lineMetrics.getLeftExtension());
					rightExtension = Math.max(rightExtension,lineMetrics.getRightExtension());
					ascent = Math.max(ascent,lineMetrics.getAscent());
					descent = Math.max(descent,lineMetrics.getDescent());
					xheight = Math.max(xheight,lineMetrics.getXHeight());
					// Height is the only value that is summed; every other value is the largest
					// across the lines.
					height += lineMetrics.getTextHeight();
					minWidth = Math.max(minWidth,lineMetrics.getMinWidth());
				}
			}
			metrics = new TextParagraphMetrics(new TextLineMetrics(leftExtension,rightExtension,ascent,descent,xheight,minWidth),height);
			prepared = true;
		}
		return metrics;
	}

	public void addTextParagraphListener(final TextParagraphListener listener)
	{
		listeners.addIfAbsent(listener);
	}

	public void removeTextParagraphListener(final TextParagraphListener listener)
	{
		listeners.remove(listener);
	}

	public void beginUpdate()
	{
		updateCount++;
	}

	public void endUpdate()
	{
		updateCount--;
		// For example, begin, begin, change, end holds the event at count 1, and the second end
		// sends it at count 0.
		if(updateCount <= 0 && pendingUpdate != null)
		{
			notifyListeners(pendingUpdate);
		}
	}

	/**
	 * DIMENSIONS falls through into CONTENT, so only DIMENSIONS marks the metrics stale.
	 */
	@SuppressWarnings("fallthrough")
	private void notifyListeners(final TextParagraphEvent.Type type)
	{
		if(updateCount <= 0)
		{
			switch(type)
			{
				case DIMENSIONS:
					prepared = false;
				case CONTENT:
			}
			if(!listeners.isEmpty())
			{
				final TextParagraphEvent event = new TextParagraphEvent(this,type);
				for(final TextParagraphListener listener : listeners)
				{
					listener.onTextParagraphChange(event);
				}
			}
			// Clearing here also drops the pending change that endUpdate has just delivered.
			pendingUpdate = null;
		}
		else
		{
			// during an update, remember the merged change and notify in endUpdate()
			pendingUpdate = pendingUpdate == null ? type : pendingUpdate.merge(type);
		}
	}

	@Override
	public void onTextLineChange(final TextLineEvent event)
	{
		// Dimension, alignment and metrics changes all affect layout, so they become DIMENSIONS;
		// content changes keep their type.
		switch(event.getType())
		{
			case DIMENSION:
			case ALIGNMENT:
			case METRICS:
				notifyListeners(TextParagraphEvent.Type.DIMENSIONS);
				break;
			case CONTENT:
				notifyListeners(TextParagraphEvent.Type.CONTENT);
				break;
		}
	}

	public void draw(final Graphics2D g2,
	                 final Rectangle2D rect,
	                 final HAlign halign,
	                 final VAlign valign)
	{
		FontUtility.prepareGraphics2D(g2);
		// Ensures the metrics exist before the package-private draw reads them.
		if(!prepared)
		{
			getMetrics();
		}
		// The width given for placement is at most the rectangle width, so a paragraph wider than
		// the rectangle is placed as if it fit exactly.
		final double x = halign.getX(rect.getWidth(),0,Math.min(metrics.getWidth(),rect.getWidth()));
		final double y = valign.getY(rect.getHeight(),0,metrics.getHeight());
		draw(g2,rect,(float)(rect.getX()+x),(float)(rect.getY()+y));
	}

	/**
	 * Requires metrics to be computed already; x and y are the paragraph's top-left corner.
	 */
	void draw(final Graphics2D g2,
	          final Rectangle2D rect,
	          float x,
	          float y)
	{
		x += metrics.getLeftExtension();
		for(final TextLine line : lineList)
		{
			if(line.isDisplay())
			{
				final TextLineMetrics lineMetrics = line.getMetrics();
				if(line.isVisible())
				{
					// Each line is drawn on its baseline, which is its top plus its ascent.
					line.drawInternal(g2,rect,x,y+lineMetrics.getAscent(),multilineRule);
				}
				// A displayed but invisible line still takes up its height, so the lines below it
				// keep their place.
				y += lineMetrics.getTextHeight();
			}
		}
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("TextParagraph[");
		{
			sb.append("prepared=");
			sb.append(prepared);
			if(prepared)
			{
				sb.append(",metrics=");
				sb.append(metrics);
			}
			sb.append(",lines=[");
			if(!lineList.isEmpty())
			{
				sb.append('\n');
			}
			for(final TextLine line : lineList)
			{
				sb.append(line);
				sb.append('\n');
			}
		}
		sb.append("]]");
		return sb.toString();
	}
}

package dk.brics.util.swing.text;

import dk.brics.util.collection.CollectionUtil;
import dk.brics.util.swing.HAlign;
import dk.brics.util.swing.IFontColor;
import dk.brics.util.swing.VAlign;
import dk.brics.util.swing.text.TextLineEvent.Type;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Representation of a line of text.
 * Consisting of TextElements.
 */
public class TextLine implements TextElementListener {
	/**
	 * Enumeration of different horizontal alignment of the markers of a TextLine.
	 * DEFAULT deduces the marker position from the preferred horizontal alignment, 
	 * LEFT, CENTER and RIGHT explicitly specify position, while SET uses 
	 * the position set by the set method.
	 */	
	public static enum MarkerHAlign { DEFAULT,LEFT,CENTER,RIGHT,SET };

	/**
	 * Enumeration of different placement of markers.
	 * The marker position can be BEFORE, CENTER or AFTER the given text element.
	 */	
	public static enum MarkerPlacement { BEFORE,CENTER,AFTER };

	/**
	 * Enumeration of different vertical alignment of the markers of a TextLine.
	 * DEFAULT deduces position from the preferred vertical alignment, 
	 * while the other values explicitly specify the marker position at baseline,
	 * ascent, descent, xheight or line height.
	 */	
	public static enum MarkerVAlign { DEFAULT,BASELINE,ASCENT,DESCENT,XHEIGHT,HEIGHT };

	/*
	 * State
	 */
	/**
	 * Has the state changed since last recalculation of TextLineMetrics.
	 */
	protected boolean prepared;
	/**
	 * Marker horizontal alignment.
	 */	
	protected MarkerHAlign markerHAlign = MarkerHAlign.DEFAULT;
	/**
	 * Marker vertical alignment.
	 */	
	protected MarkerVAlign markerVAlign = MarkerVAlign.DEFAULT;
	/**
	 * Marker index.
	 */				
	protected int markerPosition = 0;
	/**
	 * Marker placement.
	 */	
	protected MarkerPlacement markerPlacement = MarkerPlacement.BEFORE;
	/**
	 * Text elements.
	 */	
	protected List<TextElement> textElements = new ArrayList<TextElement>();
	/**
	 * Metrics.
	 */	
	protected TextLineMetrics metrics;
	/**
	 * Multiline rule for the line.
	 */	
	protected MultilineRule multilineRule = new MultilineRule();
	/**
	 * Visibility of the particular line.
	 * Can be used to toggle a line without making the text paragraph reposition
	 * text elements.
	 */	
	protected boolean visible = true;
	/**
	 * Display of the particular line.
	 * Can be used to toggle a line while making the text paragraph reposition
	 * text elements.
	 */
	protected boolean display = true; 

	/**
	 * Listeners.
	 */	
private Set<TextLineListener> listeners = CollectionUtil.newSet();
	/**
	 * Update counter.
	 */	
private int updateCount = 0;
	/**
	 * Pending update.
	 */	
private Type pendingUpdate;	
	
	/**
	 * Create empty text line.
	 */
	public TextLine() {
	}	

	/**
	 * Create text line with single text element.
	 * @param text text element
	 */
	public TextLine(TextElement text) {
		addTextElement(text);
	}
	
	public TextLine(String text, IFontColor fontColor) {
		addText(text, fontColor);
	}
	
	/**
	 * Add text element to text line.
	 * @param text
	 */
	public void addTextElement(TextElement text) {
		textElements.add(text);
		text.addTextElementListener(this);
		prepared = false;
		notifyListeners(Type.DIMENSION);		
	}

	/**
	 * Add text element to text line.
	 * @param text
	 * @param alignment
	 */
	public void addTextElement(AttributedText text, MarkerPlacement alignment) {
		markerPosition = textElements.size();
		markerPlacement = alignment;
		markerHAlign = MarkerHAlign.SET;
		addTextElement(text);
	}
	/**
	 * 	 Add new text element to text line.
	 * @param text string for element
	 * @param fontColor font and color for element
	 */
	public void addText(String text, IFontColor fontColor) {
		addTextElement(new AttributedText(text, fontColor));
	}
	/**
	 * Add new text element to text line.
	 * @param text string for element
	 * @param fontColor font and color for element
	 * @param alignment marker alignment for element
	 */
	public void addText(String text, IFontColor fontColor, MarkerPlacement alignment) {
		addTextElement(new AttributedText(text, fontColor), alignment);
	}	

	/**
	 * Add text line to text line.
	 * Just adds the elements of the given line to this line.
	 * @param textLine text line
	 */
	public void addTextLine(TextLine textLine) {
		beginUpdate();
		for (TextElement textElement: textLine.getTextElements() ) {
			addTextElement(textElement);
		}
		endUpdate();
	}	
	
	/**
	 * Clear text line. Remove all text elements.
	 */
	public void clear() {
		if ( ! textElements.isEmpty() ) {
			for ( TextElement textElement: textElements ) {
				textElement.removeTextElementListener(this);
			}
			textElements.clear();
			prepared = false;
			notifyListeners(Type.DIMENSION);
		}
	}	
	
	/**
	 * Make marker after last element.
	 */
	public void setAlignmentMarker() {
		boolean change = false;
		if ( textElements.isEmpty() ) {
			if ( markerPosition != 0 || markerPlacement != MarkerPlacement.BEFORE ) {
				change = true;
				markerPosition = 0; 
				markerPlacement = MarkerPlacement.BEFORE;
			}
		} else {
			if ( markerPosition != textElements.size()-1 || markerPlacement != MarkerPlacement.AFTER ) {
				change = true;
				markerPosition = textElements.size()-1; 
				markerPlacement = MarkerPlacement.AFTER;
			}
		}
		if ( markerHAlign != MarkerHAlign.SET ) {
			change = true;
			markerHAlign = MarkerHAlign.SET;
		}
		if (change) {
			notifyListeners(Type.ALIGNMENT);
		}
	}
	
	/**
	 * Get marker align.
	 * @return  {DEFAULT, LEFT, CENTER, RIGHT, SET} {@link MarkerHAlign}
	 */
	public MarkerHAlign getMarkerAlign() {
		return markerHAlign;
	}
	/**
	 * Set marker align.
	 * @param markerHAlign {DEFAULT, LEFT, CENTER, RIGHT, SET} {@link MarkerHAlign}
	 */
	public void setMarkerHAlign(MarkerHAlign markerHAlign) {
		if ( this.markerHAlign != markerHAlign ) {
			this.markerHAlign = markerHAlign;
			notifyListeners(Type.ALIGNMENT);
		}
	}	
	
	public int getMarkerPosition() {
		return markerPosition;
	}
	
	public void setMarkerPosition(int markerPosition) {
		if ( this.markerPosition != markerPosition || markerHAlign != MarkerHAlign.SET ) {
			this.markerPosition = markerPosition;
			this.markerHAlign = MarkerHAlign.SET;
			notifyListeners(Type.ALIGNMENT);
		}
	}	
	
	public MarkerPlacement getMarkerPlacement() {
		return markerPlacement;
	}
	
	public void setMarkerPlacement(MarkerPlacement markerPlacement) {
		if ( this.markerPlacement != markerPlacement || markerHAlign != MarkerHAlign.SET ) {
			this.markerPlacement = markerPlacement;
			this.markerHAlign = MarkerHAlign.SET;
			notifyListeners(Type.ALIGNMENT);
		}
	}		
	
	/**
	 * Get marker vertical align.
	 * @return  {DEFAULT, BASELINE, ASCENT, DESCENT, XHEIGHT, HEIGHT} {@link MarkerVAlign}
	 */
	public MarkerVAlign getMarkerVAlign() {
		return markerVAlign;
	}
	/**
	 * Set marker vertical align.
	 * @param markerVAlign {DEFAULT, BASELINE, ASCENT, DESCENT, XHEIGHT, HEIGHT} {@link MarkerVAlign}
	 */
	public void setMarkerVAlign(MarkerVAlign markerVAlign) {
		if ( this.markerVAlign != markerVAlign ) {
			this.markerVAlign = markerVAlign;
			notifyListeners(Type.ALIGNMENT);
		}
	}	
	

	/**
	 * Get text elements.
	 * @return list of text elements.
	 */
	public List<? extends TextElement> getTextElements() {
		return textElements;
	}

	/**
	 * Get metrics.
	 * @return
	 */
	public TextLineMetrics getMetrics() {
		if ( ! prepared ) {
			float width = 0;
			float ascent = 0;
			float descent = 0;
			float offset = 0;
			float xheight = 0;
			float minWidth = 0;
			
			Integer markerIndex = (markerHAlign==MarkerHAlign.SET) ? markerPosition : null;
			Integer index = 0;
			for ( TextElement textElement: textElements ) {
				if ( index.equals(markerIndex) ) {
					switch ( markerPlacement ) {
					case BEFORE:
						offset = width;
						break;
					case CENTER:
						offset = width+textElement.getWidth()/2;
						break;
					case AFTER:
						offset = width+textElement.getWidth();
						break;
					}
				}
				width += textElement.getWidth();
				ascent = Math.max(ascent,textElement.getAscent());
				descent = Math.max(descent, textElement.getDescent());
				xheight = Math.max(xheight,textElement.getXHeight());
				minWidth = Math.max(minWidth,textElement.getMinWidth());
				index++;
			}
			if ( markerHAlign != null ) {
				switch(markerHAlign) {
					case LEFT:
						break;
					case CENTER:
						offset = width/2;
						break;
					case RIGHT:
						offset = width;
						break;
				}
			}
			metrics = new TextLineMetrics(offset,width-offset,ascent,descent,xheight,minWidth);
			prepared = true;
		}
		return metrics ; 
	}	
	
	/**
	 * Add line entry listener.
	 * @param listener
	 */
	public void addTextLineListener(TextLineListener listener) {
		listeners.add(listener);
	}
	/**
	 * Remove line entry listener.
	 * @param listener
	 */	
	public void removeTextLineListener(TextLineListener listener) {
		listeners.remove(listener);
	}	
	
	/**
	 * Get multiline rule for drawing of line.
	 * @return
	 */
	public MultilineRule getMultilineRule() { return multilineRule; }
	
	/**
	 * Set multiline rule for drawing of line.
	 * A null rule is replaced by a default rule.
	 * @param multilineRule
	 */
	public void setMultilineRule(MultilineRule multilineRule) { 
		if ( multilineRule == null ) {
			multilineRule = new MultilineRule();
		}
		if ( this.multilineRule != multilineRule ) {
			this.multilineRule = multilineRule;
			notifyListeners(Type.DIMENSION);
		}
	}

	/**
	 * Is the line visible?
	 * @return
	 */
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Set the visibility of the line.
	 * @param visible
	 */
	public void setVisible(boolean visible) { 
		if ( this.visible != visible ) {
			this.visible = visible;
			notifyListeners(Type.CONTENT);
		}
	}

	/**
	 * Is the line displayed.
	 * @return
	 */
	public boolean isDisplay() {
		return display;
	}
	
	/**
	 * Set the display of the line.
	 * @param display
	 */
	public void setDisplay(boolean display) { 
		if ( this.display != display ) {
			this.display = display;
			notifyListeners(Type.DIMENSION);
		}
	}

	private void notifyListeners(Type type) {
		if ( updateCount > 0 ) {
			pendingUpdate = pendingUpdate==null ? type : pendingUpdate.merge(type);
		} else {
			updateCount = 0;
			switch(type) {
				case DIMENSION:
				case ALIGNMENT:
					prepared = false;
					break;
			}
			if ( ! listeners.isEmpty() ) {
				TextLineEvent event = new TextLineEvent(this,type);
				for ( TextLineListener listener: listeners ) {
					listener.onTextLineChange(event);
				}
			}
			pendingUpdate = null;
		}
	}
	
	public void beginUpdate() {
		updateCount++;
	}

	public void endUpdate() {
		updateCount--;
		if ( updateCount <= 0 ) {
			if ( pendingUpdate != null ) {
				notifyListeners(pendingUpdate);
			}
		}
	}
	
	/*
	 * TextElementListener 
	 */
	@Override
	public void onTextElementChange(TextElementEvent event) {
		switch(event.getType()) {
			case TEXT:
			case FONT:
			case DISPLAY:
				notifyListeners(Type.DIMENSION);
				break;
			case COLOR:
			case VISIBLE:
				notifyListeners(Type.CONTENT);
				break;
		}
	}	
	
	/*
	 * Draw
	 */	
	public void draw(Graphics2D g2, Rectangle2D rect, HAlign halign, VAlign valign) {
		FontUtility.prepareGraphics2D(g2);
		//getMetrics is updating the metrics object.
		if ( ! prepared ) {
			getMetrics();	
		}
		float x = (float)rect.getX();
		float y = (float)rect.getY();
		switch (markerHAlign) {
		case DEFAULT:
			switch (halign) {
			case LEFT:
				x += halign.getX((float)rect.getWidth(),0,0);
				break;
			case CENTER:
				x += halign.getX((float)rect.getWidth(),0,0) - metrics.getWidth()/2;
				break;
			case RIGHT:
				x += halign.getX((float)rect.getWidth(),0,0) - metrics.getWidth();
				break;
			case JUSTIFY:
				x += halign.getX((float)rect.getWidth(),0,0);
				break;
			}
			break;
		case LEFT:
		case CENTER:
		case RIGHT:
		case SET:
			x += halign.getX((float)rect.getWidth(),0,0);
			break;
		}
		//Align text line marker vertically:
		MarkerVAlign mva = markerVAlign;
		switch (mva) {
		case DEFAULT:
			switch (valign) {
			case TOP:
				mva = MarkerVAlign.ASCENT;
				break;
			case CENTER:
				mva = MarkerVAlign.HEIGHT;
				break;
			case BOTTOM:
				mva = MarkerVAlign.DESCENT;
				break;
			case JUSTIFY:
				mva = MarkerVAlign.ASCENT;
				break;
			}
		}
		switch (mva) {
		case BASELINE:
			y += valign.getY((float)rect.getHeight(),0,0);
			break;
		case ASCENT:
			y += valign.getY((float)rect.getHeight(),0,0) + metrics.getAscent();
			break;
		case DESCENT:
			y += valign.getY((float)rect.getHeight(),0,0) - metrics.getDescent();
			break;
		case XHEIGHT:
			y += valign.getY((float)rect.getHeight(),0,0) + metrics.getXHeight() / 2;
			break;
		case HEIGHT:
			y += valign.getY((float)rect.getHeight(),0,0) + (metrics.getLineHeight() / 2 - metrics.getDescent());
			break;
		}		
		drawInternal(g2,x,y);
	}
	
	/**
	 * Internal method for drawing line on graphics2d.
	 * @param g2
	 * @param x
	 * @param y
	 */
	void drawInternal(Graphics2D g2, float x, float y) {
		x -= metrics.getLeftExtension();
		
		for ( TextElement textElement: textElements ) {
			if ( textElement.isVisible() ) {
				textElement.drawTextElement(g2, x, y);
			}
			x += textElement.getWidth();
		}
	}

	void drawInternal(Graphics2D g2, Rectangle2D rect, float x, float y, MultilineRule drawMultilineRule) {
		float y_delta = 0.0f;
		x -= metrics.getLeftExtension();
		if ( rect.getWidth() < metrics.getWidth()+drawMultilineRule.getBaseIndent()+drawMultilineRule.getFirstLineIndent()) {
			if ( drawMultilineRule.getMaximumLines() == 1 && 
					drawMultilineRule.getOverflowRule() == MultilineRule.OverflowRule.CLIP) {
				doDrawNone(g2, rect, x, y, drawMultilineRule);
			} else {
				y_delta = doDrawWrap(g2, rect, x, y, drawMultilineRule);
			}
		} else {
			doDrawNone(g2, rect, x, y, drawMultilineRule);
		}
		//Update metrics height
 		if ( metrics.setTextHeight(metrics.getLineHeight()+y_delta) ) {
 			notifyListeners(TextLineEvent.Type.METRICS);
 		}
	}

	
	private void doDrawNone(Graphics2D g2, Rectangle2D rect, float x, float y, MultilineRule drawMultilineRule) {
		float x_delta = (float)drawMultilineRule.getSingleLineHAlign().getX(rect.getWidth(), 0, metrics.getWidth()) + drawMultilineRule.getBaseIndent();
		for ( TextElement textElement: textElements ) {
			if ( textElement.isVisible() ) {
				textElement.drawTextElement(g2, x+x_delta+drawMultilineRule.getFirstLineIndent(), y);
			}
			x += textElement.getWidth();
		}
	}

	private float doDrawWrap(Graphics2D g2, Rectangle2D rect, float x, float y, MultilineRule drawMultilineRule) {
		float y_delta = 0.0f;
		float x_delta = drawMultilineRule.getBaseIndent();
		
		LinkedList<WrappedLine> lines = new LinkedList<WrappedLine>();
		WrappedLine line = new WrappedLine();
		line.x_delta = x_delta+drawMultilineRule.getFirstLineIndent();
		line.halign = drawMultilineRule.getWrappedLineHAlign();
		lines.add(line);
		boolean firstInLine = true;
		List<TextElementPart> pendingSpaces = new ArrayList<TextElementPart>();
		float pendingSpaceWidth = 0.0f;
		List<TextElementPart> parts = new ArrayList<TextElementPart>();
		for ( TextElement text: textElements ) {
			parts.addAll(text.getElementParts());
		}
		
		boolean overflow = false;
		AttributedGlyphVector ellipsis = null;
		for ( Iterator<TextElementPart> it = parts.iterator(); it.hasNext(); ) {
			TextElementPart part = it.next();
			if (ellipsis == null || ! ellipsis.getFontColor().equals(part.getFontColor())) {
				ellipsis = new AttributedText("\u2026",part.getFontColor()).getGlyphVector();
			}
			if (part.isEmpty() && ! firstInLine) {
				pendingSpaces.add(part);
				pendingSpaceWidth += part.getSpacePrefix();
			} else {
				float partWidth = part.getWidth()+((firstInLine)?0.0f:part.getSpacePrefix());
				float extraIndent = (it.hasNext()?0:drawMultilineRule.getLastLineIndent()); //Last line indent applies to the final part
				//Should we break?
				if ( ! firstInLine && ! (line.x_delta + line.width + partWidth + pendingSpaceWidth + extraIndent < rect.getWidth() )  )  {
					//Can we wrap to next line?
					if ( lines.size() != drawMultilineRule.getMaximumLines() ) {
						pendingSpaces.clear();
						pendingSpaceWidth = 0;
						line = new WrappedLine();
						lines.add(line);
						line.parts.add(part);
						line.width = part.getWidth();
						line.x_delta = x_delta;
						line.halign = drawMultilineRule.getWrappedLineHAlign();
					} else {
						//Handle overflow
						line.parts.addAll(ellipsis.getWordParts());
						line.width += ellipsis.getWidth();
						overflow = true;
						break;
					}
				} else {
					if (it.hasNext() && lines.size()==drawMultilineRule.getMaximumLines() && 
							! (line.x_delta + line.width + partWidth + pendingSpaceWidth + ellipsis.getWidth() <= rect.getWidth()) ) {
						//Std. case of handling overflow
						line.parts.addAll(ellipsis.getWordParts());
						line.width += ellipsis.getWidth();
						overflow = true;
						break;
					} else {
						line.parts.addAll(pendingSpaces);
						line.width += pendingSpaceWidth;
						pendingSpaces.clear();
						pendingSpaceWidth = 0;
						line.parts.add(part);
						line.width += partWidth;
						firstInLine = false;
					}
				}
			}
		}
		if ( drawMultilineRule.getMaximumLines() != 0 && lines.size() > drawMultilineRule.getMaximumLines() ) {
			doDrawEllipsis(g2, rect, x, y, drawMultilineRule);
			return 0.0f;
		}
		if ( lines.size() == 1 && ! overflow ) {
			line.halign = drawMultilineRule.getSingleLineHAlign();
		}
		//Apply last line
		if ( lines.size() > 1 )  {
			line = lines.getLast();
			line.x_delta = x_delta+drawMultilineRule.getLastLineIndent();
			line.halign = drawMultilineRule.getLastLineHAlign();
		}
		if ( !overflow && lines.size() == 2 && drawMultilineRule.getTwoLineRule() != MultilineRule.TwoLineRule.NONE   ) {
			WrappedLine line1 = lines.get(0);
			WrappedLine line2 = lines.get(1);
			switch (drawMultilineRule.getTwoLineRule()) {
			case HALF:
				float half_width = (line1.width+line2.width)*0.5f; 
				while ( line1.width > half_width ) {
					TextElementPart part = line1.parts.getLast();
					if ( line1.width - part.getWidth() - part.getSpacePrefix() < half_width ) {
						break;
					}
					if ( line2.x_delta + line2.width + part.getWidth() + line2.parts.getFirst().getSpacePrefix() >= rect.getWidth() ) {
						break;
					}
					line1.width -= part.getWidth() + part.getSpacePrefix();
					line1.parts.remove(part);
					line2.width += part.getWidth() + line2.parts.getFirst().getSpacePrefix();
					line2.parts.addFirst(part);
				}
				line1.halign = drawMultilineRule.getSingleLineHAlign();
				line2.halign = drawMultilineRule.getSecondLineHAlign();
				break;
				
			case TEXT:
				boolean splitFound = false;
				IFontColor fontColor = line2.parts.getFirst().getFontColor();
				float line1width_delta = 0;
				float line2width_delta = 0;
				float line2width_spaceWidth = line2.parts.getFirst().getSpacePrefix();
				LinkedList<TextElementPart> movedParts = new LinkedList<TextElementPart>(); 
				int line1index = line1.parts.size()-1;
				for ( ; line1index >= 0; line1index-- ) {
					TextElementPart part = line1.parts.get(line1index);

					if ( line2.width+line2width_delta + part.getWidth() + line2width_spaceWidth > rect.getWidth() ) {
						//No space in line2
						break;
					}
					if ( ! part.getFontColor().equals(fontColor)) {
						splitFound = true;
						break;
					}
					line1width_delta -= part.getWidth() + part.getSpacePrefix();
					line2width_delta += part.getWidth() + line2width_spaceWidth;
					movedParts.addFirst(part);
					line2width_spaceWidth = part.getSpacePrefix();
				}
				if ( splitFound ) {
					line1.width += line1width_delta;
					line1.parts.removeAll(movedParts);
					line2.width += line2width_delta;
					line2.parts.addAll(0,movedParts);
					line1.halign = drawMultilineRule.getSingleLineHAlign();
					line2.halign = drawMultilineRule.getSecondLineHAlign();
				}
				break;
			}
		}
		
		boolean firstLine = true;
		for ( WrappedLine l: lines ) {
			if ( ! firstLine ) {
				y_delta += metrics.getLineHeight();
			}
			drawLineParts(g2,rect,x,y+y_delta,l);
			firstLine = false;
		}
		return y_delta;
	}

	private void doDrawEllipsis(Graphics2D g2, Rectangle2D rect, float x,
			float y, MultilineRule drawMultilineRule) {
		float x_delta = drawMultilineRule.getBaseIndent();

		WrappedLine line = new WrappedLine();
		line.x_delta = x_delta+drawMultilineRule.getFirstLineIndent();
		line.halign = drawMultilineRule.getWrappedLineHAlign();
		boolean firstInLine = true;
		List<TextElementPart> pendingSpaces = new ArrayList<TextElementPart>();
		float pendingSpaceWidth = 0.0f;
		for ( TextElement text: textElements ) {
			AttributedGlyphVector ellipsis = new AttributedText("\u2026",text.getFontColor()).getGlyphVector();
			for ( TextElementPart part: text.getElementParts() ) {
				if (part.isEmpty() && ! firstInLine) {
					pendingSpaces.add(part);
					pendingSpaceWidth += part.getSpacePrefix();						
				} else {
					float partWidth = part.getWidth()+((firstInLine)?0.0f:part.getSpacePrefix());
					if ( line.x_delta + line.width + partWidth + pendingSpaceWidth + ellipsis.getWidth() < rect.getWidth() ) {
						line.parts.addAll(pendingSpaces);
						line.width += pendingSpaceWidth;
						pendingSpaces.clear();
						pendingSpaceWidth = 0;
						line.parts.add(part);
						line.width += partWidth;
						firstInLine = false;
					} else {
						line.parts.addAll(ellipsis.getWordParts());
						line.width += ellipsis.getWidth();
						drawLineParts(g2,rect,x,y,line);
						return;
					}
				}
			}
		}
	}

	private void drawLineParts(Graphics2D g2, Rectangle2D rect, float x, float y, WrappedLine line) {
		float spaceAdjust = 0.0f;
		switch(line.halign) {
		case LEFT:
			x = x + line.x_delta; 
			break;
		case CENTER:
			x = x + (float)line.halign.getX(rect.getWidth(), line.x_delta, line.width);
			break;
		case RIGHT:
			x = x + (float)(rect.getWidth()-line.width-line.x_delta);
			break;
		case JUSTIFY:
			int gaps = 0;
			for ( TextElementPart part: line.parts ) {
				if ( part != line.parts.getFirst() && part.getSpacePrefix() != 0 ) {
					gaps++;
				}
			}
			spaceAdjust = (gaps > 0) ? ((float) (rect.getWidth()-line.width-line.x_delta))/gaps : 0.0f;
			x = x + line.x_delta; 
			break;
		}
		boolean first = true;
		for ( TextElementPart part: line.parts ) {
			if ( ! first ) {
				x += part.getSpacePrefix()+(part.getSpacePrefix() != 0 ? spaceAdjust : 0);
			}
			if ( part.isVisible() ) {
				part.drawTextElement(g2, x, y);
			}
			x += part.getWidth();
			first = false;
		}
	}

	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TextLine[");
		sb.append("[\n");
		boolean first = true;
		for ( TextElement text : textElements) {
			if ( !first ) {
				sb.append(",\n");
			}
			sb.append(text);
			first = false;
		}
		sb.append("\n],markerAlign=");
		sb.append(markerHAlign);
		sb.append("]");
		return sb.toString();
	}

	private static class WrappedLine { 
		public LinkedList<TextElementPart> parts = new LinkedList<TextElementPart>();
		public float x_delta;
		public float width;
		public HAlign halign;
		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder();
			boolean first = true;
			for ( TextElementPart part: parts ) {
				if ( ! first ) {
					sb.append(" ");
				}
				sb.append(part);
				first = false;
			}
			return sb.toString();
		}
	}

	public boolean mark = false;

}

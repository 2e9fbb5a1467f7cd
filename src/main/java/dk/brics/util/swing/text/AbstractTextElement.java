package dk.brics.util.swing.text;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Abstract class for implementing methods and attributes used by both {@link TextElementPart}s and {@link GroupedTextElement}s
 */
public abstract class AbstractTextElement implements TextElement {

    private boolean display = true;
    private boolean visible = true;

    private Set<TextElementListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * @return
     *      the display value of the text element. Display is used to indicate
     *      whether the element is an element that is filtered e.g. a hyperlink element.
     *      The element should not be drawn in a render step but any subparts that can
     *      be drawn rendered.
     */
    public boolean isDisplay() {
        return display;
    }

    /**
     * Sets the display value of the element.
     */
    public void setDisplay(boolean display) {
        if (this.display != display) {
            this.display = display;
            notifyListeners(TextElementEvent.Type.DISPLAY);
        }
    }

    /**
     * @return
     *          the visibility of the element. If set, the element
     *          will have it's {@link #drawTextElement(Graphics2D, float, float)} method called.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the visibility of the element.
     */
    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            notifyListeners(TextElementEvent.Type.VISIBLE);
        }
    }
    
    @Override
    public void addTextElementListener(TextElementListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeTextElementListener(TextElementListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notify the element's listeners of an event.
     * Ensures that there is at least one listener before creating the event.
     * 
     * @param type
     *      the {@link dk.brics.util.swing.text.TextElementEvent.Type} of the event
     */
    protected void notifyListeners(TextElementEvent.Type type) {
        if (!listeners.isEmpty()) {
            TextElementEvent event = new TextElementEvent(this, type);
            for (TextElementListener listener : listeners) {
                listener.onTextElementChange(event);
            }
        }
    }
}

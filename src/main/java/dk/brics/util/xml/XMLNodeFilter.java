package dk.brics.util.xml;

import org.w3c.dom.Node;

/**
 * Provides filtering of the nodes during iteration.
 */
public interface XMLNodeFilter<N extends Node> {

	public boolean accepts(N node);

}

package dk.brics.util.xml;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wrapper class for simpler XML element access.
 */
public class XMLElement {

	/**
	 * The wrapped DOM element.
	 */
	protected final Element element;

	/**
	 * Auxiliary class used for all node iteration. See the Java documentation
	 * for details on how to implement a {@link Iterator} object.
	 */
	private class NodeIterator<N extends Node> implements Iterator<N> {
		protected N node;

		protected N last;

		protected Class<N> clazz;
		protected XMLNodeFilter<N> filter;

		public NodeIterator(Class<N> clazz, XMLNodeFilter<N> filter) {
			this.clazz = clazz;
			this.filter = filter;
			node = getNextNode(element.getFirstChild());
		}

		@SuppressWarnings("unchecked")
		protected N getNextNode(Node node) {
			while (node != null) {
				if (clazz.isInstance(node) && filter.accepts((N) node))
					return (N) node;
				else
					node = node.getNextSibling();
			}
			return null;
		}

		@Override
		public boolean hasNext() {
			return node != null;
		}

		@Override
		public N next() {
			N n = node;
			if (n == null)
				throw new NoSuchElementException("No more children in element "
						+ XMLElement.this);
			else
				node = getNextNode(node.getNextSibling());
			last = n;
			return n;
		}

		@Override
		public void remove() {
			N c = last;
			if (c == null)
				throw new NoSuchElementException("No more children in element "
						+ XMLElement.this);
			else {
				element.removeChild(c);
				last = null;
			}
		}

	}

	public XMLElement(Element element) {
		this.element = element;
	}

	public String getTagName() {
		return element.getTagName();
	}

	// ---------------------------------------------------------------------------

	/**
	 * Helper function for expanded read methods.
	 */
	public String readString(String attr, String defaultValue) {
		return XMLUtility.getString(element, attr, defaultValue);
	}

	/**
	 * Helper function for expanded read methods.
	 */
	public Integer readInteger(String attr, Integer defaultValue) {
		return XMLUtility.getInteger(element, attr, defaultValue);
	}

	/**
	 * Helper function for expanded read methods.
	 */
	public Boolean readBoolean(String attr, Boolean defaultValue) {
		return XMLUtility.getBoolean(element, attr, defaultValue);
	}

	/**
	 * Helper function for expanded read methods.
	 */
	public File readFile(String attr, File defaultValue) {
		return XMLUtility.getFile(element, attr, defaultValue);
	}

	/**
	 * Helper function for expanded read methods.
	 */
	public <E extends Enum<E>> E readEnum(String attr, Class<? extends E> enumClass, E defaultValue) {
		return XMLUtility.getEnum(element, attr, enumClass, defaultValue);
	}

	/**
	 * Helper function for expanded read methods.
	 */
	public Date readTimeStamp(String attr, Date defaultValue) {
		return XMLUtility.getTimeStamp(element, attr, defaultValue);
	}

	// ---------------------------------------------------------------------------

	/**
	 * Create an iterable view of the (immediate) XML child elements of this
	 * element.
	 */
	public Iterable<XMLElement> getElements() {
		return new Iterable<XMLElement>() {
			@Override
			public Iterator<XMLElement> iterator() {
				return new Iterator<XMLElement>() {
					protected NodeIterator<Element> iterator = new NodeIterator<Element>(
							Element.class, new XMLNodeFilter<Element>() {
								@Override
								public boolean accepts(Element node) {
									return true;
								}
							});

					@Override
					public boolean hasNext() {
						return iterator.hasNext();
					}

					@Override
					public XMLElement next() {
						return new XMLElement(iterator.next());
					}

					@Override
					public void remove() {
						iterator.remove();
					}
				};
			}
		};
	}

	/**
	 * Create an iterable view of the (immediate) XML child elements of this
	 * element, filtered by local name.
	 */
	public Iterable<Element> getElements(final String name) {
		return new Iterable<Element>() {
			@Override
			public Iterator<Element> iterator() {
				return new NodeIterator<Element>(Element.class,
						new XMLNodeFilter<Element>() {
							@Override
							public boolean accepts(Element node) {
								return node.getLocalName().equals(name);
							}

						});
			}
		};
	}

	/**
	 * Create an iterable view of the (immediate) XML elements of this element,
	 * filtered by {@link XMLNodeFilter}.
	 */
	public Iterable<Element> getElements(final XMLNodeFilter<Element> filter) {
		return new Iterable<Element>() {
			@Override
			public Iterator<Element> iterator() {
				return new NodeIterator<Element>(Element.class, filter);
			}
		};
	}

	/**
	 * Create an iterable view of the (immediate) XML elements of this element,
	 * filtered by {@link XMLNodeFilter}.
	 */
	public <E extends Element> Iterable<E> getElements(final Class<E> clazz,
			final XMLNodeFilter<E> filter) {
		return new Iterable<E>() {
			@Override
			public Iterator<E> iterator() {
				return new NodeIterator<E>(clazz, filter);
			}
		};
	}

}

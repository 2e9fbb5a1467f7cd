/*
 * Checks that DefaultCloneContext lets a graph with shared and cyclic links be copied once per
 * node: Node.clone records its copy before cloning successors, so a node met again returns that
 * copy.
 */
package dk.brics.util.collection;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class DefaultCloneContextTest {
	private static class Node implements ContextCloneable {
		final List<Node> next = new ArrayList<Node>();

		@Override
		public Node clone(CloneContext c) {
			if (c.hasCloneFor(this))
				return c.getCloneFor(this);
			final Node n = new Node();
			// Recording the copy before recursing ends the cycle from a through c back to a
			// instead of recursing forever.
			c.setCloneFor(this, n);
			for (final Node m : next)
				n.next.add(m.clone(c));
			return n;
		}
	}

	@Test
	public void cloneSharedAndCyclicGraph() {
		final Node a = new Node();
		final Node b = new Node();
		final Node c = new Node();
		a.next.add(b);
		a.next.add(c);
		b.next.add(c);
		c.next.add(a);
		final DefaultCloneContext context = new DefaultCloneContext();
		final Node a2 = a.clone(context);
		final Node b2 = a2.next.get(0);
		final Node c2 = a2.next.get(1);
		Assert.assertNotSame(a, a2);
		Assert.assertSame(c2, b2.next.get(0));
		Assert.assertSame(a2, c2.next.get(0));
		Assert.assertSame(a2, a.clone(context));
		// After dispose the context forgets its copies, so cloning again makes a new graph.
		context.dispose();
		Assert.assertFalse(context.hasCloneFor(a));
		Assert.assertNotSame(a2, a.clone(context));
	}
}

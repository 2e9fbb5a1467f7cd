/*
 * Checks Autohider, which hides every component of its registered containers while it is set
 * invisible. When set visible again, it restores each component to the visibility that component
 * had on its own, and the containers themselves stay visible. The second test covers components
 * added or removed while hidden, containers added or removed twice, and the
 * containerAdded/containerRemoved hooks.
 */
package dk.brics.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Assert;
import org.junit.Test;

public class AutohiderTest {

	/** lets the posted component events reach the autohider */
	private static void flush() throws Exception {
		// invokeAndWait with an empty task returns only after the events queued before it have
		// been dispatched.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private static String visible(Component... components) {
		String text = "";
		for (Component component : components)
			text += component.isVisible() ? "1" : "0";
		return text;
	}

	@Test
	public void hidesTheComponentsAndRestoresTheirOwnVisibility() throws Exception {
		final JPanel panel1 = new JPanel(), panel2 = new JPanel();
		final JButton a = new JButton("a"), b = new JButton("b"), c = new JButton("c");
		// b is already hidden, and the expected "101" shows it stays hidden after the restore.
		b.setVisible(false);
		// another listener makes AWT post a's hidden event, which arrives after the hiding
		a.addComponentListener(new java.awt.event.ComponentAdapter() {
		});
		panel1.add(a);
		panel1.add(b);
		panel2.add(c);
		final Autohider autohider = new Autohider();
		autohider.addContainer(panel1);
		autohider.addContainer(panel2);

		autohider.setVisible(false);
		flush();
		Assert.assertFalse(autohider.isVisible());
		Assert.assertEquals("000", visible(a, b, c));
		Assert.assertTrue(panel1.isVisible());
		autohider.setVisible(true);
		flush();
		Assert.assertEquals("101", visible(a, b, c));
	}

	@Test
	public void tracksChangesAddedAndRemovedComponentsAndContainers() throws Exception {
		final JPanel panel = new JPanel();
		final JButton a = new JButton("a"), b = new JButton("b");
		panel.add(a);
		panel.add(b);
		final StringBuilder hooks = new StringBuilder();
		final Autohider autohider = new Autohider() {
			public void containerAdded(Container container) {
				hooks.append("+");
			}

			public void containerRemoved(Container container) {
				hooks.append("-");
			}
		};
		autohider.setVisible(false);
		autohider.addContainer(panel);
		// Adding the same container again has no extra effect; the hooks record a single "+".
		autohider.addContainer(panel);
		Assert.assertEquals("00", visible(a, b));

		final JButton added = new JButton("added"), addedHidden = new JButton("hidden");
		addedHidden.setVisible(false);
		panel.add(added);
		panel.add(addedHidden);
		// Components added while hidden are hidden at once, without a flush.
		Assert.assertEquals("00", visible(added, addedHidden));
		panel.remove(b);
		// Removing a component from a tracked container gives it back its own visibility.
		Assert.assertTrue(b.isVisible());

		autohider.setVisible(true);
		flush();
		// addedHidden was invisible when added, so it stays hidden on restore.
		Assert.assertEquals("110", visible(a, added, addedHidden));
		a.setVisible(false);
		flush();
		autohider.setVisible(false);
		flush();
		b.setVisible(false);
		panel.add(b);
		// a was hidden while shown and b was invisible when added, so neither is shown again when
		// the container is removed.
		Assert.assertEquals("0000", visible(a, added, addedHidden, b));
		autohider.removeContainer(panel);
		// The second removal changes nothing; the hooks end as "+-", one call each.
		autohider.removeContainer(panel);
		Assert.assertEquals("0100", visible(a, added, addedHidden, b));
		Assert.assertEquals("+-", hooks.toString());
	}
}

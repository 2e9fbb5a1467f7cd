/*
 * Checks that DynamicManager copies a DynamicValue into a Swing label's font, background or
 * foreground both when linked and on each later change, and that unlinking stops this.
 */
package dk.brics.util.dynamic;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

import org.junit.Assert;
import org.junit.Test;

public class DynamicManagerTest {

    @Test
    public void linkAndUnlink() {
        JLabel label = new JLabel("text");
        Font small = new Font(Font.SERIF, Font.PLAIN, 12), big = new Font(Font.SERIF, Font.BOLD, 30);
        DynamicValue<Font> font = new DynamicValue<Font>(small);
        DynamicValue<Color> background = new DynamicValue<Color>(Color.RED);
        DynamicValue<Color> foreground = new DynamicValue<Color>(Color.BLUE);
        // Linking sets each property from the current value right away, before any change.
        DynamicManager.linkComponentFont(label, font);
        DynamicManager.linkComponentBackground(label, background);
        DynamicManager.linkComponentForeground(label, foreground);
        Assert.assertEquals(small, label.getFont());
        Assert.assertEquals(Color.RED, label.getBackground());
        Assert.assertEquals(Color.BLUE, label.getForeground());
        // Each change to a linked value is written to the label before setValue returns, since the
        // label is read right after with no wait.
        font.setValue(big);
        background.setValue(Color.GREEN);
        foreground.setValue(Color.BLACK);
        Assert.assertEquals(big, label.getFont());
        Assert.assertEquals(Color.GREEN, label.getBackground());
        Assert.assertEquals(Color.BLACK, label.getForeground());
        // After unlinking, the label keeps the values it last got: big, green and black.
        DynamicManager.unlinkComponentFont(label, font);
        DynamicManager.unlinkComponentBackground(label, background);
        DynamicManager.unlinkComponentForeground(label, foreground);
        font.setValue(small);
        background.setValue(Color.WHITE);
        foreground.setValue(Color.GRAY);
        Assert.assertEquals(big, label.getFont());
        Assert.assertEquals(Color.GREEN, label.getBackground());
        Assert.assertEquals(Color.BLACK, label.getForeground());
    }
}

/*
 * Checks that IndentStream indents each line with tabs by the current nesting. The expected output
 * shows a line after an opening brace going one tab deeper and a closing-brace line going one tab
 * shallower, with unshift and incIndent/decIndent adjusting this.
 */
package dk.brics.util.io;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Assert;
import org.junit.Test;

public class IndentStreamTest {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	private final IndentStream stream = new IndentStream(new PrintStream(bytes, true));

	/**
	 * Replaces the platform line separator with "\n" so that the expected strings hold on every
	 * platform.
	 */
	private String output() {
		return bytes.toString().replace(System.getProperty("line.separator"), "\n");
	}

	@Test
	public void indent() {
		stream.println("class A {");
		stream.print("int a");
		stream.print(';');
		stream.println();
		// The embedded newline starts a new line, so "b();" gets the two tabs opened by "void m()
		// {".
		stream.println("void m() {\nb();");
		// Expected output puts "label:" one tab left of the current level, and the next line is
		// back at that level.
		stream.unshift();
		stream.println("label:");
		stream.println("}");
		stream.incIndent();
		stream.println("extra");
		stream.decIndent();
		stream.println("} // end");
		Assert.assertEquals("class A {\n\tint a;\n\tvoid m() {\n\t\tb();\n\tlabel:\n\t}\n\t\textra\n} // end\n", output());
	}

	/**
	 * A string's final newline ends its line.
	 */
	@Test
	public void trailingNewlines() {
		stream.print("x {\n");
		stream.print("y;\n");
		stream.print("}\n");
		// The final "z\n" ends the line, and println then adds an empty line, giving "z\n\n".
		stream.println("z\n");
		Assert.assertEquals("x {\n\ty;\n}\nz\n\n", output());
	}
}

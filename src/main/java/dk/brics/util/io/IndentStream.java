/*
 * Wraps a PrintStream and indents each output line with tabs by how many braces are still open.
 * Text goes through the public print and println overloads, which split it at newlines and pass
 * each piece to the private print(String, boolean). That method writes the tabs only when a new
 * line starts, then updates the running counts of opening and closing braces seen so far. The
 * indent also adds a level count kept by incIndent and decIndent, and unshift removes one level
 * from the next line only.
 */
package dk.brics.util.io;

import java.io.PrintStream;

public class IndentStream {

	private static final boolean DISABLE = false; 

	private String last_line;

	private String current_line;

	private PrintStream out;

	private char START = '{';

	private char END = '}';

	private String tab = "\t";

	private int indentStart = 0;

	private int indentEnd = 0;

	private int additionalIndent = 0;

	private boolean newLine = true;

	private boolean unshiftNewLine = false;

	

	public IndentStream(PrintStream out) {
		this.last_line = "";
		this.current_line = "";
		this.out = out;
	}
	

	
	/**
	 * Counts occurrences of c by jumping from one match to the next with indexOf; an empty string
	 * gives zero.
	 */
	private int count(String string, char c) {
		int count = 0;
		int pos = 0;
		while (pos < string.length()) {
			pos = string.indexOf(c, pos);
			if (pos == -1) {
				break;
			}
			pos++;
			count++;
		}
		return count;
	}
	

	// Counts the closing braces up to and including the first opening brace.
	private int initialEnd(String string) {
		int startPos = string.indexOf(this.START);
		if (startPos == -1) {
			return count(string, END);
		}
		return count(string.substring(0, startPos + 1), END);
	}

	public void print(boolean b) {
		this.print(Boolean.toString(b));
	}

	public void print(byte d) {
		this.print(Byte.toString(d));
	}

	public void print(char c) {
		this.print(Character.toString(c));
	}

	public void print(int i) {
		this.print(Integer.toString(i));
	}

	public void print(long l) {
		this.print(Long.toString(l));
	}

	public void print(float f) {
		this.print(Float.toString(f));
	}

	public void print(double d) {
		this.print(Double.toString(d));
	}

    public void print(Object obj) {
        this.print(obj == null ? "null" : obj.toString());
    }

    public void print(String s) {
		if (s == null) {
			s = "null";
		}
		if (s.length() > 0) {
			if (!s.equals("\n")) {
				// The -1 limit keeps a trailing empty piece, so "a\nb" prints "a" with a line
				// break and leaves "b" open on the current line, while "a\n" ends right after the
				// break.
				String[] lines = s.split("\\n", -1);
				for (int i = 0; i < lines.length; i++) {
					if (i < lines.length - 1 || lines[i].length() > 0)
						this.print(lines[i], (i < lines.length - 1));
				}
			} else {
				this.println();
			}
		}
    }

	public void println() {
		this.println("");
	}

    public void println(String s) {
		for(String line : s.split("\\n", -1))
			print(line, true);
    }

	public void unshift() {
		this.unshiftNewLine = true;
	}


    private void print(String s, boolean newLine) {
		if (this.newLine) {
			// Closing braces at the start of the line count already, so "}" after "class A {" gets
			// 1 - (0 + 1) + 0 = 0 tabs.
			int indent = this.indentStart - (this.indentEnd + initialEnd(s)) + this.additionalIndent;
			if (this.unshiftNewLine) {
				indent--;
			}
			this.unshiftNewLine = false;
			for (int i = 0; i < indent; i++) {
				out.print(this.tab);
			}
			this.newLine = false;
		}
		out.print(s);
		this.indentStart += count(s, this.START);
		this.indentEnd += count(s, this.END);
		if (newLine) {
			out.println();
			this.newLine=true;
		}
    }

	public void incIndent() {
		this.additionalIndent++;
	}

	public void decIndent() {
		this.additionalIndent--;
	}

	public boolean checkError() {
        return out.checkError();
    }

	public void close() {
        out.close();
    }
}

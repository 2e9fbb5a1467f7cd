/*
 * An immutable position made of a file, a line and a column, with value equality. Static helpers
 * render a position as a header and, when possible, as the referenced source line with a caret
 * under the column. generateFileLine reads the file line by line until it reaches the requested
 * line. toString and generateMessage both build on it, and generateMessage appends a caller's
 * message after the rendering.
 */
package dk.brics.util.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Simple class for encapsulating file position information
 * 
 * 
 * 
 */
public class FileLinePosition {
	
	/**
	 * File of this file position.
	 */
	private final File file;
	/**
	 * Line number of this file position.
	 */
	private final int line;
	/**
	 * Position within the line of this file position.
	 */
	private final int pos;
	
	/**
	 * Default constructor for creating a file position out of file, line
	 * number, and position information
	 * 
	 * @param file
	 *            for this file position
	 * @param line
	 *            number for this file position
	 * @param pos
	 *            position within the line for this file position.
	 */
	public FileLinePosition(File file, int line, int pos) {
		this.file = file;
		this.line = line;
		this.pos = pos;
	}
	
	/**
	 * @return file of this file position
	 */
	public File getFile() {
		return this.file;
	}
	
	/**
	 * @return line number of this file position
	 */
	public int getLine() {
		return this.line;
	}
	
	/**
	 * @return position within the line of this file position
	 */
	public int getPos() {
		return this.pos;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// hashCode and equals use the same three fields and allow a null file, so equal positions
		// always hash alike.
		result = prime * result + ((file == null) ? 0 : file.hashCode());
		result = prime * result + line;
		result = prime * result + pos;
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		FileLinePosition other = (FileLinePosition) obj;
		if (file == null) {
			if (other.file != null) {
				return false;
			}
		} else if (!file.equals(other.file)) {
			return false;
		}
		if (line != other.line) {
			return false;
		}
		if (pos != other.pos) {
			return false;
		}
		return true;
	}
	
	// helper methods
	
	@Override
	public String toString() {
		return generateFileLine(this.file, this.line, this.pos);
	}
	
	/**
	 * Generate a message using a file position, and a string which is embeded
	 * 
	 * @param message
	 *            which is embedded in the parsed file position
	 * @param file
	 *            of this message
	 * @param line
	 *            of the message
	 * @param pos
	 *            in the line of the message.
	 * @return message with embedded pretty printed position.
	 */
	public static String generateMessage(String message, File file, int line, int pos) {
		StringBuilder sb = new StringBuilder();
		// The rendering always ends with a line separator, so the message starts on a new line.
		sb.append(generateFileLine(file, line, pos));
		sb.append(message);
		return sb.toString();
	}
	
	/**
	 * Creates a pretty print output including a given position of the marker
	 * present in a specific line
	 * 
	 * @param file
	 *            includes the relevant code
	 * @param line
	 *            in which the position marker is set
	 * @param pos
	 *            the position of the marker in question
	 * @return a string representation of the code and marker
	 */
	public static String generateFileLine(File file, int line, int pos) {
		String nl = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder();
		sb.append(file);
		sb.append(" [");
		sb.append(line);
		sb.append(",");
		sb.append(pos);
		sb.append("] :");
		sb.append(nl);
		// Line and position are 1-based. If either is zero or negative, the file is never opened
		// and only the header is returned.
		if (line > 0 && pos > 0) {
			// Read errors, such as a missing file, are appended to the output as text rather
			// than thrown.
			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
				String readLine = br.readLine();
				
				int currentLine = 1;
				while (readLine != null) {
					
					if (currentLine == line) {
						
						// If the target line is shorter than pos, no code or marker is printed,
						// but the search still ends at the break below.
						if (readLine.length() >= pos) {
							StringBuffer code = new StringBuffer();
							StringBuffer marker = new StringBuffer();
							for (int currentPos = 0; currentPos < readLine.length(); currentPos++) {
								// The caret goes under the character at index pos - 1. For
								// example, pos 5 puts it under the fifth character.
								if (pos == (currentPos + 1)) {
									marker.append('^');
								} else {
									marker.append(' ');
								}
								// A tab is expanded into tab spaces, where tab is the current text
								// length modulo 4, or 4 when that is 0. The same number of padding
								// spaces goes into the marker row, so the two rows stay aligned.
								// For example, at length 0 a tab becomes 4 spaces, at length 1 it
								// becomes 1 space, and at length 6 it becomes 2 spaces.
								if (readLine.charAt(currentPos) == '\t') {
									int tab = code.length() % 4;
									if (tab == 0) {
										tab = 4;
									}
									for (int j = 0; j < (tab - 1); j++) {
										code.append(' ');
										marker.append(' ');
									}
									code.append(' ');
								} else {
									code.append(readLine.charAt(currentPos));
								}
							}
							
							sb.append(code.toString());
							sb.append(nl);
							
							sb.append(marker.toString());
							sb.append(nl);
						}
						// Reading stops at the target line whether or not it was printed. If the
						// file has fewer lines than line, the loop ends at end of file and only
						// the header remains.
						break;
					}
					currentLine++;
					readLine = br.readLine();
				}
			} catch (IOException e) {
				sb.append(e.getMessage());
				sb.append(nl);
			}
		}
		return sb.toString();
	}
}

/*
 * Evaluates integer arithmetic expressions and bumps the trailing number in a piece of text.
 * evaluateExpression works in two passes: a shunting-yard scan turns the whitespace-free input
 * into a postfix list of Integer operands and Type operators, and a stack machine then folds that
 * list into a single int. The incrementText overloads all forward to the locale-aware version.
 * That version scans backwards for a trailing signed number, parses it as a double, adds the
 * increment and splices the formatted result back between the unchanged prefix and suffix.
 */
package dk.brics.util.string;

import dk.brics.util.log.Log;

import java.util.EmptyStackException;
import java.util.Locale;
import java.util.Stack;
import java.util.UnknownFormatConversionException;
import java.util.UnknownFormatFlagsException;
import java.util.Vector;

/**
 * Some utility functions for manipulation of strings representing arithmetic situations.
 */
public class ArithmeticUtility {

	/**
	 * BOT is a bottom sentinel, so peek never finds an empty stack while parsing; LEFT marks an
	 * open parenthesis. The other four are the binary operators that end up in the output list.
	 */
	enum Type {BOT,PLUS,MINUS,TIMES,DIVIDE,LEFT};

	/**
	 * Evaluates an expression consisting of digits, spaces, parantheses and
	 * basic arithmetic operations.
	 * <p>
	 * The expression is assumed to be on integer form. For example, division is an
	 * integer division and thus returns an integer value.
	 * 
	 * @param text the expression to be evaluated
	 * @return the value of the expression
	 * @throws IllegalArgumentException if the expression is malformed
	 */
	public static int evaluateExpression(String text) {
		//Converts a string of numbers and operations into Polish
		//notation represented by a list of operators, Types, and numbers, Integer
		try {
			Vector<Object> list = new Vector<Object>();
			Stack<Type> opStack = new Stack<Type>();
			opStack.push(Type.BOT);
			// null means no number is being read, which keeps a literal 0 distinct from no literal
			// at all.
			Integer currentValue = null;
			//Push left parentheses on stack and eventually some opertions with higher precedence
			//Push operations with lower precedence on list
			text = text.replaceAll("\\s",""); //Remove whitespaces
			// lastIsOperand separates binary signs from unary ones: a + or - that does not follow
			// a number or a closing parenthesis is a sign. sign holds a pending unary minus for
			// the next number literal.
			boolean lastIsOperand = false;
			boolean sign = false;
			int index = 0;

			// The index runs one past the end, so the sentinel -1 can flush the last number and
			// drain the operator stack. Branches that pop an operator leave index unchanged, so
			// the same character is examined again against the new stack top.
			while(index <= text.length()) {
				int c = (index < text.length()) ? text.charAt(index) : -1;
				if ('0' <= c && c <= '9') {
					if (currentValue == null)
						currentValue = 0;
					// Digits accumulate in int arithmetic, so a literal beyond Integer.MAX_VALUE
					// wraps silently.
					currentValue = currentValue * 10 + (text.charAt(index) - '0');
					index++;
				} else {
					// Any non-digit ends the current number: it is signed, appended to the output,
					// and marks that an operand was just seen.
					if (currentValue != null) {
						if (sign)
							currentValue = -currentValue;
						list.add(currentValue);
						currentValue = null;
						sign = false;
						lastIsOperand = true;
					}
					switch (c) {
					case -1: //End
						switch (opStack.peek()) {
						// The index moves past the sentinel, ending the loop, only after every
						// operator has been popped.
						case BOT: //All operations are on the list, so leave the loop
							index++;
							break;
						case LEFT:
							throw new IllegalArgumentException("Malformed arithmetic expression:" + text);
						default : //Pop onto list
							list.add(opStack.pop());
							break;
						}
						break;
					case '(': //left parentheses -> push onto the stack
						if (sign) { //A signed group is multiplied by -1 before any other operation
							list.add(-1);
							opStack.push(Type.TIMES);
							sign = false;
						}
						opStack.push(Type.LEFT);
						lastIsOperand = false;
						index++;
						break;
					case ')': //right parentheses
						//Push operations onto list until top of stack matches left parentheses
						switch (opStack.peek()) {
						// Reaching BOT means this ) has no matching (.
						case BOT:
							throw new IllegalArgumentException("Malformed arithmetic expression:" + text);
						case LEFT: //Remove the parentheses; the enclosed expression is an operand
							opStack.pop();
							lastIsOperand = true;
							index++;
							break;
						default: //Push operation onto list
							list.add(opStack.pop());
							break;
						}
						break;
					case '/': case '*': //Divide and times
						switch (opStack.peek()) {
						// Popping an earlier * or / first makes them left-associative: 8/2*2
						// becomes 8 2 / 2 *, which gives 8 rather than 2.
						case TIMES: case DIVIDE: //Higher preference so pop onto list
							list.add(opStack.pop());
							break;
						default: //Push on stack with higher precedence
							opStack.push(c == '*' ? Type.TIMES : Type.DIVIDE);
							lastIsOperand = false;
							index++;
						}
						break;
					// A binary + or - pops operators down to the nearest ( or BOT before it is
					// pushed, so 5-2+1 becomes 5 2 - 1 + and gives 4.
					case '+': case '-': //Plus and minus
						if (lastIsOperand)
							//Any preference is <= so pop onto list
							switch (opStack.peek()) {
							case BOT: case LEFT: //Left association so push on stack with some precedence
								opStack.push(c == '+' ? Type.PLUS : Type.MINUS);
								lastIsOperand = false;
								index++;
								break;
							default: //Push operation onto list
								list.add(opStack.pop());
								break;
							}
						else {
							// A unary + is skipped; a unary - only marks the next number literal
							// or parenthesis as negative, so -457 is read as the literal -457.
							if (c == '-')
								sign = true; //Sign of next number can be handled in next round
							index++;
						}

						break;
					default:
						throw new IllegalArgumentException("Malformed arithmetic expression:" + text);
					}
				}
			}
			//Do the actual computation from Polish notation, i.e. now lookup operations and
			//perform the operations independent of precedence
			Stack<Integer> stack = new Stack<Integer>(); //Used to compute the operations in Polish notation

			// Each operator pops its right operand first, then its left. For (8+2*5)/(1+3*2-4) the
			// list is 8 2 5 * + 1 3 2 * + 4 - /, which evaluates to 18 / 3 = 6.
			for (Object elem : list) {
				if (elem instanceof Integer)
					stack.push((Integer)elem);
				else if (elem instanceof Type) {
					switch ((Type)elem) {
					case PLUS: {
						int v2 = stack.pop();
						int v1 = stack.pop();
						stack.push(v1 + v2);
						break;
					}
					case MINUS: {
						int v2 = stack.pop();
						int v1 = stack.pop();
						stack.push(v1 - v2);
						break;
					}
					case TIMES: {
						int v2 = stack.pop();
						int v1 = stack.pop();
						stack.push(v1 * v2);
						break;
					}
					// Integer division truncates toward zero; a zero divisor throws
					// ArithmeticException, which the catch below does not convert.
					case DIVIDE: {
						int v2 = stack.pop();
						int v1 = stack.pop();
						stack.push(v1 / v2);
						break;
					}
					default :
						throw new RuntimeException("Unexpected elem " + elem + " in polish notation list");
					}

				}
				else
					throw new RuntimeException("Unexpected elem " + elem + " in polish notation list");
			}
			// An empty input, or an operator with too few operands, makes a pop fail, and that is
			// reported as a malformed expression.
			return stack.pop();
		} catch (EmptyStackException e) {
			// By this point text has had its whitespace removed, so the message shows the input
			// without spaces.
			throw new IllegalArgumentException("Malformed arithmetic expression:" + text);
		}
	}

	public static void main(String[] args) {
		System.out.println(evaluateExpression("0"));
		System.out.println(evaluateExpression("(8+2*5) / ( 1 + 3 * 2 - 4)"));
		System.out.println(evaluateExpression("-457"));
		System.out.println(evaluateExpression("  456 - 485 + (-1)  "));
		
		
		System.out.println(incrementText(""));
		System.out.println(incrementText("452"));
		System.out.println(incrementText("-87"));
		System.out.println(incrementText("7-87"));
		System.out.println(incrementText(" foo bar 43 baz 010 "));
		
		System.out.println(incrementText("87.5",2));
		System.out.println(incrementText("87",5));
		
		System.out.println(incrementText("87.5",1.0,1));
		System.out.println(incrementText("87.5",Locale.ENGLISH,1.45,2));
	}

	/**
	 * Increments the text such that the trailing number is incremented by 1.
	 * <p>
	 * For example "The answer is 41" is incemented to "The answer is 42".
	 * 
	 * @param text  the text to increment
	 * @return the incremented	text
	 * @see #incrementText(String, Locale, double, int)
	 */
	public static String incrementText(String text) {
		return incrementText(text, 1);
	}
	
	/**
	 * Increments the text such that the trailing number is incremented by a the given increment.
	 * <p>
	 * For example "The answer is 41" is incremented to "The answer is 42".
	 * 
	 * @param text  the text to increment
	 * @param increment  the amount to increment by
	 * @return the incremented	text
	 * @see #incrementText(String, Locale, double, int)
	 */
	public static String incrementText(String text, int increment) {
		// With zero decimals the result prints as an integer. For example, "87.5" plus 2 is 89.5,
		// which Formatter rounds half up to "90".
		return incrementText(text,Locale.getDefault(),increment,0);
	}
	
	/**
	 * Increments the text such that the trailing number is incremented by the given increment and displayed up to some precision.
	 * <p>
	 * For example "The answer is 41" is incemented to "The answer is 42.00".
	 * 
	 * @param text  the text to increment
	 * @param increment  the amount to increment by
	 * @param decimals  the number of decimals the new number should have
	 * @return the incremented	text
	 * @see #incrementText(String, Locale, double, int)
	 */
	public static String incrementText(String text, double increment, int decimals) {
		return incrementText(text,Locale.getDefault(),increment,decimals);
	}
	
	/**
	 * Increments the text such that the trailing number is incremented by the given value and displayed up to some precision.
	 * <p>
	 * Where the text ends with a sequence of number characters (including '.' or ',' and a possible leading negation!)
	 * it will be incremented by the prescribed increment value and inserted into the text with formatting according
	 * to the decimals.
	 * <p>
	 * For example "The answer is 41" is incemented to "The answer is 42.00" by using <code>incrementText("The answer is 41",1,2)</code>
	 * 
	 * @param text  the text to increment
	 * @param locale  the locale to use
	 * @param increment  the amount to increment by
	 * @param decimals  the number of decimals the new number should have
	 * @return the incremented	text
	 */
	public static String incrementText(String text, Locale locale, double increment, int decimals) {
		//Roll through backwards and find the last sequence of digits that is numeric
		//Isolate the sequence
		//parse the value, increment and do a best effort replace in the string which
		// then is returned
		if (decimals < 0)
			throw new IllegalArgumentException("Decimals must be non-negative");
			
		// lastDigitIndex stops on the last non-whitespace character, so trailing whitespace stays
		// in the suffix.
		int lastDigitIndex = text.length() - 1;
		while (lastDigitIndex >= 0 && Character.isWhitespace(text.charAt(lastDigitIndex))) lastDigitIndex--;
		int firstDigitIndex = lastDigitIndex;
		while (firstDigitIndex >= 0 && Character.isDigit(text.charAt(firstDigitIndex))) firstDigitIndex--;
		// At most one '.' or ',' is crossed, and only when it is not the first character.
		if (firstDigitIndex > 0 && (text.charAt(firstDigitIndex) == '.' || text.charAt(firstDigitIndex) == ',')) {
			firstDigitIndex--;
			while (firstDigitIndex >= 0 && Character.isDigit(text.charAt(firstDigitIndex))) firstDigitIndex--;
		}
		if (firstDigitIndex >= 0 && text.charAt(firstDigitIndex)=='-') firstDigitIndex--; //Take minus sign as well
		
		// No numeric tail was found, as with the empty string or text ending in a letter.
		if (lastDigitIndex <= firstDigitIndex) return text; //Not increment-able
		// A digit or separator just before the candidate means it belongs to something larger, so
		// "7-87" and "1.2.3" come back unchanged.
		if (firstDigitIndex >= 0 &&
			   (Character.isDigit(text.charAt(firstDigitIndex)) || text.charAt(firstDigitIndex)=='.' || text.charAt(firstDigitIndex)==',')) 
			return text; //Not increment-able
		
		// Yields e.g. %1.2f for two decimals; a width of 1 adds no padding.
		String format = "%1." + decimals + "f";
		// For " foo bar 43 baz 010 " this is "010", which becomes 11 and gives " foo bar 43 baz 11
		// ".
		String number = text.substring(firstDigitIndex + 1,lastDigitIndex + 1);
		try {
			// Double.valueOf accepts only '.', so a number written with ',' (or a lone - or .)
			// throws NumberFormatException and the text is returned unchanged. The output uses the
			// locale's separator; 87.5 + 1.45 with two decimals in Locale.ENGLISH gives 88.95.
			double nextNumber = Double.valueOf(number) + increment;
			return text.substring(0,firstDigitIndex+1) + String.format(locale, format, nextNumber) + text.substring(lastDigitIndex+1);
		} catch (UnknownFormatConversionException e) {
			Log.log(e,"format=" + format);
		} catch (UnknownFormatFlagsException e) {
			Log.log(e,"format=" + format);
		} catch (NumberFormatException e) {
			Log.log(e,"number=" + number);
		}
		// Every failure path is logged and then falls back to the original text.
		return text;
	}

	
}

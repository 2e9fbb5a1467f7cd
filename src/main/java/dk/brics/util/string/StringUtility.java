package dk.brics.util.string;

import dk.brics.util.collection.Stringifier;

import java.util.Iterator;

  /**
   * String utility methods.
   * 
   */    
  public class StringUtility {
    
    /**
     * Get list representation of a set of objects.
     * 
     * @param elements The elements to show as a list.
     * @param opening The opening bracket string.
     * @param separator The separator string between each member of
     * <code>elements</code>.
     * @param closing The closing bracket string.
     * @param onlyIfNotEmpty Whether to show <code>opening</code> and <code>closing</code>
     * only if <code>elements</code> is not empty.
     * 
     * @return List representation of <code>elements</code>.
     */
    public static String listToString(Iterable<?> elements,
        String opening, String separator, String closing,
        boolean onlyIfNotEmpty) {
      
      StringBuilder builder = new StringBuilder();
      listToString(builder, elements, opening, separator, closing, onlyIfNotEmpty);
      
      return builder.toString();
    }
    
    /**
     * Get list representation of a set of objects.
     * 
     * @param elements The elements to show as a list.
     * @param separator The separator string between each member of
     * <code>elements</code>.
     * @param stringifier Stringifier used to produce string representation
     * of elements.
     * 
     * @return List representation of <code>elements</code>.
     */
    public static <T> String listToString(Iterable<? extends T> elements,
      String separator, Stringifier<? super T> stringifier) {
      
      return listToString(elements, "", separator, "", false, stringifier);
    }
    
    /**
     * Get list representation of a set of objects.
     * 
     * @param elements The elements to show as a list.
     * @param opening The opening bracket string.
     * @param separator The separator string between each member of
     * <code>elements</code>.
     * @param closing The closing bracket string.
     * @param onlyIfNotEmpty Whether to show <code>opening</code> and <code>closing</code>
     * only if <code>elements</code> is not empty.
     * @param stringifier Stringifier used to produce string representation
     * of elements.
     * 
     * @return List representation of <code>elements</code>.
     */
    public static <T> String listToString(Iterable<? extends T> elements,
        String opening, String separator, String closing,
        boolean onlyIfNotEmpty, Stringifier<? super T> stringifier) {
      
      StringBuilder builder = new StringBuilder();
      listToString(builder, elements, opening, separator, closing, onlyIfNotEmpty, stringifier);
      
      return builder.toString();
    }
    
    /**
     * Get list representation of a set of objects.
     * 
     * @param builder Builder to store result in.
     * @param elements The elements to show as a list.
     * @param opening The opening bracket string.
     * @param separator The separator string between each member of
     * <code>elements</code>.
     * @param closing The closing bracket string.
     * @param onlyIfNotEmpty Whether to show <code>opening</code> and <code>closing</code>
     * only if <code>elements</code> is not empty.
     */
    public static void listToString(StringBuilder builder, Iterable<?> elements,
        String opening, String separator, String closing,
        boolean onlyIfNotEmpty) {
      
      listToString(builder, elements, opening, separator, closing, onlyIfNotEmpty, !onlyIfNotEmpty);
    }
    
    /**
     * Get list representation of a set of objects.
     * 
     * @param builder Builder to store result in.
     * @param elements The elements to show as a list.
     * @param opening The opening bracket string.
     * @param separator The separator string between each member of
     * <code>elements</code>.
     * @param closing The closing bracket string.
     * @param onlyIfNotEmpty Whether to show <code>opening</code> and <code>closing</code>
     * only if <code>elements</code> is not empty.
     * @param stringifier Stringifier used to produce string representation
     * of elements.
     */
    public static <T> void listToString(StringBuilder builder, Iterable<? extends T> elements,
        String opening, String separator, String closing,
        boolean onlyIfNotEmpty, Stringifier<? super T> stringifier) {
      
      listToString(builder, elements, opening, separator, closing, onlyIfNotEmpty, !onlyIfNotEmpty, stringifier);
    }
    
    /**
     * Get list representation of a set of objects.
     * 
     * @param builder Builder to store result in.
     * @param elements The elements to show as a list.
     * @param opening The opening bracket string.
     * @param separator The separator string between each member of
     * <code>elements</code>.
     * @param closing The closing bracket string.
     * @param onlyIfNotEmpty Whether to show <code>opening</code> and <code>closing</code>
     * only if <code>elements</code> is not empty.
     * @param printOnNull Whether to show <code>opening</code> and <code>closing</code>
     * if <code>elements</code> is null.
     */
    public static <T> void listToString(StringBuilder builder, Iterable<? extends T> elements,
        String opening, String separator, String closing,
        boolean onlyIfNotEmpty, boolean printOnNull) {
      
      // Whether no element has been added yet.
      boolean empty = true;
      
      if (elements != null) {
        // Add elements.
        Iterator<? extends T> it = elements.iterator();

        while (it.hasNext()) {
          T member = it.next();

          if (empty) {
            // Use opening brackets.
            if (opening != null) builder.append(opening);
          }
          else {
            // Use separator.
            if (separator != null) builder.append(separator);
          }

          builder.append(member);
          empty = false;
        }

        // Finalize.
        if ( !empty && (closing != null) ) builder.append(closing);
      }
      
      // If list is empty, show only the brackets when requested.
      if ( empty && (elements == null ? printOnNull : !onlyIfNotEmpty ) ) {
        if (opening != null) builder.append(opening);
        if (closing != null) builder.append(closing);
      }
    }
    
    /**
     * Get list representation of a set of objects.
     * 
     * @param builder Builder to store result in.
     * @param elements The elements to show as a list.
     * @param opening The opening bracket string.
     * @param separator The separator string between each member of
     * <code>elements</code>.
     * @param closing The closing bracket string.
     * @param onlyIfNotEmpty Whether to show <code>opening</code> and <code>closing</code>
     * only if <code>elements</code> is not empty.
     * @param printOnNull Whether to show <code>opening</code> and <code>closing</code>
     * if <code>elements</code> is null.
     * @param stringifier Stringifier used to produce string representation
     * of elements.
     */
    public static <T> void listToString(StringBuilder builder, Iterable<? extends T> elements,
        String opening, String separator, String closing,
        boolean onlyIfNotEmpty, boolean printOnNull, Stringifier<? super T> stringifier) {
      
      // Whether no element has been added yet.
      boolean empty = true;
      
      if (elements != null) {
        // Add elements.
        Iterator<? extends T> it = elements.iterator();

        while (it.hasNext()) {
          T member = it.next();

          if (empty) {
            // Use opening brackets.
            if (opening != null) builder.append(opening);
          }
          else {
            // Use separator.
            if (separator != null) builder.append(separator);
          }

          builder.append(stringifier.toString(member));
          empty = false;
        }

        // Finalize.
        if ( !empty && (closing != null) ) builder.append(closing);
      }
      
      // If list is empty, show only the brackets when requested.
      if ( empty && (elements == null ? printOnNull : !onlyIfNotEmpty ) ) {
        if (opening != null) builder.append(opening);
        if (closing != null) builder.append(closing);
      }
    }
    
    /**
     * Get list representation of a set of objects using default notation.
     * 
     * @param builder Builder to store result in.
     * @param elements The elements to show as a list.
     * @param stringifier Stringifier used to produce string representation
     * of elements.
     */
    public static <T> void listToString(StringBuilder builder,
        Iterable<? extends T> elements, String separator, Stringifier<? super T> stringifier) {
      
      listToString(builder, elements, null, separator, null, true, stringifier);
    }
    
    /**
     * Get list representation of a set of objects using default notation.
     * 
     * @param builder Builder to store result in.
     * @param elements The elements to show as a list.
     */
    public static <T> void listToString(StringBuilder builder,
        Iterable<? extends T> elements, String separator) {
      
      listToString(builder, elements, null, separator, null, true);
    }
    
    /**
     * Get list representation of a set of objects using default notation.
     * 
     * @param elements The elements to show as a list.
     * 
     * @return List representation of <code>elements</code>.
     */
    public static <T> String listToString(Iterable<?> elements,
        String separator) {
      
      return listToString(elements, null, separator, null, true);
    }
    
    
    /**
     * Escape backslashes and quotes in a string.
     *
     * @param text String to escape.
     * @return Escaped string.
     */
    public static String escape(String text) {
      text = text.replace("\\", "\\\\");
      text = text.replace("\"", "\\\"");
      text = text.replace("'",  "\\'" );
      
      return text;
    }

    
  }

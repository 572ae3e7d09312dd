/*
 * Models JVM type descriptors as values built from a sort code plus a slice (offset and length) of
 * a char array, all held in final fields. The fixed constants VOID through DOUBLE carry no buffer;
 * every other type comes from parseType, which reads one descriptor at a position and records
 * where it starts and how long it is. getArgumentTypes and getArgumentsAndReturnSizes walk a
 * method descriptor from '(' to ')'. getType(Class) writes a descriptor with appendClassDescriptor
 * and parses it back. getDescriptor, getClassName and getInternalName rebuild strings from the
 * slice, and equals and hashCode compare the sort and the slice contents.
 */
package typeutil;

/**
 * A Java type, described by a sort code and a slice of descriptor characters.
 */
public class Type {

    /**
     * Kind code: 0 to 8 match the constants below in declaration order, 9 is an array, 10 an
     * object, and 11 any descriptor whose first letter parseType does not recognise; equals,
     * hashCode and getClassName all branch on it.
     */
    private final int sort;

    /**
     * The array the slice is read from, stored by reference rather than copied; it is null only
     * for the fixed constants, which is how appendDescriptor tells them apart.
     */
    private final char[] buf;

    // For primitive types the top byte holds the descriptor character.
    private final int off;

    /**
     * Slice length: for objects it excludes the leading 'L' and the trailing ';', while for arrays
     * it covers the whole descriptor, which is why getArgumentTypes adds 2 only for sort 10.
     */
    private final int len;

    /**
     * The constructor is private and only ever called with sorts 9 to 11 outside these constants,
     * so every primitive lookup returns one of these same instances.
     */
    public static final Type VOID = new Type(0, null, 1443168256, 1);

    public static final Type BOOLEAN = new Type(1, null, 1509950721, 1);

    public static final Type CHAR = new Type(2, null, 1124075009, 1);

    public static final Type BYTE = new Type(3, null, 1107297537, 1);

    public static final Type SHORT = new Type(4, null, 1392510721, 1);

    public static final Type INT = new Type(5, null, 1224736769, 1);

    public static final Type FLOAT = new Type(6, null, 1174536705, 1);

    public static final Type LONG = new Type(7, null, 1241579778, 1);

    public static final Type DOUBLE = new Type(8, null, 1141048066, 1);

    private Type(int sort, char[] buf, int off, int len) {
        this.sort = sort;
        this.buf = buf;
        this.off = off;
        this.len = len;
    }

    /**
     * Reads the single descriptor that starts at buf[pos]; the nested tests map each primitive
     * letter to its constant, and any text after the descriptor is ignored.
     */
    private static Type parseType(char[] buf, int pos) {
        int next;
        char c = buf[pos];
        if (c != 'F') {
            if (c != 'L') {
                if (c == 'S') {
                    return SHORT;
                }
                if (c != 'V') {
                    if (c != 'I') {
                        if (c != 'J') {
                            if (c != 'Z') {
                                if (c != '[') {
                                    switch (c) {
                                        case 'B':
                                            return BYTE;
                                        case 'C':
                                            return CHAR;
                                        case 'D':
                                            return DOUBLE;
                                        default:
                                            // Any other first character gives sort 11, spanning
                                            // everything to the end of the buffer.
                                            return new Type(11, buf, pos, buf.length - pos);
                                    }
                                }
                                // dims counts the leading '[' characters; afterwards next indexes
                                // the first character of the element descriptor. Example: "[[I" at
                                // 0 gives dims 2 and len 3.
                                int dims = 1;
                                while (true) {
                                    next = pos + dims;
                                    if (buf[next] != '[') {
                                        break;
                                    }
                                    dims++;
                                }
                                // For an object element, dims keeps growing until pos + dims
                                // reaches the ';', so dims + 1 spans the whole descriptor;
                                // "[Ljava/lang/String;" gives len 19. If there is no ';', the scan
                                // runs past the array and throws ArrayIndexOutOfBoundsException.
                                if (buf[next] == 'L') {
                                    do {
                                        dims++;
                                    } while (buf[pos + dims] != ';');
                                }
                                return new Type(9, buf, pos, dims + 1);
                            }
                            return BOOLEAN;
                        }
                        return LONG;
                    }
                    return INT;
                }
                return VOID;
            }
            // nameLen stops at the ';' relative to pos, and the slice skips both 'L' and ';', so
            // "Ljava/lang/String;" at 0 is stored with off 1 and len 16.
            int nameLen = 1;
            while (buf[pos + nameLen] != ';') {
                nameLen++;
            }
            return new Type(10, buf, pos + 1, nameLen - 1);
        }
        return FLOAT;
    }

    /**
     * Constants rebuild their single letter from the top byte of off; objects re-add the 'L' and
     * ';' that their slice omits; arrays and sort 11 are copied verbatim, because their slice is
     * already the full descriptor.
     */
    private void appendDescriptor(StringBuffer stringBuffer) {
        char[] chars = this.buf;
        char c = '@';
        if (chars == null) {
            c = (char) ((this.off & (-16777216)) >>> 24);
        } else if (this.sort != 10) {
            stringBuffer.append(chars, this.off, this.len);
            return;
        } else {
            stringBuffer.append('L');
            stringBuffer.append(this.buf, this.off, this.len);
            c = ';';
        }
        stringBuffer.append(c);
    }

    /**
     * Each array level appends '[' and moves on to the component class; a reference class then
     * writes 'L', its name with '.' turned into '/', and ';', so String[][] becomes
     * "[[Ljava/lang/String;". Primitive classes fall through to the letter table.
     */
    private static void appendClassDescriptor(StringBuffer buf, Class<?> c) {
        while (!c.isPrimitive()) {
            if (c.isArray()) {
                buf.append('[');
                c = c.getComponentType();
            } else {
                buf.append('L');
                String name = c.getName();
                int len = name.length();
                for (int i = 0; i < len; i++) {
                    char car = name.charAt(i);
                    if (car == '.') {
                        car = '/';
                    }
                    buf.append(car);
                }
                buf.append(';');
                return;
            }
        }
        if (c == Integer.TYPE) {
            buf.append('I');
            return;
        }
        if (c == Void.TYPE) {
            buf.append('V');
            return;
        }
        if (c == Boolean.TYPE) {
            buf.append('Z');
            return;
        }
        if (c == Byte.TYPE) {
            buf.append('B');
            return;
        }
        if (c == Character.TYPE) {
            buf.append('C');
            return;
        }
        if (c == Short.TYPE) {
            buf.append('S');
            return;
        }
        if (c == Double.TYPE) {
            buf.append('D');
        } else if (c == Float.TYPE) {
            buf.append('F');
        } else {
            // After the other eight checks, long is the only primitive class left, so it gets 'J'
            // without a test.
            buf.append('J');
        }
    }

    /**
     * Makes two passes: the first counts arguments to size the result array, and the second parses
     * each one. Precondition: desc has '(' at index 0 and contains ')'.
     */
    public static Type[] getArgumentTypes(String desc) {
        char[] chars = desc.toCharArray();
        int start = 1;
        int pos = 1;
        int count = 0;
        while (true) {
            int next = pos + 1;
            char c = chars[pos];
            if (c == ')') {
                Type[] types = new Type[count];
                int index = 0;
                while (chars[start] != ')') {
                    types[index] = parseType(chars, start);
                    // Steps past the parsed argument, adding 2 for objects to cover the 'L' and
                    // ';' that len excludes. Example "(I[Ljava/lang/String;)V": count is 2, INT
                    // moves start from 1 to 2, and the array (len 19) moves it to 21, which is
                    // ')'.
                    start += types[index].len + (types[index].sort == 10 ? 2 : 0);
                    index++;
                }
                return types;
            }
            // Skips the object name up to and including its ';', so letters inside the name are
            // not counted as arguments.
            if (c == 'L') {
                while (true) {
                    pos = next + 1;
                    if (chars[next] == ';') {
                        break;
                    }
                    next = pos;
                }
                count++;
                continue;
            }
            // A '[' is not counted on its own; the next pass reaches the element letter, which
            // counts once, so each array counts as one argument.
            if (c != '[') {
                count++;
            }
            pos = next;
        }
    }

    // Argument size (counting one slot for "this") in the upper bits, return size in the lowest two bits.
    public static int getArgumentsAndReturnSizes(String desc) {
        // returnSize defaults to 1 and becomes 0 for 'V' or 2 for 'D'/'J'; size starts at 1 for
        // the receiver slot.
        int returnSize = 1;
        int pos = 1;
        int size = 1;
        while (true) {
            int next = pos + 1;
            char c = desc.charAt(pos);
            if (c == ')') {
                char returnChar = desc.charAt(next);
                // Example "(IJ)D": size goes 1, 2, 4, so the result is (4 << 2) | 2 = 18.
                int argSize = size << 2;
                if (returnChar == 'V') {
                    returnSize = 0;
                } else if (returnChar == 'D' || returnChar == 'J') {
                    returnSize = 2;
                }
                return argSize | returnSize;
            }
            if (c == 'L') {
                while (true) {
                    pos = next + 1;
                    if (desc.charAt(next) == ';') {
                        break;
                    }
                    next = pos;
                }
                size++;
                continue;
            }
            // All brackets are skipped and the next pass handles the element letter; a 'D' or 'J'
            // element adds 2 there, so size-- first keeps every array at one slot. Example "([J)V"
            // gives size 2 and result 8.
            if (c == '[') {
                char elem;
                while (true) {
                    elem = desc.charAt(next);
                    if (elem != '[') {
                        break;
                    }
                    next++;
                }
                if (elem == 'D' || elem == 'J') {
                    size--;
                }
            } else if (c != 'D' && c != 'J') {
                size++;
            } else {
                size += 2;
            }
            pos = next;
        }
    }

    public static String getClassDescriptor(Class<?> c) {
        StringBuffer buf = new StringBuffer();
        appendClassDescriptor(buf, c);
        return buf.toString();
    }

    /**
     * Parses only the first descriptor in desc; fromDescriptor does exactly the same.
     */
    public static Type getType(String desc) {
        return parseType(desc.toCharArray(), 0);
    }

    /**
     * Expects an internal name without 'L' and ';', such as "java/lang/String", which matches the
     * slice layout parseType builds for sort 10; a leading '[' marks an array, whose slice is the
     * full descriptor.
     */
    public static Type getObjectType(String internalName) {
        char[] chars = internalName.toCharArray();
        return new Type(chars[0] == '[' ? 9 : 10, chars, 0, chars.length);
    }

    /**
     * Primitive classes map straight to the constants; any other class goes through its descriptor
     * string and is parsed back.
     */
    public static Type getType(Class<?> c) {
        if (c.isPrimitive()) {
            if (c == Integer.TYPE) {
                return INT;
            }
            if (c == Void.TYPE) {
                return VOID;
            }
            if (c == Boolean.TYPE) {
                return BOOLEAN;
            }
            if (c == Byte.TYPE) {
                return BYTE;
            }
            if (c == Character.TYPE) {
                return CHAR;
            }
            if (c == Short.TYPE) {
                return SHORT;
            }
            if (c == Double.TYPE) {
                return DOUBLE;
            }
            if (c == Float.TYPE) {
                return FLOAT;
            }
            return LONG;
        }
        return fromDescriptor(getClassDescriptor(c));
    }

    public static Type fromDescriptor(String desc) {
        return parseType(desc.toCharArray(), 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Type)) {
            return false;
        }
        Type type = (Type) obj;
        int kind = this.sort;
        if (kind != type.sort) {
            return false;
        }
        // Sorts below 9 are the single-letter constants, so a matching sort is enough.
        if (kind < 9) {
            return true;
        }
        if (this.len != type.len) {
            return false;
        }
        // j walks this buffer and k walks the other, each from its own offset, since either slice
        // may sit inside a larger array.
        int start = this.off;
        int otherStart = type.off;
        int j = start;
        int end = start + this.len;
        for (int k = otherStart; j < end; k++) {
            if (this.buf[j] != type.buf[k]) {
                return false;
            }
            j++;
        }
        return true;
    }

    public String getClassName() {
        switch (this.sort) {
            case 0:
                return "void";
            case 1:
                return "boolean";
            case 2:
                return "char";
            case 3:
                return "byte";
            case 4:
                return "short";
            case 5:
                return "int";
            case 6:
                return "float";
            case 7:
                return "long";
            case 8:
                return "double";
            case 9: {
                // Builds the element's name plus one "[]" per dimension, so "[[I" becomes
                // "int[][]".
                StringBuffer result = new StringBuffer(getElementType().getClassName());
                for (int dim = getDimensions(); dim > 0; dim--) {
                    result.append("[]");
                }
                return result.toString();
            }
            case 10:
                // Internal names use '/', so "java/lang/String" becomes "java.lang.String".
                return new String(this.buf, this.off, this.len).replace('/', '.');
            default:
                // Sort 11 has no class name and returns null.
                return null;
        }
    }

    @Override
    public int hashCode() {
        // Starts from the sort and then folds in every slice character for sorts 9 and above, so
        // types that equals treats as equal get the same hash; int overflow simply wraps.
        int hc = this.sort * 13;
        if (this.sort >= 9) {
            int i = this.off;
            int end = this.len + i;
            while (i < end) {
                hc = (hc + this.buf[i]) * 17;
                i++;
            }
        }
        return hc;
    }

    public int getDimensions() {
        // Precondition: an array type. dim starts at 1 because buf[off] is already the first '['.
        int dim = 1;
        while (this.buf[this.off + dim] == '[') {
            dim++;
        }
        return dim;
    }

    public Type getElementType() {
        // Parses the descriptor right after the brackets, so "[[Ljava/lang/String;" yields the
        // object type with internal name java/lang/String.
        return parseType(this.buf, this.off + getDimensions());
    }

    public String getInternalName() {
        // Returns the raw slice: a slash-separated name for objects, or the full descriptor for
        // arrays.
        return new String(this.buf, this.off, this.len);
    }

    public int getSort() {
        return this.sort;
    }

    @Override
    public String toString() {
        return getDescriptor();
    }

    public String getDescriptor() {
        StringBuffer buf = new StringBuffer();
        appendDescriptor(buf);
        return buf.toString();
    }
}

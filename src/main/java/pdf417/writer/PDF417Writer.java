/*
 * Encodes text as a PDF417 barcode into a BitMatrix. encode copies any optional hints into a
 * PDF417 encoder: compact mode, compaction, dimensions, margin, error correction level and
 * charset. encodeMatrix then generates the symbol and rotates it 90 degrees when its shape
 * disagrees with the requested width and height. It picks the largest integer scale that fits, and
 * toBitMatrix copies the set modules into a matrix padded by the margin. Formats other than
 * PDF_417 are rejected.
 */
package pdf417.writer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.pdf417.encoder.Compaction;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.pdf417.encoder.Dimensions;

import com.google.zxing.pdf417.encoder.PDF417;

public final class PDF417Writer implements Writer {
    private static BitMatrix toBitMatrix(byte[][] matrix, int margin) {
        int padding = margin * 2;
        // Example: a 3-row, 5-column matrix with margin 30 gives a BitMatrix 65 wide and 63 tall.
        // The input must have at least one row, since matrix[0] is read.
        BitMatrix bitMatrix = new BitMatrix(padding + matrix[0].length, padding + matrix.length);
        bitMatrix.clear();
        // Rows are written bottom-up, so the image is flipped vertically. In the example above,
        // source row 0 lands at y = 63 - 30 - 1 = 32.
        int y = bitMatrix.getHeight() - margin - 1;
        for (int i = 0; i < matrix.length; ++i) {
            byte[] row = matrix[i];
            for (int j = 0; j < matrix[0].length; ++j) {
                // Only cells equal to 1 set a bit. All other values stay clear.
                if (row[j] != 1) continue;
                bitMatrix.set(j + margin, y);
            }
            --y;
        }
        return bitMatrix;
    }

    private static BitMatrix encodeMatrix(PDF417 encoder, String contents, int errorCorrectionLevel, int width, int height, int margin) throws WriterException {
        encoder.generateBarcodeLogic(contents, errorCorrectionLevel);
        // The base scale makes each module 1 unit wide and 4 units tall.
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        // Rotate when the requested orientation differs from the barcode's
        boolean rotated = false;
        // The matrix is rotated when exactly one of two things holds: the requested area is taller
        // than wide, or the barcode is taller than wide. Example: a request of 400 by 100 against
        // a barcode 90 wide and 80 tall matches on both sides (both false), so no rotation
        // happens.
        if ((height > width) != (originalScale[0].length < originalScale.length)) {
            originalScale = PDF417Writer.rotateMatrix(originalScale);
            rotated = true;
        }
        // Integer division picks the largest whole scale that fits both sides. For 90x80 modules
        // in 400x100, that is min(4, 1) = 1. A result of 0 or 1 keeps the base matrix.
        int scale = Math.min(width / originalScale[0].length, height / originalScale.length);
        if (scale > 1) {
            // scale << 2 keeps the 1:4 module aspect. The encoder returns the matrix unrotated, so
            // rotation is applied again when needed.
            byte[][] scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
            return PDF417Writer.toBitMatrix(rotated ? PDF417Writer.rotateMatrix(scaledMatrix) : scaledMatrix, margin);
        }
        return PDF417Writer.toBitMatrix(originalScale, margin);
    }

    // Rotates the matrix by 90 degrees clockwise
    private static byte[][] rotateMatrix(byte[][] matrix) {
        // The result swaps the dimensions, giving columns by rows.
        int[] dimensions = new int[]{matrix[0].length, matrix.length};
        byte[][] rotated = (byte[][])Array.newInstance(Byte.TYPE, dimensions);
        for (int i = 0; i < matrix.length; ++i) {
            // Source row i becomes column rows - i - 1.
            int column = matrix.length - i - 1;
            for (int j = 0; j < matrix[0].length; ++j) {
                rotated[j][column] = matrix[i][j];
            }
        }
        return rotated;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        // Any other format falls through to the IllegalArgumentException at the end.
        if (format == BarcodeFormat.PDF_417) {
            int margin;
            int errorCorrectionLevel;
            PDF417 encoder = new PDF417();
            if (hints != null) {
                EncodeHintType hintType = EncodeHintType.PDF417_COMPACT;
                if (hints.containsKey(hintType)) {
                    // Hint values go through toString, so both typed and string values are
                    // accepted. An unknown name makes Compaction.valueOf throw
                    // IllegalArgumentException.
                    encoder.setCompact(Boolean.valueOf(hints.get(hintType).toString()));
                }
                hintType = EncodeHintType.PDF417_COMPACTION;
                if (hints.containsKey(hintType)) {
                    encoder.setCompaction(Compaction.valueOf(hints.get(hintType).toString()));
                }
                hintType = EncodeHintType.PDF417_DIMENSIONS;
                if (hints.containsKey(hintType)) {
                    // This hint must be a Dimensions instance, or the cast throws
                    // ClassCastException.
                    Dimensions dimensions = (Dimensions)hints.get(hintType);
                    encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
                }
                hintType = EncodeHintType.MARGIN;
                // The defaults of margin 30 and level 2 are repeated in the branch with no hints,
                // so both places must stay in step.
                margin = 30;
                if (hints.containsKey(hintType)) {
                    // A non-numeric value makes parseInt throw NumberFormatException. The same
                    // applies to the error correction hint.
                    margin = Integer.parseInt(hints.get(hintType).toString());
                }
                errorCorrectionLevel = 2;
                hintType = EncodeHintType.ERROR_CORRECTION;
                if (hints.containsKey(hintType)) {
                    errorCorrectionLevel = Integer.parseInt(hints.get(hintType).toString());
                }
                if (hints.containsKey(hintType = EncodeHintType.CHARACTER_SET)) {
                    // An unknown charset name makes Charset.forName throw.
                    encoder.setEncoding(Charset.forName(hints.get(hintType).toString()));
                }
            } else {
                margin = 30;
                errorCorrectionLevel = 2;
            }
            return PDF417Writer.encodeMatrix(encoder, contents, errorCorrectionLevel, width, height, margin);
        }
        throw new IllegalArgumentException("Can only encode PDF_417, but got ".concat(String.valueOf(format)));
    }
}

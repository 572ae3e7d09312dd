package qrcode;

import com.google.zxing.qrcode.encoder.QRCode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Map;

import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

/** Encodes QR codes. */
public final class QrCodeEncoder implements Writer {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(
      String contents,
      BarcodeFormat format,
      int desiredWidth,
      int desiredHeight,
      Map<EncodeHintType, ?> hintsPassThrough)
      throws WriterException {
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (format != BarcodeFormat.QR_CODE) {
      throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
    }

    // Zero is allowed, since a zero or small size is raised below to the code's own size plus
    // quiet zone.
    if (desiredWidth < 0 || desiredHeight < 0) {
      throw new IllegalArgumentException(
          "Requested dimensions are too small: " + desiredWidth + 'x' + desiredHeight);
    }

    // These defaults hold unless a hint overrides them: level L, and a quiet zone of four modules
    // on each side.
    ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
    int quietZone = 4;
    if (hintsPassThrough != null) {
      if (hintsPassThrough.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        // The hint is read through toString(), so an ErrorCorrectionLevel or its name as text both
        // work. An unknown name makes valueOf throw IllegalArgumentException.
        errorCorrectionLevel =
            ErrorCorrectionLevel.valueOf(hintsPassThrough.get(EncodeHintType.ERROR_CORRECTION).toString());
      }

      if (hintsPassThrough.containsKey(EncodeHintType.MARGIN)) {
        // A margin whose text is not an integer throws NumberFormatException.
        quietZone = Integer.parseInt(hintsPassThrough.get(EncodeHintType.MARGIN).toString());
      }
    }

    QRCode code = com.google.zxing.qrcode.encoder.Encoder.encode(contents, errorCorrectionLevel, hintsPassThrough);
    return renderResult(code, desiredWidth, desiredHeight, quietZone);
  }

  // Note that the input matrix uses 0 == white, 1 == black.
  private static BitMatrix renderResult(QRCode code, int width, int height, int quietZone) {
    com.google.zxing.qrcode.encoder.ByteMatrix input = code.getMatrix();
    if (input == null) {
      throw new IllegalStateException();
    }
    int inputWidth = input.getWidth();
    int inputHeight = input.getHeight();
    // A 25-module code with the default quiet zone gives 25 + 2*4 = 33.
    int qrWidth = inputWidth + (quietZone << 1);
    int qrHeight = inputHeight + (quietZone << 1);
    int outputWidth = Math.max(width, qrWidth);
    int outputHeight = Math.max(height, qrHeight);

    // Integer division with one scale for both axes keeps modules square. The scale is at least 1
    // because the output was clamped to the QR size above.
    int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
    // Padding includes both the quiet zone and the extra white pixels to
    // accommodate the requested
    // dimensions. For example, if input is 25x25 the QR will be 33x33 including
    // the quiet zone.
    // If the requested size is 200x160, the multiple will be 4, for a QR of
    // 132x132. These will
    // handle all the padding from 100x100 (the actual QR) up to 200x160.
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
    int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
      // Write the contents of this row of the barcode
      for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
        if (input.get(inputX, inputY) == 1) {
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }
    return output;
  }
}

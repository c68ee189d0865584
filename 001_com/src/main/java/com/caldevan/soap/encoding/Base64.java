/*
 * Holds one Base64 value, built from either encoded text or raw bytes, and keeps only the form it
 * was given, deriving the other form on each request. Encoding turns every three input bytes into
 * four characters from the standard alphabet, padding a short final chunk with '='. Decoding skips
 * any character outside that alphabet, padding included, and reports SOAPException when the number
 * of bytes produced differs from the number predicted.
 */
package com.caldevan.soap.encoding;

import com.caldevan.soap.SOAPException;

/**
 * Represents an encoded and decoded Base64 value.
 */
public class Base64 {
  private String encodedString;
  private byte[] decodedBytes;

  /**
   * Constructs a new Base64 value from an encoded String.
   */  
	public Base64(String encodedString) throws SOAPException	{
	  this.decodedBytes = decode(encodedString);
	}

  /**
   * Constructs a new Base64 value from a byte array.
   */    
	public Base64(byte[] decodedBytes) {
	  this.encodedString = encode(decodedBytes);
	}

  /**
   * Get the encoded Base64 String.
   */    
  public String getEncodedString() {
    if (encodedString == null) {
      return encode(decodedBytes);
    }
    else {
      return encodedString;
    }
  }

  /**
   * Get the byte array represented by this Base64 value.
   */    
  public byte[] getBytes() {
    // decodedBytes is null when the value was built from bytes, so the stored text is decoded
    // again; a decoding failure yields null rather than an exception.
    if (decodedBytes == null) {
      try {
        return decode(encodedString);
      }
      catch (SOAPException e) {
        return null;
      }
    }
    else {
      return decodedBytes;
    }
  }
  
	@Override
	public String toString() {
	  return getEncodedString();
	}

  private String encode(byte[] bytes) {
    // Each three bytes become four characters, so this capacity approximates the output size plus
    // room for a padded final chunk.
    StringBuffer buffer = new StringBuffer(bytes.length * 4 / 3 + 3);

    for (int i = 0; i < bytes.length; i += 3) {
      buffer.append(encodeChunk(bytes, i));
    }
    return buffer.toString();
  }

  private char[] encodeChunk(byte[] bytes, int offset) {
    int value = 0;
    int inShiftAmount = 8 * 2;

    int lastByteIndex = bytes.length - offset - 1;
    // at most three bytes make up one chunk
    int lastChunkIndex = lastByteIndex < 2 ? lastByteIndex : 2;

    for (int i=0; i <= lastChunkIndex; i++) {
      int octet = bytes[offset + i];
      // Adding 256 turns Java's signed byte into 0..255, so -1 becomes 255 before it is shifted
      // into place.
      value += (octet >= 0 ? octet : octet + 256) << inShiftAmount;
      inShiftAmount -= 8;
    }

    char[] chars = new char[4];
    int outShiftAmount = 6 * 3;

    for (int i=0; i < 4; i++) {
      int mask = 0x3F << outShiftAmount;
      chars[i] = toBase64Char((value & mask) >>> outShiftAmount);
      outShiftAmount -= 6;
    }

    // For the single byte 77 ('M'), value is 77<<16 and the first two characters are 'T' and 'Q';
    // with lastByteIndex 0, both pads apply, giving "TQ==".
    if (lastByteIndex < 1) {
      chars[2] = '=';
    }

    if (lastByteIndex < 2) {
      chars[3] = '=';
    }
    return chars;
  }

  private char toBase64Char(int sixBits) {
    char base64Char;
    if (sixBits >= 0 && sixBits <= 25) {
      base64Char = (char) ('A' + sixBits);
    }
    else if (sixBits >= 26 && sixBits <= 51) {
      base64Char = (char) ('a' + (sixBits - 26));
    }
    else if (sixBits >= 52 && sixBits <= 61) {
      base64Char = (char) ('0' + (sixBits - 52));
    }
    else if (sixBits == 62) {
      base64Char = '+';
    }
    else if (sixBits == 63) {
      base64Char = '/';
    }
    else {
      base64Char = '?';
    }
    return base64Char;
  }

  private byte[] decode(String base64String) throws SOAPException {
    byte[] decodeTable = buildDecodeTable();    
    int count = base64String.length();
    for (int i = 0; i < base64String.length(); i++) {
      if (((int) base64String.charAt(i) > 255) || (decodeTable[base64String.charAt(i)] < 0)) {
        count--;
      }
    }
    // Four counted characters give three bytes, a remainder of 3 gives two, and a remainder of 2
    // gives one; "TQ==" counts 2 characters, so size is 1.
    int size = (count / 4) * 3;
    if ((count % 4) == 3) {
      size += 2;
    }
    if ((count % 4) == 2) {
      size++;
    }
    byte[] retVal = new byte[size];
    int i = 0;
    int length = base64String.length();
    int length24bits = 0;
    int length8bits = 0;
    int index = 0;
    for (i = 0; i < length; i++) {
      byte length6bits = ((int) base64String.charAt(i) > 255)
          ? (byte) - 1
          : decodeTable[base64String.charAt(i)];
      if (length6bits >= 0) {
        // Old bits shift out of the int, but each output byte reads only bits below length8bits+8,
        // which stays under 14.
        length24bits = length24bits << 6;
        length8bits += 6;
        length24bits = length24bits | length6bits;
        if (length8bits >= 8) {
          length8bits -= 8;
          retVal[index++] = (byte) ((length24bits >> length8bits) & 0xFF);
        }
      }
    }
    if (index != retVal.length) {
      throw new SOAPException("Problems encountered while decoding Base64 string");
    }
    return retVal;
  }

  private byte[] buildDecodeTable() {
    byte[] decodeTable = new byte[256];

    for (int i = 0; i < 256; i++) {
      // -1 marks characters outside the alphabet, which decode skips.
      decodeTable[i] = (byte) - 1;
    }

    // ASCII 65..90 ('A'..'Z') map to 0..25, 97..122 map to 26..51, 48..57 to 52..61, '+' (43) to
    // 62 and '/' (47) to 63.
    for (int i = 65; i <= 90; i++) {
      decodeTable[i] = (byte) (i - 65);
    }

    for (int i = 97; i <= 122; i++) {
      decodeTable[i] = (byte) (26 + i - 97);
    }

    for (int i = 48; i <= 57; i++) {
      decodeTable[i] = (byte) (52 + i - 48);
    }

    decodeTable[43] = 62;
    decodeTable[47] = 63;

    return decodeTable;
  }

}

package com.welvibex.utcsclient.administrator.network;

import com.welvibex.common.utility.ChainedException;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dotted IPv4 mask with each octet in 0..255; contiguity of the mask bits is not checked.
 */
public final class NetworkMask {
  /**
   * Regular expression for the IP address text syntax check.
   */
  private static final Pattern IP_PATTERN = Pattern.compile( "^[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}$" );

  /**
   * The text value of the IPv4 mask.
   */
  private String maskText;

  private long value;

  private int firstOctet;

  private int secondOctet;

  private int thirdOctet;

  private int fourthOctet;


  /**
   * Creates a new NetworkMask object based on the given mask value. The value should be a long,
   * which combined makes up all 4 octets in a valid network mask. Only negative values are
   * accepted, i.e. the mask as a sign-extended int value.
   *
   * @param mask
   * @throws ChainedException if given mask has invalid range.
   */
  public NetworkMask( long mask ) throws ChainedException {
    // Rejects zero and every positive long, so masks starting with a 0 bit (first octet below 128)
    // cannot be built from a value.
    if ( mask > -0x00000001 ) {
      throw new ChainedException( "text.networkmask.out_of_range",
          new String[]{String.valueOf( mask )} );
    }

    // The 0xFF masks strip the sign extension, e.g. -256 gives 255.255.255.0.
    firstOctet = (int) ( mask >> 24 & 0xFFL );
    secondOctet = (int) ( mask >> 16 & 0xFFL );
    thirdOctet = (int) ( mask >> 8 & 0xFFL );
    fourthOctet = (int) ( mask & 0xFFL );

    validateOctets();

    maskText = new StringBuffer().append( firstOctet ).append( "." ).append( secondOctet ).
        append( "." ).append( thirdOctet ).append( "." ).append( fourthOctet ).toString();
  }


  /**
   * Create a new NetworkMask object based on the given text. The text should contain a valid
   * network mask on the form "m1.m2.m3.m4" where m1-m4 are the octets in the network mask.
   *
   * @param mask of this instance.
   */
  public NetworkMask( String mask ) throws ChainedException {
    // A null argument fails here because trim is called on it.
    maskText = mask.trim();

    // The pattern ensures four tokens of at most three digits, so parsing below cannot overflow or
    // run short.
    validateSyntax();

    StringTokenizer tokenizer = new StringTokenizer( maskText, "." );

    try {
      firstOctet = Integer.parseInt( tokenizer.nextToken() );
      secondOctet = Integer.parseInt( tokenizer.nextToken() );
      thirdOctet = Integer.parseInt( tokenizer.nextToken() );
      fourthOctet = Integer.parseInt( tokenizer.nextToken() );
    } catch( NumberFormatException e ) {
      throw new ChainedException( "text.networkmask.invalid_octets", new String[]{maskText} );
    }

    validateOctets();

    maskText = new StringBuffer().append( firstOctet ).append( "." ).append( secondOctet ).
        append( "." ).append( thirdOctet ).append( "." ).append( fourthOctet ).toString();
  }


  /**
   * @return Returns the maskText field.
   */
  public String getMaskText() {
    return maskText;
  }


  /**
   * @return Returns the value field.
   */
  public long getValue() {
    return value;
  }


  /**
   * @see java.lang.Object#toString()
   */
  public String toString() {
    return new StringBuffer().append( "[" ).append( getMaskText() ).append( "]" ).toString();
  }


  /**
   * Validates this instance of the class based on the octet values.
   */
  private void validateOctets() throws ChainedException {
    // Octets from either constructor are never negative, so only the 255 bound can actually fail.
    if ( firstOctet < 0 || firstOctet > 255 ) {
      throw new ChainedException( "text.ipaddressvalidator.invalid_octet_range",
          new String[]{String.valueOf( firstOctet )} );
    }
    if ( secondOctet < 0 || secondOctet > 255 ) {
      throw new ChainedException( "text.ipaddressvalidator.invalid_octet_range",
          new String[]{String.valueOf( secondOctet )} );
    }
    if ( thirdOctet < 0 || thirdOctet > 255 ) {
      throw new ChainedException( "text.ipaddressvalidator.invalid_octet_range",
          new String[]{String.valueOf( thirdOctet )} );
    }
    if ( fourthOctet < 0 || fourthOctet > 255 ) {
      throw new ChainedException( "text.ipaddressvalidator.invalid_octet_range",
          new String[]{String.valueOf( fourthOctet )} );
    }

    value = firstOctet << 24 | secondOctet << 16 | thirdOctet << 8 | fourthOctet;
  }


  /**
   * Validates the syntax of the text input for the mask.
   *
   * @throws ChainedException if the text is empty or not in a valid IP address format.
   */
  private void validateSyntax() throws ChainedException {
    if ( maskText.length() == 0 ) {
      throw new ChainedException( "text.networkmask.empty_mask" );
    }

    Matcher ipMatcher = IP_PATTERN.matcher( maskText );

    if ( !ipMatcher.matches() ) {
      throw new ChainedException( "text.networkmask.invalid_syntax" );
    }
  }


  /**
   * For testing purpose only.
   *
   * @param args not utilized
   */
  public static void main( String[] args ) {
    try {
      NetworkMask mask = new NetworkMask( "255.255.255.255" );
      System.out.println( mask.toString() );
      mask = new NetworkMask( mask.getValue() );
      System.out.println( mask.toString() );
      mask = new NetworkMask( "256.21.2.255" );
    } catch( Exception e ) {
      e.printStackTrace();
    }
  }
}

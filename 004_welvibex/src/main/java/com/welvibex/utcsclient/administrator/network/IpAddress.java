package com.welvibex.utcsclient.administrator.network;

import com.welvibex.common.utility.ChainedException;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IpAddress {
  /**
   * Index for address class A type of addresses, 1.0.0.0 to 126.255.255.255
   */
  public static final int CLASS_A = 0;
  /**
   * Index for address class B type of addresses, 128.0.0.0 to 191.255.255.255
   */
  public static final int CLASS_B = 1;
  /**
   * Index for address class C type of addresses, 192.0.0.0 to 223.255.255.255
   */
  public static final int CLASS_C = 2;

  /**
   * Regular expression for the IP address text syntax check.
   */
  private static final Pattern IP_PATTERN = Pattern.compile( "^[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}$" );
  /**
   * IP address network class names translated to English.
   */
  private static final String[] CLASS_NAMES = {"Class A", "Class B", "Class C"};

  /**
   * The value of the IP address.
   */
  private String address;

  private long value;

  private int firstOctet;

  private int secondOctet;

  private int thirdOctet;

  private int fourthOctet;

  private int classIndex;

  private boolean isPrivate;

  private boolean isHostAddress;


  /**
   * Creates a new IpAddress object from the given long value. A valid long value range is between
   * 0 and 4294967295L (0xFFFFFFFF).
   *
   * @param address to set
   * @throws ChainedException if the address is not valid.
   */
  public IpAddress( long address ) throws ChainedException {
    // Only the upper bound is checked here; a negative long still has its low 32 bits split into
    // octets, so the class check in classifyAddress decides whether it is accepted.
    if ( address > 0xFFFFFFFFL ) {
      throw new ChainedException( "text.ipaddress.out_of_range",
          new String[]{String.valueOf( address )} );
    }

    // The masks keep each octet in 0..255, e.g. 0x0A1502C8 gives 10, 21, 2, 200.
    firstOctet = (int) ( address >> 24 & 0xFFL );
    secondOctet = (int) ( address >> 16 & 0xFFL );
    thirdOctet = (int) ( address >> 8 & 0xFFL );
    fourthOctet = (int) ( address & 0xFFL );

    classifyAddress();
    this.address = new StringBuffer().append( firstOctet ).append( "." ).append( secondOctet )
        .append( "." ).append( thirdOctet ).append( "." ).append( fourthOctet ).toString();
  }


  /**
   * Creates a new IpAddress object from the given string value. The string value should be in the
   * form "n1.n2.n3.n4", where n1 to n4 are the numbers of the type/scope. n1 should be in the
   * range 1 to 223 (127 excluded), n2 to n4 in the range 0 to 255.
   *
   * @param address to set
   * @throws ChainedException if the address is in wrong format or not valid.
   */
  public IpAddress( String address ) throws ChainedException {
    // A null argument fails here before any validation, since trim is called on it.
    this.address = address.trim();

    // The pattern guarantees exactly four runs of one to three digits, so the four nextToken calls
    // below cannot run out of tokens.
    validateSyntax();

    StringTokenizer tokenizer = new StringTokenizer( this.address, "." );

    try {
      firstOctet = Integer.parseInt( tokenizer.nextToken() );
      secondOctet = Integer.parseInt( tokenizer.nextToken() );
      thirdOctet = Integer.parseInt( tokenizer.nextToken() );
      fourthOctet = Integer.parseInt( tokenizer.nextToken() );
    } catch( NumberFormatException e ) {
      // Unreachable in practice after the pattern check, since three digits always parse as an
      // int.
      throw new ChainedException( "text.ipaddress.invalid_octets", new String[]{this.address} );
    }

    classifyAddress();
    this.address = new StringBuffer().append( firstOctet ).append( "." ).append( secondOctet )
        .append( "." ).append( thirdOctet ).append( "." ).append( fourthOctet ).toString();

  }


  /**
   * Gets the value of the IP address.
   *
   * @return the value of the IP address.
   */
  public String getAddress() {
    return address;
  }


  /**
   * @return Returns the class name of this address.
   */
  public String getClassName() {
    return CLASS_NAMES[classIndex];
  }


  /**
   * @return Returns the classIndex field.
   */
  public int getClassIndex() {
    return classIndex;
  }


  /**
   * @return Returns true if this network address is considered to be a private network.
   */
  public boolean isPrivate() {
    return isPrivate;
  }


  /**
   * @return Returns true if this IpAddress is a host address. Otherwise it is a network address.
   */
  public boolean isHostAddress() {
    return isHostAddress;
  }


  /**
   * @return Returns the value.
   */
  public long getValue() {
    return value;
  }


  /**
   * @see java.lang.Object#toString()
   */
  public String toString() {
    return "[" + getAddress() + "|" + getClassName() + "|" + ( isPrivate() ? "Private" : "Public" ) + "|" +
        ( isHostAddress() ? "Host address" : "Network address" ) + "]";
  }


  /**
   * The routine determines the address class for this address. At the same time it is done the
   * values for the address type (isHostAddress) and private/non-private address (isPrivate), which
   * are determined.
   */
  private void classifyAddress() throws ChainedException {
    // Rejects 0 and anything from 224 upwards; 127 passes here and is rejected by the class test
    // below.
    if ( !( firstOctet >= 1 && firstOctet <= 223 ) ) {
      throw new ChainedException( "text.ipaddress.invalid_octet_range",
          new String[]{String.valueOf( firstOctet )} );
    }

    // Octets cannot be negative on either path, so only the upper bound is tested.
    if ( secondOctet > 255 ) {
      throw new ChainedException( "text.ipaddress.invalid_octet_range",
          new String[]{String.valueOf( secondOctet )} );
    }
    if ( thirdOctet > 255 ) {
      throw new ChainedException( "text.ipaddress.invalid_octet_range",
          new String[]{String.valueOf( thirdOctet )} );
    }
    if ( fourthOctet > 255 ) {
      throw new ChainedException( "text.ipaddress.invalid_octet_range",
          new String[]{String.valueOf( fourthOctet )} );
    }

    // The else branch is reached only for 127, the single value left after the range check above.
    if ( firstOctet <= 126 ) { // Class A
      classIndex = CLASS_A;
    } else if ( firstOctet >= 128 && firstOctet <= 191 ) { // Class B
      classIndex = CLASS_B;
    } else if ( firstOctet >= 192 && firstOctet <= 223 ) { // Class C
      classIndex = CLASS_C;
    } else {
      throw new ChainedException( "text.ipaddress.invalid_ip_scope",
          new String[]{String.valueOf( firstOctet )} );
    }

    // Computed as int, so addresses from 128.0.0.0 upwards become negative values.
    value = firstOctet << 24 | secondOctet << 16 | thirdOctet << 8 | fourthOctet;

    // These bounds are the int (signed) form of the range limits, so they only work because value
    // is sign-extended; computing value as unsigned would break the negative ranges.
    isHostAddress = ( value >= 0x01000001 && value <= 0x7EFFFFFE ) ||
        ( value >= -0x7FFFFFFF && value <= -0x40000002 ) ||
        ( value >= -0x3FFFFFFF && value <= -0x20000002 );
    isHostAddress &= !( ( fourthOctet == 0 ) || ( fourthOctet == 255 ) );

    // Same signed-int comparison as above; changing how value is computed changes these results.
    isPrivate = ( value >= 0x0A000001 && value <= 0x0AFFFFFE ) ||
        ( value >= -0x53EFFFFF && value <= -0x53E00002 ) ||
        ( value >= -0x3F57FFFF && value <= -0x3F570002 );
  }


  /**
   * Validates the syntax and value(s) for this instance's IP address.
   *
   * @throws ChainedException if the address is empty or not in a valid IP address format.
   */
  private void validateSyntax() throws ChainedException {
    // Checked separately so an empty string gets its own message instead of the syntax error.
    if ( address.length() == 0 ) {
      throw new ChainedException( "text.ipaddress.empty_address" );
    }

    Matcher ipMatcher = IP_PATTERN.matcher( address );

    if ( !ipMatcher.matches() ) {
      throw new ChainedException( "text.ipaddress.invalid_syntax" );
    }
  }


  /**
   * For testing purpose only.
   *
   * @param args not utilized
   */
  public static void main( String[] args ) {
    try {
      IpAddress address = new IpAddress( "10.21.2.200" );
      System.out.println( address.toString() );
      address = new IpAddress( address.getValue() );
      System.out.println( address.toString() );
      address = new IpAddress( "172.21.0.21" );
      System.out.println( address.toString() );
      address = new IpAddress( "10.21.2.0" );
      System.out.println( address.toString() );
    } catch( Exception e ) {
      e.printStackTrace();
    }
  }
}

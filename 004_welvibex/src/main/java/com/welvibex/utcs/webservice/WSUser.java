/*
 * Serializable user record with public fields plus two checks, one for a password attempt and one
 * for group membership.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

public class WSUser implements Serializable {
  public WSDate createdDate;

  public String email;

  public String firstname;

  public WSUserGroup group;

  public WSDate loginDate;

  public String lastname;

  public String password;

  public String phone;

  public String project;

  public String username;

  /**
   * A null or blank attempt succeeds only when the stored password is null or blank too; otherwise
   * it must equal the stored password exactly, without trimming.
   */
  public boolean isPasswordValid(String passTry) {
    if (passTry == null || passTry.trim().length() == 0) {
      return password == null || password.trim().length() == 0;
    }
    
    return passTry.equals(password);
  }
  
  public boolean isMemberOfGroup(WSUserGroup testedGroup) {
    // A null testedGroup is never a member, even when group is null.
    return (testedGroup != null && testedGroup.equals(group));
  }
  
}

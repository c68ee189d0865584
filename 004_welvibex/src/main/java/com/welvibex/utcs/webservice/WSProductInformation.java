package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Product identity and production date kept as separate integer parts.
 */
public class WSProductInformation implements Serializable {
  private String m_productBrand;

  private int m_productHWRevision;

  /**
   * Day, month and year are stored separately, not as a WSDate, and are not checked.
   */
  private int m_productProductionDateDay;

  private int m_productProductionDateMonth;

  private int m_productProductionDateYear;
  
  private int m_productSerialNumber;

  private int m_productType;

  public String getProductBrand() {
    return this.m_productBrand;
  }

  public void setProductBrand(String productBrand) {
    this.m_productBrand = productBrand;
  }

  /**
   * @return Returns the productHWRevision.
   */
  public int getProductHWRevision() {
    return this.m_productHWRevision;
  }


  /**
   * @param productHWRevision
   *            The productHWRevision to set.
   */
  public void setProductHWRevision(int productHWRevision) {
    this.m_productHWRevision = productHWRevision;
  }


  /**
   * @return Returns the productProductionDateDay.
   */
  public int getProductProductionDateDay() {
    return this.m_productProductionDateDay;
  }


  /**
   * @param productProductionDateDay
   *            The productProductionDateDay to set.
   */
  public void setProductProductionDateDay(int productProductionDateDay) {
    this.m_productProductionDateDay = productProductionDateDay;
  }


  /**
   * @return Returns the productProductionDateMonth.
   */
  public int getProductProductionDateMonth() {
    return this.m_productProductionDateMonth;
  }


  /**
   * @param productProductionDateMonth
   *            The productProductionDateMonth to set.
   */
  public void setProductProductionDateMonth(int productProductionDateMonth) {
    this.m_productProductionDateMonth = productProductionDateMonth;
  }


  /**
   * @return Returns the productProductionDateYear.
   */
  public int getProductProductionDateYear() {
    return this.m_productProductionDateYear;
  }


  /**
   * @param productProductionDateYear
   *            The productProductionDateYear to set.
   */
  public void setProductProductionDateYear(int productProductionDateYear) {
    this.m_productProductionDateYear = productProductionDateYear;
  }


  /**
   * @return Returns the productSerialNumber.
   */
  public int getProductSerialNumber() {
    return this.m_productSerialNumber;
  }


  /**
   * @param productSerialNumber
   *            The productSerialNumber to set.
   */
  public void setProductSerialNumber(int productSerialNumber) {
    this.m_productSerialNumber = productSerialNumber;
  }


  /**
   * @return Returns the productType.
   */
  public int getProductType() {
    return this.m_productType;
  }


  /**
   * @param productType
   *            The productType to set.
   */
  public void setProductType(int productType) {
    this.m_productType = productType;
  }

}

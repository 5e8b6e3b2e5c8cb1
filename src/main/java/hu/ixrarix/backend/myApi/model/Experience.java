package hu.ixrarix.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the MyApi.
 */
public final class Experience extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String address;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String description;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String extraServices;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer latitude;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer longitude;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String name;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String opening;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String payment;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String picURL;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String picURL2;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String picURL3;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String priceImageUrl;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String ride;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String services;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String tel;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String webpage;

  /**
   * @return value or {@code null} for none
   */
  public String getAddress() {
    // Experience repeats many Place fields but is a separate class, so a field change in one does
    // not reach the other.
    return address;
  }

  /**
   * @param address address or {@code null} for none
   */
  public Experience setAddress(String address) {
    this.address = address;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description description or {@code null} for none
   */
  public Experience setDescription(String description) {
    this.description = description;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getExtraServices() {
    // extraServices is a separate key from services; neither field is merged into the other.
    return extraServices;
  }

  /**
   * @param extraServices extraServices or {@code null} for none
   */
  public Experience setExtraServices(String extraServices) {
    this.extraServices = extraServices;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getLatitude() {
    // Integer coordinates carry no fractional part, and either may be null independently of the
    // other.
    return latitude;
  }

  /**
   * @param latitude latitude or {@code null} for none
   */
  public Experience setLatitude(Integer latitude) {
    this.latitude = latitude;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getLongitude() {
    return longitude;
  }

  /**
   * @param longitude longitude or {@code null} for none
   */
  public Experience setLongitude(Integer longitude) {
    this.longitude = longitude;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getName() {
    return name;
  }

  /**
   * @param name name or {@code null} for none
   */
  public Experience setName(String name) {
    this.name = name;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getOpening() {
    return opening;
  }

  /**
   * @param opening opening or {@code null} for none
   */
  public Experience setOpening(String opening) {
    this.opening = opening;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPayment() {
    return payment;
  }

  /**
   * @param payment payment or {@code null} for none
   */
  public Experience setPayment(String payment) {
    this.payment = payment;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPicURL() {
    // Three separate picture slots, picURL, picURL2 and picURL3, each nullable. A later slot may
    // be set while an earlier one is null, since nothing here orders them.
    return picURL;
  }

  /**
   * @param picURL picURL or {@code null} for none
   */
  public Experience setPicURL(String picURL) {
    this.picURL = picURL;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPicURL2() {
    return picURL2;
  }

  /**
   * @param picURL2 picURL2 or {@code null} for none
   */
  public Experience setPicURL2(String picURL2) {
    this.picURL2 = picURL2;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPicURL3() {
    return picURL3;
  }

  /**
   * @param picURL3 picURL3 or {@code null} for none
   */
  public Experience setPicURL3(String picURL3) {
    this.picURL3 = picURL3;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPriceImageUrl() {
    // The JSON key follows the field name exactly. It is "priceImageUrl" with "Url", while the
    // picture keys use "URL"; renaming either breaks parsing.
    return priceImageUrl;
  }

  /**
   * @param priceImageUrl priceImageUrl or {@code null} for none
   */
  public Experience setPriceImageUrl(String priceImageUrl) {
    this.priceImageUrl = priceImageUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getRide() {
    return ride;
  }

  /**
   * @param ride ride or {@code null} for none
   */
  public Experience setRide(String ride) {
    this.ride = ride;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getServices() {
    return services;
  }

  /**
   * @param services services or {@code null} for none
   */
  public Experience setServices(String services) {
    this.services = services;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTel() {
    return tel;
  }

  /**
   * @param tel tel or {@code null} for none
   */
  public Experience setTel(String tel) {
    this.tel = tel;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getWebpage() {
    return webpage;
  }

  /**
   * @param webpage webpage or {@code null} for none
   */
  public Experience setWebpage(String webpage) {
    this.webpage = webpage;
    return this;
  }

  @Override
  public Experience set(String fieldName, Object value) {
    // Writes the @Key field of that name or keeps an unknown name as an extra entry; the cast only
    // narrows the return type.
    return (Experience) super.set(fieldName, value);
  }

  @Override
  public Experience clone() {
    // The cast holds because Experience is final and the clone has the same class.
    return (Experience) super.clone();
  }

}

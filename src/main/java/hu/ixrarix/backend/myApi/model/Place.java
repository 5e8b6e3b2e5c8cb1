package hu.ixrarix.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the MyApi.
 */
public final class Place extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String address;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer category;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String description;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Boolean isWinery;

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
    // Place and Experience share most field names but are separate classes; category and isWinery
    // exist only here.
    return address;
  }

  /**
   * @param address address or {@code null} for none
   */
  public Place setAddress(String address) {
    this.address = address;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getCategory() {
    // Category is a nullable Integer, and this class puts no range on it. Unboxing null throws
    // NullPointerException.
    return category;
  }

  /**
   * @param category category or {@code null} for none
   */
  public Place setCategory(Integer category) {
    this.category = category;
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
  public Place setDescription(String description) {
    this.description = description;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getIsWinery() {
    // Boolean, so true, false or null; treat null separately before unboxing.
    return isWinery;
  }

  /**
   * @param isWinery isWinery or {@code null} for none
   */
  public Place setIsWinery(Boolean isWinery) {
    this.isWinery = isWinery;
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
  public Place setLatitude(Integer latitude) {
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
  public Place setLongitude(Integer longitude) {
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
  public Place setName(String name) {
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
  public Place setOpening(String opening) {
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
  public Place setPayment(String payment) {
    this.payment = payment;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPicURL() {
    // Three independent picture slots; any of them may be null regardless of the others.
    return picURL;
  }

  /**
   * @param picURL picURL or {@code null} for none
   */
  public Place setPicURL(String picURL) {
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
  public Place setPicURL2(String picURL2) {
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
  public Place setPicURL3(String picURL3) {
    this.picURL3 = picURL3;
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
  public Place setRide(String ride) {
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
  public Place setServices(String services) {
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
  public Place setTel(String tel) {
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
  public Place setWebpage(String webpage) {
    this.webpage = webpage;
    return this;
  }

  @Override
  public Place set(String fieldName, Object value) {
    // Writes the @Key field of that name or keeps an unknown name as an extra entry; the cast only
    // narrows the return type.
    return (Place) super.set(fieldName, value);
  }

  @Override
  public Place clone() {
    // The cast holds because Place is final and the clone has the same class.
    return (Place) super.clone();
  }

}

package hu.ixrarix.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the MyApi.
 */
public final class Port extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String beachDistance;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer closingMonth;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String depthEntrance;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String depthInside;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String email;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String fuelDistance;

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
  private Integer openingMonth;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String picURL;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer places;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer placesForGuests;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String portMaster;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String prices;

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
  private String tel2;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String tobaccoDistance;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String webpage;

  /**
   * @return value or {@code null} for none
   */
  public String getBeachDistance() {
    // The distances, beachDistance, fuelDistance and tobaccoDistance, are Strings, not numbers, so
    // arithmetic or sorting on them needs parsing first.
    return beachDistance;
  }

  /**
   * @param beachDistance beachDistance or {@code null} for none
   */
  public Port setBeachDistance(String beachDistance) {
    this.beachDistance = beachDistance;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getClosingMonth() {
    // Opening and closing months are separate nullable Integers. This class neither checks their
    // range nor requires opening to come before closing.
    return closingMonth;
  }

  /**
   * @param closingMonth closingMonth or {@code null} for none
   */
  public Port setClosingMonth(Integer closingMonth) {
    this.closingMonth = closingMonth;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDepthEntrance() {
    // Both depths are Strings, so no unit or numeric form is enforced here.
    return depthEntrance;
  }

  /**
   * @param depthEntrance depthEntrance or {@code null} for none
   */
  public Port setDepthEntrance(String depthEntrance) {
    this.depthEntrance = depthEntrance;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDepthInside() {
    return depthInside;
  }

  /**
   * @param depthInside depthInside or {@code null} for none
   */
  public Port setDepthInside(String depthInside) {
    this.depthInside = depthInside;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEmail() {
    return email;
  }

  /**
   * @param email email or {@code null} for none
   */
  public Port setEmail(String email) {
    this.email = email;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getFuelDistance() {
    return fuelDistance;
  }

  /**
   * @param fuelDistance fuelDistance or {@code null} for none
   */
  public Port setFuelDistance(String fuelDistance) {
    this.fuelDistance = fuelDistance;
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
  public Port setLatitude(Integer latitude) {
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
  public Port setLongitude(Integer longitude) {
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
  public Port setName(String name) {
    this.name = name;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getOpeningMonth() {
    return openingMonth;
  }

  /**
   * @param openingMonth openingMonth or {@code null} for none
   */
  public Port setOpeningMonth(Integer openingMonth) {
    this.openingMonth = openingMonth;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPicURL() {
    return picURL;
  }

  /**
   * @param picURL picURL or {@code null} for none
   */
  public Port setPicURL(String picURL) {
    this.picURL = picURL;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getPlaces() {
    // places and placesForGuests are independent nullable Integers; nothing here keeps guest
    // places within the total.
    return places;
  }

  /**
   * @param places places or {@code null} for none
   */
  public Port setPlaces(Integer places) {
    this.places = places;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getPlacesForGuests() {
    return placesForGuests;
  }

  /**
   * @param placesForGuests placesForGuests or {@code null} for none
   */
  public Port setPlacesForGuests(Integer placesForGuests) {
    this.placesForGuests = placesForGuests;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPortMaster() {
    return portMaster;
  }

  /**
   * @param portMaster portMaster or {@code null} for none
   */
  public Port setPortMaster(String portMaster) {
    this.portMaster = portMaster;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPrices() {
    return prices;
  }

  /**
   * @param prices prices or {@code null} for none
   */
  public Port setPrices(String prices) {
    this.prices = prices;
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
  public Port setServices(String services) {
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
  public Port setTel(String tel) {
    this.tel = tel;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTel2() {
    // tel2 is a second number independent of tel; either may be set without the other.
    return tel2;
  }

  /**
   * @param tel2 tel2 or {@code null} for none
   */
  public Port setTel2(String tel2) {
    this.tel2 = tel2;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTobaccoDistance() {
    return tobaccoDistance;
  }

  /**
   * @param tobaccoDistance tobaccoDistance or {@code null} for none
   */
  public Port setTobaccoDistance(String tobaccoDistance) {
    this.tobaccoDistance = tobaccoDistance;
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
  public Port setWebpage(String webpage) {
    this.webpage = webpage;
    return this;
  }

  @Override
  public Port set(String fieldName, Object value) {
    // Writes the @Key field of that name or keeps an unknown name as an extra entry; the cast only
    // narrows the return type.
    return (Port) super.set(fieldName, value);
  }

  @Override
  public Port clone() {
    // The cast holds because Port is final and the clone has the same class.
    return (Port) super.clone();
  }

}

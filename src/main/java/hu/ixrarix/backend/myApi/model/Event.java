package hu.ixrarix.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the MyApi.
 */
public final class Event extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private com.google.api.client.util.DateTime date;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String details;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String eventId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Boolean isRace;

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
  private String picURL;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String webpage;

  /**
   * @return value or {@code null} for none
   */
  public com.google.api.client.util.DateTime getDate() {
    // Uses the library DateTime type, which is read from and written to JSON as an RFC 3339
    // string.
    return date;
  }

  /**
   * @param date date or {@code null} for none
   */
  public Event setDate(com.google.api.client.util.DateTime date) {
    this.date = date;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDetails() {
    return details;
  }

  /**
   * @param details details or {@code null} for none
   */
  public Event setDetails(String details) {
    this.details = details;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEventId() {
    // Waypoint carries an eventId String of the same form, so the two types refer to each other
    // through this value.
    return eventId;
  }

  /**
   * @param eventId eventId or {@code null} for none
   */
  public Event setEventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getIsRace() {
    // Boolean, so the value is true, false or null; unboxing null to boolean throws
    // NullPointerException.
    return isRace;
  }

  /**
   * @param isRace isRace or {@code null} for none
   */
  public Event setIsRace(Boolean isRace) {
    this.isRace = isRace;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getLatitude() {
    // Latitude and longitude are Integer rather than floating point, so they hold no fractional
    // part. Either may be null independently of the other.
    return latitude;
  }

  /**
   * @param latitude latitude or {@code null} for none
   */
  public Event setLatitude(Integer latitude) {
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
  public Event setLongitude(Integer longitude) {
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
  public Event setName(String name) {
    this.name = name;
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
  public Event setPicURL(String picURL) {
    this.picURL = picURL;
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
  public Event setWebpage(String webpage) {
    this.webpage = webpage;
    return this;
  }

  @Override
  public Event set(String fieldName, Object value) {
    // Writes the @Key field of that name or keeps an extra entry; the cast only narrows the return
    // type.
    return (Event) super.set(fieldName, value);
  }

  @Override
  public Event clone() {
    // The cast holds because Event is final and the clone has the same class.
    return (Event) super.clone();
  }

}

package hu.ixrarix.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the MyApi.
 */
public final class Waypoint extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String eventId;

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
  private Integer number;

  /**
   * @return value or {@code null} for none
   */
  public String getEventId() {
    // Holds the same String form as Event.eventId, linking the waypoint to an event; nothing here
    // checks that such an event exists.
    return eventId;
  }

  /**
   * @param eventId eventId or {@code null} for none
   */
  public Waypoint setEventId(String eventId) {
    this.eventId = eventId;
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
  public Waypoint setLatitude(Integer latitude) {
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
  public Waypoint setLongitude(Integer longitude) {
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
  public Waypoint setName(String name) {
    this.name = name;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getNumber() {
    // number is a nullable Integer. This class enforces neither uniqueness nor sequence among
    // waypoints of one event.
    return number;
  }

  /**
   * @param number number or {@code null} for none
   */
  public Waypoint setNumber(Integer number) {
    this.number = number;
    return this;
  }

  @Override
  public Waypoint set(String fieldName, Object value) {
    // Writes the @Key field of that name or keeps an unknown name as an extra entry; the cast only
    // narrows the return type.
    return (Waypoint) super.set(fieldName, value);
  }

  @Override
  public Waypoint clone() {
    return (Waypoint) super.clone();
  }

}

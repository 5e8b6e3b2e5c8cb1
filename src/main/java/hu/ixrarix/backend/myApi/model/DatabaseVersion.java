package hu.ixrarix.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the MyApi.
 */
public final class DatabaseVersion extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer appVersion;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer eventsVersion;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer experienceVersion;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer placesVersion;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer portsVersion;

  /**
   * @return value or {@code null} for none
   */
  public Integer getAppVersion() {
    // Every version here is a nullable Integer, and null means the key was absent, which differs
    // from 0. Unboxing a null into an int throws NullPointerException, so check for null before
    // comparing versions.
    return appVersion;
  }

  /**
   * @param appVersion appVersion or {@code null} for none
   */
  public DatabaseVersion setAppVersion(Integer appVersion) {
    // Setters return this so several versions can be set in one chain.
    this.appVersion = appVersion;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getEventsVersion() {
    return eventsVersion;
  }

  /**
   * @param eventsVersion eventsVersion or {@code null} for none
   */
  public DatabaseVersion setEventsVersion(Integer eventsVersion) {
    this.eventsVersion = eventsVersion;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getExperienceVersion() {
    return experienceVersion;
  }

  /**
   * @param experienceVersion experienceVersion or {@code null} for none
   */
  public DatabaseVersion setExperienceVersion(Integer experienceVersion) {
    this.experienceVersion = experienceVersion;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getPlacesVersion() {
    return placesVersion;
  }

  /**
   * @param placesVersion placesVersion or {@code null} for none
   */
  public DatabaseVersion setPlacesVersion(Integer placesVersion) {
    this.placesVersion = placesVersion;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getPortsVersion() {
    return portsVersion;
  }

  /**
   * @param portsVersion portsVersion or {@code null} for none
   */
  public DatabaseVersion setPortsVersion(Integer portsVersion) {
    this.portsVersion = portsVersion;
    return this;
  }

  @Override
  public DatabaseVersion set(String fieldName, Object value) {
    // Writes the @Key field with that name, or keeps an unknown name as an extra JSON entry. The
    // cast only narrows the return type for chaining.
    return (DatabaseVersion) super.set(fieldName, value);
  }

  @Override
  public DatabaseVersion clone() {
    // The cast holds because the clone has the same runtime class, and the class is final.
    return (DatabaseVersion) super.clone();
  }

}

package hu.ixrarix.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the MyApi.
 */
public final class WaypointBean extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<Waypoint> data;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Waypoint> getData() {
    // Returns the held list, not a copy. The value is null when "data" is absent, which differs
    // from an empty list.
    return data;
  }

  /**
   * @param data data or {@code null} for none
   */
  public WaypointBean setData(java.util.List<Waypoint> data) {
    this.data = data;
    return this;
  }

  @Override
  public WaypointBean set(String fieldName, Object value) {
    // The cast only narrows the return type for chaining.
    return (WaypointBean) super.set(fieldName, value);
  }

  @Override
  public WaypointBean clone() {
    return (WaypointBean) super.clone();
  }

}

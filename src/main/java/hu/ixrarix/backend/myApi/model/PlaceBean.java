package hu.ixrarix.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

/**
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the MyApi.
 */
public final class PlaceBean extends GenericJson {

  static {
    // keeps a static reference to the Place element class
    Data.nullOf(Place.class);
  }

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<Place> data;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Place> getData() {
    // Returns the held list, not a copy. The value is null when "data" is absent, which differs
    // from an empty list.
    return data;
  }

  /**
   * @param data data or {@code null} for none
   */
  public PlaceBean setData(java.util.List<Place> data) {
    this.data = data;
    return this;
  }

  @Override
  public PlaceBean set(String fieldName, Object value) {
    // The cast only narrows the return type for chaining.
    return (PlaceBean) super.set(fieldName, value);
  }

  @Override
  public PlaceBean clone() {
    return (PlaceBean) super.clone();
  }

}

package hu.ixrarix.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the MyApi.
 */
public final class PortBean extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<Port> data;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Port> getData() {
    // Returns the held list, not a copy, so edits through it change the bean. The value is null
    // when "data" is absent.
    return data;
  }

  /**
   * @param data data or {@code null} for none
   */
  public PortBean setData(java.util.List<Port> data) {
    this.data = data;
    return this;
  }

  @Override
  public PortBean set(String fieldName, Object value) {
    // The cast only narrows the return type for chaining.
    return (PortBean) super.set(fieldName, value);
  }

  @Override
  public PortBean clone() {
    return (PortBean) super.clone();
  }

}

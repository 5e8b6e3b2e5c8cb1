package hu.ixrarix.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

/**
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the MyApi.
 */
public final class EventBean extends GenericJson {

  static {
    // keeps a static reference to the Event element class
    Data.nullOf(Event.class);
  }

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<Event> data;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Event> getData() {
    // Returns the held list itself, not a copy, so changes made through it change this bean. The
    // value is null when "data" was absent.
    return data;
  }

  /**
   * @param data data or {@code null} for none
   */
  public EventBean setData(java.util.List<Event> data) {
    this.data = data;
    return this;
  }

  @Override
  public EventBean set(String fieldName, Object value) {
    // Narrows the return type of the base set so chains stay typed.
    return (EventBean) super.set(fieldName, value);
  }

  @Override
  public EventBean clone() {
    return (EventBean) super.clone();
  }

}

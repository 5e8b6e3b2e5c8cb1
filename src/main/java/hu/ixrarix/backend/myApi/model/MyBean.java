package hu.ixrarix.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the MyApi.
 */
public final class MyBean extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String data;

  /**
   * @return value or {@code null} for none
   */
  public String getData() {
    // Unlike the other bean types, data here is a single String rather than a list. It is null
    // when absent.
    return data;
  }

  /**
   * @param data data or {@code null} for none
   */
  public MyBean setData(String data) {
    this.data = data;
    return this;
  }

  @Override
  public MyBean set(String fieldName, Object value) {
    // The cast only narrows the return type for chaining.
    return (MyBean) super.set(fieldName, value);
  }

  @Override
  public MyBean clone() {
    return (MyBean) super.clone();
  }

}

package hu.ixrarix.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the MyApi.
 */
public final class ExperienceBean extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<Experience> data;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Experience> getData() {
    // Returns the held list, not a copy, so edits through it change the bean. The value is null
    // when "data" is absent, which differs from an empty list.
    return data;
  }

  /**
   * @param data data or {@code null} for none
   */
  public ExperienceBean setData(java.util.List<Experience> data) {
    this.data = data;
    return this;
  }

  @Override
  public ExperienceBean set(String fieldName, Object value) {
    // The cast only narrows the return type so chains stay typed.
    return (ExperienceBean) super.set(fieldName, value);
  }

  @Override
  public ExperienceBean clone() {
    return (ExperienceBean) super.clone();
  }

}

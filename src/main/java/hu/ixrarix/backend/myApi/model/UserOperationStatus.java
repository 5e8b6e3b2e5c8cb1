package hu.ixrarix.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the MyApi.
 */
public final class UserOperationStatus extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private Boolean success;

  /**
   * @return value or {@code null} for none
   */
  public Boolean getSuccess() {
    // Null means the key was absent, which is neither true nor false. Unboxing it throws
    // NullPointerException, so test for null first.
    return success;
  }

  /**
   * @param success success or {@code null} for none
   */
  public UserOperationStatus setSuccess(Boolean success) {
    this.success = success;
    return this;
  }

  @Override
  public UserOperationStatus set(String fieldName, Object value) {
    // The cast only narrows the return type for chaining.
    return (UserOperationStatus) super.set(fieldName, value);
  }

  @Override
  public UserOperationStatus clone() {
    return (UserOperationStatus) super.clone();
  }

}

package hu.ixrarix.backend.myApi;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * MyApi request initializer for setting properties like key and userIp.
 */
public class MyApiRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  /**
   * This form sets neither key nor userIp on requests.
   */
  public MyApiRequestInitializer() {
  }

  public MyApiRequestInitializer(String key) {
    super(key);
  }

  public MyApiRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request)
      throws IOException {
    super.initializeJsonRequest(request);
    // Runs after the common initializer has applied key and userIp. The cast throws
    // ClassCastException for any request that is not a MyApiRequest. The method is final, so
    // subclasses customise through initializeMyApiRequest.
    initializeMyApiRequest((MyApiRequest<?>) request);
  }

  /**
   * Initializes MyApi request.
   *
   * <p>
   * Default implementation does nothing. Called from
   * {@link #initializeJsonRequest(AbstractGoogleJsonClientRequest)}.
   * </p>
   *
   * @throws IOException I/O exception
   */
  protected void initializeMyApiRequest(MyApiRequest<?> request) throws IOException {
  }
}

package hu.ixrarix.backend.myApi;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base class for all MyApi requests.
 */
public abstract class MyApiRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public MyApiRequest(MyApi client, String method, String uriTemplate, Object content,
      Class<T> responseClass) {
    // All arguments go to the library base unchanged; content may be null when the request has no
    // body.
    super(client, method, uriTemplate, content, responseClass);
  }

  /** Data format for the response. */
  @Key
  private java.lang.String alt;

  /** Selector specifying which fields to include in a partial response. */
  @Key
  private java.lang.String fields;

  /**
   * API key. Your API key identifies your project and provides you with API access, quota, and
   * reports.
   */
  @Key
  private java.lang.String key;

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private java.lang.String oauthToken;

  /** Returns response with indentations and line breaks. */
  @Key
  private java.lang.Boolean prettyPrint;

  /**
   * Available to use for quota purposes for server-side applications. Can be any arbitrary string
   * assigned to a user.
   */
  @Key
  private java.lang.String quotaUser;

  /** IP address of the site where the request originates. */
  @Key
  private java.lang.String userIp;

  /** Data format for the response. */
  public java.lang.String getAlt() {
    return alt;
  }

  /** Data format for the response. */
  public MyApiRequest<T> setAlt(java.lang.String alt) {
    // Each setter returns this so query parameters can be chained before execute; null leaves the
    // parameter unset.
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response. */
  public java.lang.String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response. */
  public MyApiRequest<T> setFields(java.lang.String fields) {
    this.fields = fields;
    return this;
  }

  /** API key. Your API key identifies your project and provides you with API access, quota, and reports. */
  public java.lang.String getKey() {
    return key;
  }

  /** API key. Your API key identifies your project and provides you with API access, quota, and reports. */
  public MyApiRequest<T> setKey(java.lang.String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user. */
  public java.lang.String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user. */
  public MyApiRequest<T> setOauthToken(java.lang.String oauthToken) {
    // Sent under the query name "oauth_token" given in the @Key annotation, not under the field
    // name.
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  public java.lang.Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks. */
  public MyApiRequest<T> setPrettyPrint(java.lang.Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** Available to use for quota purposes for server-side applications. Can be any arbitrary string assigned to a user. */
  public java.lang.String getQuotaUser() {
    return quotaUser;
  }

  /** Available to use for quota purposes for server-side applications. Can be any arbitrary string assigned to a user. */
  public MyApiRequest<T> setQuotaUser(java.lang.String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates. */
  public java.lang.String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates. */
  public MyApiRequest<T> setUserIp(java.lang.String userIp) {
    this.userIp = userIp;
    return this;
  }

  @Override
  public final MyApi getAbstractGoogleClient() {
    // The cast always holds because the only constructor takes a MyApi client; final keeps
    // subclasses from returning another type.
    return (MyApi) super.getAbstractGoogleClient();
  }

  @Override
  public MyApiRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    // Overridden only to narrow the return type, so chained calls keep MyApiRequest methods.
    return (MyApiRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public MyApiRequest<T> setRequestHeaders(HttpHeaders headers) {
    // Same narrowing as setDisableGZipContent, for the headers setter.
    return (MyApiRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public MyApiRequest<T> set(String parameterName, Object value) {
    // A name matching a @Key field, such as "fields" or "userIp", fills that field; other names
    // are kept as extra parameters.
    return (MyApiRequest<T>) super.set(parameterName, value);
  }
}
